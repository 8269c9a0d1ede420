/*
 * Saves, loads and deletes the UserSeetingLocalModel under one key in its own preferences file.
 * Reads never return null, which the settings screen relies on when it calls isShouShiStatus
 * directly.
 */
package koa.android.demo.me.cache;

import android.content.Context;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.me.model.UserSeetingLocalModel;

public class UserSeetingLocalCache {
    public static void  setUserSeetingLocalModel(Context context, UserSeetingLocalModel userSeetingLocalModel){
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_userSeetingLocal).putBean(context, "userSeetingLocalModel", userSeetingLocalModel);
    }

    public static UserSeetingLocalModel getUserSeetingLocalModel(Context context){
        UserSeetingLocalModel userSeetingLocalModel= (UserSeetingLocalModel) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_userSeetingLocal).getBean(context, "userSeetingLocalModel") ;
        // The default model is not saved. Until setUserSeetingLocalModel is called, every read
        // returns a new instance, and any change made to it is lost unless it is written back.
        return userSeetingLocalModel==null?new UserSeetingLocalModel():userSeetingLocalModel;
    }
    public static void remove(Context context){
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_userSeetingLocal).remove(context, "userSeetingLocalModel");
    }
}
