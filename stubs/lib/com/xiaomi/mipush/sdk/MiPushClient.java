// Stand-in for the MiPush client (com.xiaomi.mipush.sdk.MiPushClient), not served by any registry.
// No push service runs here: it keeps what the app registers (app id, aliases) and delivers
// nothing by itself; PushMessageReceiver gets its broadcasts from whoever plays the service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static String appId;
    private static final Set<String> aliases = new LinkedHashSet<>();

    public static void registerPush(Context context, String appID, String appKEY) {
        appId = appID;
        Logger.log("registerPush " + appID);
    }

    /** Adds the alias; the category is not used by this client. */
    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        Logger.log("setAlias " + alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    /** The app id given to registerPush, null before it. */
    public static String getAppId() {
        return appId;
    }
}
