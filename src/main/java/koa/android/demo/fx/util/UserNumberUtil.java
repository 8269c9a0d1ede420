/*
 * Keeps one static staff number string for the whole app, null until something assigns it.
 */
package koa.android.demo.fx.util;

public class UserNumberUtil {
    /**
     * 人员工号
     */
    public static String icnum;
}
