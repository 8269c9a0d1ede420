/*
 * Builds a screen that stacks a React Native view above a native layout inflated from
 * rn_test_activity_test. onCreate first asks ReactNativePreLoader for a root view already prepared
 * for the "NativeOA11" component. It starts a fresh React application on this activity's
 * ReactInstanceManager only when none is returned. onDestroy hands the same component name back to
 * the preloader. Each lifecycle method first asks Robust's PatchProxy whether a loaded patch
 * replaces it, and returns early if so.
 */
package koa.android.demo.rttest;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.react.ReactFragmentActivity;
import com.facebook.react.ReactRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.react.reactconfig.ReactNativePreLoader;

/*
 * @description Demo用Activity
 */
public class AndroidToRnActivity extends ReactFragmentActivity {
    static final String TAG = "TestActivity";

    /**
     * Robust patch slot shared by every instance; while it holds no patch for a method, PatchProxy
     * reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ReactRootView mReactRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1374,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);

        LinearLayout testlayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        testlayout.setLayoutParams(layoutParams);
        testlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.rn_test_activity_test, null);
        // The component name here must match the one passed to deatchView in onDestroy, or the
        // cached view is never released.
        mReactRootView = ReactNativePreLoader.getReactRootView("NativeOA11");
        // On null, a new root view is created and bound to this activity's instance manager with
        // no initial props.
        if (mReactRootView == null) {
            mReactRootView = new ReactRootView(this);
            mReactRootView.startReactApplication(getReactInstanceManager(), "NativeOA11", null);
        }
        // The root view gets its own vertical wrapper using the same MATCH_PARENT by WRAP_CONTENT
        // params, so it fills the top slot and the inflated layout is added beneath it.
        LinearLayout testl = new LinearLayout(this);
        testl.setLayoutParams(layoutParams);
        testl.addView(mReactRootView);
        testl.setOrientation(LinearLayout.VERTICAL);

        testlayout.addView( testl );
       testlayout.addView(layout);

        setContentView(testlayout);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1375,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onDestroy();
        // Releases the view cached under the same component name that onCreate looked up.
        ReactNativePreLoader.deatchView("NativeOA11");
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1376,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onBackPressed();
        Log.i(TAG, "onBackPressed");
    }
}
