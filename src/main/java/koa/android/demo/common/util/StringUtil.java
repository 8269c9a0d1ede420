/*
 * Static helpers that turn loosely typed values into strings, numbers, booleans and dates, with a
 * fallback default when the value is null, empty or the text "null". Also does two small text
 * conversions; no method keeps any state.
 */
package koa.android.demo.common.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
    public StringUtil() {
    }
    public static boolean isNull(String txt) {
        return txt == null || "".equals(txt);
    }
    /**
     * Reports whether parseInt accepts the text. For example, "42" gives true, while "4.2", "" and
     * null give false because parseInt throws NumberFormatException for each of them.
     */
    public static boolean isInt(String txt ){
        try{
            Integer.parseInt(txt);
        }catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * The "null" check matches only a String whose text is exactly "null". Any other object is
     * turned into text by its toString.
     */
    public static  String nullToEmpty(Object obj){
        return obj == null || "null".equals(obj)?  "":obj.toString();
    }

    public static int nullToInt(Object obj){
        // Null, "null" and "" give 0. Anything else goes through String.valueOf and parseInt, so
        // "12" gives 12, but "1.5" or " 3" throw NumberFormatException, since parseInt does not
        // trim spaces.
        return obj == null || "null".equals(obj) || "".equals(obj)?  0:Integer.parseInt(String.valueOf(obj)) ;
    }

    public static double nullToDouble(Object obj){
        return obj == null || "null".equals(obj) || "".equals(obj)?  0:Double.parseDouble(String.valueOf(obj)) ;
    }

    public static float nullToFloat(Object obj){
        return obj == null || "null".equals(obj) || "".equals(obj)?  0:Float.parseFloat(String.valueOf(obj)) ;
    }
    public static long nullToLong(Object obj){
        return obj == null || "null".equals(obj) || "".equals(obj)?  0:Long.parseLong(String.valueOf(obj)) ;
    }
    public static Date nullToDate(Object obj){
        if(obj == null || "null".equals(obj) || "".equals(obj)){
            return null;
        }
        // A new formatter is made on every call. If the text does not fit "yyyy-MM-dd HH:mm:ss",
        // the stack trace is printed and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
            date=sdf.parse(String.valueOf(obj));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean nullToBoolean(Object obj){
        // Boolean.parseBoolean gives true only for "true", in any letter case, so "yes" or "1"
        // give false.
        return obj == null || "null".equals(obj) || "".equals(obj)?  false:Boolean.parseBoolean(String.valueOf(obj)) ;
    }

    /**
     * 将String类型的url进行utf-8编码
     *
     * @param url
     *            : url
     * @return : 返回变化后的URL
     */
    public static String convertUTF8(String url) {
        try {
            // Encodes the text as UTF-8 bytes, then reads each byte back as one ISO-8859-1
            // character. A character stored as three UTF-8 bytes therefore becomes three
            // characters. A null url gives "".
            return url != null ? new String(url.getBytes("utf-8"), "iso-8859-1") : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将提示内容替换<br/>
     * @param msg
     * @return
     */
    public static String replaceChar(String msg) {
        // Null or "" is returned unchanged, so a null input stays null. Otherwise both "<br>" and
        // "<br/>" become newlines.
        return ("".equals(nullToEmpty(msg))? msg: msg.replace("<br>", "\n").replace("<br/>", "\n"));
    }
}
