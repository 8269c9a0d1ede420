/*
 * Persists one boolean flag under the key "isShow" in its own shared-preferences file; isShow
 * passes false as the default to use when nothing was saved.
 */
package koa.android.demo.shouye.apply.cache;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;

public class EmailLpCache {


    public static void setIsShow(Context context, boolean isShow) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_emailLp).setParam(context, "isShow", isShow);
    }

    public static boolean isShow(Context context) {
        // The result is cast to Boolean, so the stored value under this key must be the Boolean
        // written by setIsShow.
        return (Boolean) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_emailLp).getParam(context, "isShow", false);
    }

}
