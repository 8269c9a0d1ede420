/*
 * Converts between milliseconds and seconds; the division truncates, so 1999 ms gives 1 s.
 */
package koa.android.demo.authenticator;

public class Utilities {
    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }
}
