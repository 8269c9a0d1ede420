package koa.android.demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2350,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        //用这个方法拿到微信的回调
        WeChatModule.handleIntent(getIntent());
        // It finishes right after handing the intent to WeChatModule, so this activity only relays
        // the WeChat callback and shows nothing.
        finish();
    }
}
