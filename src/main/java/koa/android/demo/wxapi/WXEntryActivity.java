package koa.android.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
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
        // The answer to a native share goes on to WXShare's receiver as its broadcast.
        new WXShare(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                sendBroadcast(new Intent(WXShare.ACTION_SHARE_RESPONSE).putExtra(WXShare.EXTRA_RESULT, new WXShare.Response(baseResp)));
            }
        });
        // It finishes right after handing the intent on, so this activity only relays the WeChat
        // callback and shows nothing.
        finish();
    }
}
