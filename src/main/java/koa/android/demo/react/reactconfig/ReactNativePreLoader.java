/*
 * Keeps one started ReactRootView per component name in a process-wide map so an RN page can open
 * without building its view at that moment. preLoad creates and starts a view once per name;
 * getReactRootView hands it out, or null when it was never preloaded; deatchView takes it off its
 * current parent so it can be attached again.
 */
package koa.android.demo.react.reactconfig;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

/**
 * RN页面预加载：按组件名提前创建并启动ReactRootView，打开页面时直接取用
 */
public class ReactNativePreLoader {

    /**
     * Entries are only added, never removed, so each preloaded view lives as long as the process.
     */
    private static final Map<String, ReactRootView> CACHE = new HashMap<String, ReactRootView>();

    /**
     * 预加载组件(已预加载的不再创建)
     */
    public static void preLoad(Activity activity, String componentName) {
        // A name that is already cached is skipped, so calling preLoad repeatedly is harmless.
        if (CACHE.get(componentName) != null) {
            return;
        }
        // Built on the application context so the cached view keeps no reference to the activity
        // that triggered preloading.
        ReactRootView rootView = new ReactRootView(activity.getApplicationContext());
        // Starts the component with no initial props, so pages that need launch parameters cannot
        // get them from this view.
        rootView.startReactApplication(((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager(), componentName, null);
        CACHE.put(componentName, rootView);
    }

    public static ReactRootView getReactRootView(String componentName) {
        return CACHE.get(componentName);
    }

    /**
     * 页面关闭时把预加载的视图从其父布局移除，以便再次使用
     */
    public static void deatchView(String componentName) {
        ReactRootView rootView = CACHE.get(componentName);
        // A view can have only one parent, so it must be removed before another container adds it;
        // the cast assumes that parent is a ViewGroup.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
