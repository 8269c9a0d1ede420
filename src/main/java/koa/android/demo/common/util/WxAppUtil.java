/*
 * Opens a WeChat mini program through the WeChat Open SDK. It first checks that the WeChat app is
 * installed and shows a toast in either case.
 */
package koa.android.demo.common.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import koa.android.demo.common.base.ToastMake;

/**
 * 微信小程序工具类
 */

public class WxAppUtil {

    /**
     * 开启微信小程序
     * @param context
     * @param appId
     * @param userName
     * @param path
     */
    public static void openWxMiniProgram(Context context, String appId, String userName, String path) {
        // Looks for the WeChat package by name. If it is missing, the install prompt is shown and
        // the method returns before any SDK object is made.
        if (AppUtil.checkApkExist(context, "com.tencent.mm")) {
            new ToastMake(context).showText("亲，你即将离开移动KOA，进入微信小程序~");
        } else {
            new ToastMake(context).showText("未发现微信APP,请安装!");
            return;
        }
        // Creates a new API object for the given appId on each call. The request names the mini
        // program by userName and the page by path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;       // 填小程序原始id

        req.path = path;      //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always asks for the release build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        api.sendReq(req);
    }
}
