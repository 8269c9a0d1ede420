/*
 * Formats a count of hours as whole days plus leftover hours, taking eight hours as one day.
 */
package koa.android.demo.shouye.apply.util;

public class AnnualLeaveUtil {


    /**
     * @param time 小时
     * @Description 小时转换显示为天
     */
    public static String hoursChangeToDate(long time) {
        String result = "";
        // Zero and negative counts both display as 0天.
        if (time <= 0) {
            result = "0天";
        } else {
            long days = time / 8;
            // With eight hours per day, 16 gives 2天, 5 gives 5小时 and 19 gives 2天3小时.
            if (days * 8 == time) {
                result = days + "天";
            } else if (days == 0) {
                result = time % 8 + "小时";
            } else {
                result = days + "天" + time % 8 + "小时";
            }
        }
        return result;
    }
}
