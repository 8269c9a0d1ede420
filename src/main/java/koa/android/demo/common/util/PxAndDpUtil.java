/*
 * Converts a dp length to whole pixels using the screen density, rounded to nearest.
 */
package koa.android.demo.common.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class PxAndDpUtil {
    public static int dp2px(int dp, Context context) {
        // Adding 0.5 before the cast rounds up halves: 7dp at density 1.5 is 10.5, plus 0.5 gives
        // 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
