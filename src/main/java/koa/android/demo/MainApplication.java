/*
 * Serves as the application object. It gives the React Native host five native packages. On start
 * it tracks activities through lifecycle callbacks, then sets up the thread pool, global exception
 * handling and the two push services, in that order. The static activities list gains each
 * activity when it is created and loses it when it is destroyed, so it holds every activity not
 * yet destroyed. currentActivity follows the most recently resumed activity and is cleared when
 * that one is destroyed. AppUtil reads the list to finish every page when it closes or restarts
 * the app.
 */
package koa.android.demo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import koa.android.demo.common.exception.AppGlobalException;
import koa.android.demo.common.push.jpush.JpushUtils;
import koa.android.demo.common.push.mipush.MipushUtils;
import koa.android.demo.common.thread.ThreadPool;
import koa.android.demo.react.OAReactPackage;
import koa.android.demo.react.RNRedpoint.RNRedPointPackage;
import koa.android.demo.react.RNbackTouch.RNBackPackage;
import koa.android.demo.react.RNcommon.RNcommonPackage;
import koa.android.demo.react.util.ScreenViewPackage;

/**
 * 应用入口：启动时初始化线程池、全局异常处理和推送，登记React Native的包，并记录打开的页面
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * Static so that AppUtil can reach it without an application instance. Entries change only in
     * the lifecycle callbacks below.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    private Activity currentActivity;

    /**
     * Built once per application. getPackages lists the native packages this host registers.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new OAReactPackage(),
                    new RNcommonPackage(),
                    new RNBackPackage(),
                    new RNRedPointPackage(),
                    new ScreenViewPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first in onCreate, before any activity of the process is created, so no
        // created activity is missed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates it; pause leaves the old value. Between a pause and the next
                // resume it still names the paused activity.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                // The check keeps a later-resumed activity from being cleared when an older one is
                // destroyed.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        ThreadPool.getInstance().init(this);
        AppGlobalException.getSingle().init(this, this);
        new JpushUtils(this).init();
        new MipushUtils(this).init();
    }

    /** 当前显示的页面 */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** 打开着的页面 */
    public static List<Activity> getActivities() {
        // Returns the live list itself, so the callbacks' changes show through to callers;
        // AppUtil.closeApp loops over a copy.
        return activities;
    }
}
