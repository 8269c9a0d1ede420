// Stand-in for React Native's ReactFragmentActivity (com.facebook.react), a support FragmentActivity: its
// ReactActivityDelegate (made once, by createReactActivityDelegate) shows an empty ReactRootView for
// getMainComponentName() when that is not null, and keeps the instance manager's current activity.
package com.facebook.react;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class ReactFragmentActivity extends FragmentActivity {

    private final ReactActivityDelegate mDelegate;

    protected ReactFragmentActivity() {
        mDelegate = createReactActivityDelegate();
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }
}
