// Stand-in for MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk), not served by any registry.
// No push service runs here; whoever plays it sends the broadcast this receiver reads:
//   action "com.xiaomi.mipush.RECEIVE_MESSAGE" = the user clicked a push notification;
//   extra "messageId" (String) = the message id;
//   extra "extra" (Bundle of String values) = the message's extra map (absent = no extras).
// It turns them into a MiPushMessage and calls onNotificationMessageClicked.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Map<String, String> extra = null;
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            extra = new HashMap<>();
            for (String key : bundle.keySet()) {
                extra.put(key, bundle.getString(key));
            }
        }
        onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra("messageId"), extra));
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
