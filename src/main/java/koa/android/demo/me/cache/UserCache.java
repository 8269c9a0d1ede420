/*
 * Saves, loads and deletes a single UserModel under the key "user" in the preferences file named
 * by fileName_user, using SharedPreferencesUtil's bean helpers.
 */
package koa.android.demo.me.cache;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.me.model.UserModel;

public class UserCache {

    public static void setUserModel(Context context, UserModel userModel) {
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_user).putBean(context, "user", userModel);
    }

    public static UserModel getUserModel(Context context) {
        // getBean's result is only cast and passed on, with no default substituted.
        return (UserModel) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_user).getBean(context, "user");
    }

    public static void remove(Context context){
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_user).remove(context, "user");
    }
}
