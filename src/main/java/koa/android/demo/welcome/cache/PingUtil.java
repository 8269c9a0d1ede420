/*
 * Holds one static boolean, pingStatus, shared process-wide and false until set.
 */
package koa.android.demo.welcome.cache;

public class PingUtil {
    public static boolean pingStatus;
}
