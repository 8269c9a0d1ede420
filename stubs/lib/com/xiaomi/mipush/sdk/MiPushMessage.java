// Stand-in for MiPush's message (com.xiaomi.mipush.sdk.MiPushMessage), not served by any registry:
// the id and the extra map of a push message.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {

    private final String messageId;
    private final Map<String, String> extra;

    public MiPushMessage(String messageId, Map<String, String> extra) {
        this.messageId = messageId;
        this.extra = extra;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
