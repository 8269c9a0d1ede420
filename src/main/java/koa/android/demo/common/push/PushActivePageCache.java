package koa.android.demo.common.push;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Static slots for the main Activity and Fragment shown; PushUtil reads them to choose launch
 * versus in-app routing.
 */
public class PushActivePageCache {
    /**
     * 当前展示主页面Activity
     */
    public static Activity currentActiveActivity;

    /***
     * 当前展示主页面Fragment
     */
    public static Fragment currentActiveFragment;

}
