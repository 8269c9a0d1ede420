// Stand-in for react-native-wechat's WeChatModule (com.theweflex.react), not on any Maven registry:
// the real module passes WeChat's callback intent to the JS side, which does not run on the JVM, so it
// keeps the last callback intent it was handed.
package com.theweflex.react;

import android.content.Intent;

public class WeChatModule {

    private static Intent sLastIntent;

    public static void handleIntent(Intent intent) {
        sLastIntent = intent;
    }

    public static Intent getLastIntent() {
        return sLastIntent;
    }
}
