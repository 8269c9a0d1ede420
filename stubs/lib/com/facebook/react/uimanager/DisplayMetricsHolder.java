// Stand-in for React Native's DisplayMetricsHolder (com.facebook.react.uimanager): the window and the
// whole screen metrics, read from Android once the instance manager is built.
package com.facebook.react.uimanager;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayMetricsHolder {

    private static DisplayMetrics sWindowDisplayMetrics;
    private static DisplayMetrics sScreenDisplayMetrics;

    public static void initDisplayMetricsIfNotInitialized(Context context) {
        if (sScreenDisplayMetrics != null) {
            return;
        }
        sWindowDisplayMetrics = context.getResources().getDisplayMetrics();
        sScreenDisplayMetrics = new DisplayMetrics();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(sScreenDisplayMetrics);
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        return sWindowDisplayMetrics;
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        return sScreenDisplayMetrics;
    }
}
