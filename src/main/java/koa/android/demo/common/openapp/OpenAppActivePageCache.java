package koa.android.demo.common.openapp;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Static slots for the main Activity and Fragment now shown; OpenAppUtil treats both null as
 * uninitialized.
 */
public class OpenAppActivePageCache {
    /**
     * 当前展示主页面Activity
     */
    public static Activity currentActiveActivity ;

    /***
     * 当前展示主页面Fragment
     */
    public static Fragment currentActiveFragment;

}
