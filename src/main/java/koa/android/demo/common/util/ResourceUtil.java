/*
 * Looks up a drawable's resource id from its name string, searching only the calling app's own
 * package.
 */
package koa.android.demo.common.util;

import android.content.Context;

/**
 * 按名称取资源
 */
public class ResourceUtil {
    /**
     * drawable的资源id，没有该名称时为0
     */
    public static int getDrawResourceID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
