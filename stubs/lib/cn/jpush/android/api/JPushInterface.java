// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface, 3.x), not served by any
// registry. No push service runs here: it keeps what the app registers (debug mode, init, alias) and
// delivers nothing by itself; JpushReceiver gets its broadcasts from whoever plays the service.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        log("init " + context.getPackageName());
    }

    /** Keeps the alias; the sequence number only tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        log("setAlias #" + sequence + " " + alias);
    }

    public static boolean isPushStopped(Context context) {
        return !initialized;
    }

    /** The alias last set (the real client reports it to a receiver instead). */
    public static String getAlias() {
        return alias;
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d("JPush", msg);
        }
    }
}
