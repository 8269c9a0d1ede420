/*
 * Persists and reads one boolean under the key "isShow" in the shared-preferences file named by
 * SharedPreferencesConst.fileName_gride, going through SharedPreferencesUtil. setIsShow writes the
 * flag and isShow reads it back, passing false as the default for when nothing has been stored
 * yet.
 */
package koa.android.demo.welcome.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;

public class GrideCacheUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void setIsShow(Context context, boolean isShow){
        // When PatchProxy reports the call as supported, the method returns at once and nothing is
        // written.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2287, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_gride).setParam(context,"isShow",isShow);

    }
    public static boolean isShow(Context context){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2288, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The cast assumes the stored value is a Boolean; false is the default handed to getParam.
        return (boolean) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_gride).getParam(context,"isShow",false);
    }
}
