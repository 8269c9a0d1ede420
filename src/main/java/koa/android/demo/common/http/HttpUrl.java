/*
 * Static builders for server endpoint addresses. Most methods append a fixed path and "?token="
 * plus the given token to getUrlPre. getDownApkUrl, getDownPatchUrl and getPhotoUrl take their
 * bases from AppGlobalConst directly. Tokens are joined by plain string concatenation, so a null
 * token becomes the text "null" and no characters are encoded. Every method first offers the call
 * to PatchProxy, whose result replaces the built string when it reports isSupported.
 */
package koa.android.demo.common.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.constant.AppGlobalConst;

/**
 * http连接接口地址
 */
public class HttpUrl {
    /**
     * Static methods pass null as the target and true as the static flag to PatchProxy.proxy,
     * together with the method index and the return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 获取连接地址前缀
     */
    public static String getUrlPre(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 253, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // The base for every token method and for getMessageIcon, so changing the value in
            // AppGlobalConst moves all of those endpoints together.
            return AppGlobalConst.getUrlKoaPre();
        }
    }

    /**
     * 获取升级连接地址
     */
    public static String getDownApkUrl(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 254, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Returned as stored, with nothing appended.
            return AppGlobalConst.getUrlDownApk();
        }
    }

    /**
     * 获取补丁更新连接地址
     */
    public static String getDownPatchUrl(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 255, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Also returned without any path or token appended.
            return AppGlobalConst.getUrlPatch();
        }
    }

    /**
     * 获取图片地址
     */
    public static String getPhotoUrl(String OS_name){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{OS_name}, null, changeQuickRedirect, true, 256, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // The photo host comes from AppGlobalConst instead of getUrlPre. OS_name is appended as
            // is, with no encoding.
            return AppGlobalConst.getUrlPhoto()+OS_name;
        }
    }

    /**
     * 获取流程已读任务接口
     */
    public static String getReadTask(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 257, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else{
            // With a prefix "P" and token "abc", the result is
            // "Pm/mobile/flowExeReadTask?token=abc"; the other token methods differ only in the
            // path segment.
            return getUrlPre() + "m/mobile/flowExeReadTask?token=" + token;
        }
    }

    /**
     * 获取撤回接口
     */
    public static String getTaskShouHui(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 258, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape as getReadTask with the path flowExeFinishUndo.
            return getUrlPre() + "m/mobile/flowExeFinishUndo?token=" + token;
        }
    }


    /**
     * 获取批量主页面连接
     */
    public static String getTaskBatchList(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 259, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path getBatchIndex.
            return getUrlPre() + "m/mobile/getBatchIndex?token=" + token;
        }
    }


    /**
     * 获取批量处理地址
     */
    public static String getTaskBatchSend(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 260, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path executeBatch.
            return getUrlPre() + "m/mobile/executeBatch?token=" + token;
        }
    }

    /**
     * 邮件设备管理查看
     */
    public static String getEmailDeviceManage(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 261, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Like the earlier ones, this path has no leading slash. A prefix ending in "/"
            // gives "/m/mobile/emailDevice" here and "/m/mobile/flowExeReadTask" above.
            return getUrlPre() + "m/mobile/emailDevice?token=" + token;
        }
    }

    /**
     * 邮件设备状态去修改
     */
    public static String emailDeviceManageUpdataStatus(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 262, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path updateEmailDeviceStatus.
            return getUrlPre() + "m/mobile/updateEmailDeviceStatus?token=" + token;
        }
    }


    /**
     * 获取菜谱地址
     */
    public static String getCaipu(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 263, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path caipu.
            return getUrlPre() + "m/mobile/caipu?token=" + token;
        }
    }

    /*----------------------------------------------------流程----------------------------------------------------*/
    /**
     * 获取流程表单地址
     */
    public static String getFormData(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 264, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path flowExeOpenTask.
            return getUrlPre() + "m/mobile/flowExeOpenTask?token=" + token;
        }
    }
    /*----------------------------------------------------系统消息----------------------------------------------------*/
    /**
     * 消息读取系统url
     */
    public static String getMessage(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, null, changeQuickRedirect, true, 265, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Same shape with the path getMessage.
            return getUrlPre() + "m/mobile/getMessage?token=" + token;
        }
    }

    /*----------------------------------------------------图片地址----------------------------------------------------*/
    /**
     * 消息读取系统图标
     */
    public static String getMessageIcon(String app) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 266, new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }else {
            // Takes no token. app becomes the last path segment, so "mail" gives the prefix
            // followed by "static2/appIcon/mail", again without encoding.
            return getUrlPre() + "static2/appIcon/" + app;
        }
    }

}
