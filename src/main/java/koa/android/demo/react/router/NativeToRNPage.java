/*
 * Base activity that builds its whole screen in code: a vertical root LinearLayout with an
 * inflated native header layout on top and a React Native root view below it. The root view is
 * started with the component name and launch Bundle from the subclass hooks. onCreate calls
 * setActivityRID, setRouterName and setParams in that order. It reuses a root view that
 * ReactNativePreLoader already holds for that name, or creates a new one. The name stays in TAG so
 * that onDestroy can hand the same key back to ReactNativePreLoader.deatchView.
 */
package koa.android.demo.react.router;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.ReactFragmentActivity;
import com.facebook.react.ReactRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.react.reactconfig.ReactNativePreLoader;

public abstract class NativeToRNPage extends ReactFragmentActivity {
    /**
     * Shared hook checked by PatchProxy at the start of each lifecycle override; when the proxy
     * reports the call as supported, the override returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactRootView mReactRootView;
    private String TAG = "";
    private Bundle PARAM = null;
    //  封装ID
    private int R_ID_View = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // A supported proxy call returns before super.onCreate, so none of the layout or React
        // setup below runs.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1294, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // 根部 view
        LinearLayout ll_content = new LinearLayout(NativeToRNPage.this);
        // One params object serves both the root and the body: full width, with the height
        // wrapping its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_content.setLayoutParams(params);
        ll_content.setOrientation(ll_content.VERTICAL);

        // xml 容器
        R_ID_View = setActivityRID();
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied; the
        // cast requires that root to be a LinearLayout.
        LinearLayout ll_header = (LinearLayout) LayoutInflater.from(this).inflate(R_ID_View, null);


        //  给ＲＮ设置参数
        TAG = setRouterName();
        PARAM = setParams();
        // A view preloaded under this component name is reused; a null result falls back to a
        // fresh ReactRootView.
        mReactRootView = ReactNativePreLoader.getReactRootView(TAG);
        if (mReactRootView == null)
            mReactRootView = new ReactRootView(this);
        // Starts the named component on the instance manager from ReactFragmentActivity, passing
        // PARAM as its initial properties.
        mReactRootView.startReactApplication(getReactInstanceManager(), TAG, PARAM);

        // RN填充
        LinearLayout ll_body = new LinearLayout(NativeToRNPage.this);
        ll_body.setLayoutParams(params);
        ll_body.addView(mReactRootView);
        ll_body.setOrientation(ll_body.VERTICAL);

        //  添加xml header 和 RNbody到根部view
        ll_content.addView(ll_header);
        ll_content.addView(ll_body);
        setContentView(ll_content);
    }

    /**
     * Name of the React component to start.
     */
    abstract public String setRouterName();

    abstract public Bundle setParams();

    /**
     * Default header layout; subclasses override this to supply their own, and its root must still
     * be a LinearLayout.
     */
    public int setActivityRID() {
        return R.layout.rn_test_activity_test;
    }

    @Override
    public void onDestroy() {


        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the preloaded view under the same TAG key that onCreate used to fetch it.
        ReactNativePreLoader.deatchView(TAG);
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onBackPressed() {


        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        Log.i(TAG, "onBackPressed");
    }
}
