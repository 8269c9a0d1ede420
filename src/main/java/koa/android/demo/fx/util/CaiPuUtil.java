/*
 * Holds two shared static string lists; resetData replaces both with new empty lists instead of
 * clearing the old ones.
 */
package koa.android.demo.fx.util;

import java.util.ArrayList;
import java.util.List;

public class CaiPuUtil {
    public static List<String> bjList=new ArrayList<>();
    public static List<String> zhList=new ArrayList<>();

    /**
     * 重置菜谱
     */
    public static void resetData(){
        bjList=new ArrayList<>();
        zhList=new ArrayList<>();
    }
}
