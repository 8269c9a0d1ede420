/*
 * Saves a string-to-string history map as its toString() text under a single preferences key and
 * rebuilds an insertion-ordered map from that text when read back.
 */
package koa.android.demo.shouye.apply.cache;

import android.content.Context;

import java.util.LinkedHashMap;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;

public class TxlQueryCacheUtil {

    public static void setHistory(Context context, LinkedHashMap<String, String> map) {
        // A null map is ignored, so the history already stored stays as it was.
        if (map != null) {
            SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_txl).setParam(context, "appTxlHisotry", map.toString());
        }
    }

    public static LinkedHashMap<String, String> getHistory(Context context) {
        String history = StringUtil.nullToEmpty((String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_txl).getParam(context, "appTxlHisotry", ""));
        // Empty stored text (nothing saved yet) yields a new empty map without parsing.
        if (!"".equals(history))
            return mapStringToLinkedHashMap(history);
        return new LinkedHashMap<>();
    }

    /**
     * Parses the output of Map.toString() ("{k1=v1, k2=v2}") back into a map.
     */
    public static LinkedHashMap<String, String> mapStringToLinkedHashMap(String mapString) {

        // Strips the outer braces: "{a=1, b=2}" becomes "a=1, b=2", which splits into "a=1" and "
        // b=2".
        String content = mapString.substring(1, mapString.length() - 1);
        String[] entries = content.split(",");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int i = entries.length;
        for (int j = 0; j < i; ++j) {
            String entry = entries[j];
            // For "{}" the content is empty and split gives one empty entry, which this check
            // skips.
            if ("".equals(content))
                continue;
            // Keys and values are trimmed, so the entry " b=2" becomes key "b" and value "2".
            String key = entry.split("=")[0];
            String value = entry.split("=")[1];
            map.put(key.trim(), value.trim());
        }
        return map;
    }
}
