/*
 * Builds the URLs of H5 web pages by joining the prefix from AppGlobalConst.getUrlNoaH5Pre() with
 * a page path and a query string. Methods that take a Context read the kcp token, the token and
 * the user id from LoginCacheUtil themselves, while the rest receive them as arguments. Query
 * values are concatenated as given, except the news title, which is URL-encoded as UTF-8. Nothing
 * is stored, so each call reflects the current prefix and the current cached login values.
 */
package koa.android.demo.common.http;

import android.content.Context;
import android.os.Build;

import java.net.URLEncoder;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;

/**
 *
 * <Nsoa h5页面>
 */
public class HttpUrlNoaH5 {
    /**
     * The prefix is read on every call rather than held in a field, so a change in AppGlobalConst
     * applies to URLs built afterwards.
     */
    private static String getUrlPreNoaH5() {
        return AppGlobalConst.getUrlNoaH5Pre();
    }

    /**
     * 提交一个表单
     * @param processDefinitionId
     * @param taskId2
     * @return
     */
    public static String getOpenForm(Context mContext,String processDefinitionId,String taskId2,String type,String process_instance_id,String noticeId,int isBl){
        // The kcp token is sent as "token" and the cached login token as "koaToken"; a null value
        // from the cache becomes the literal text "null" in the query.
        String kcpToken = LoginCacheUtil.getKcpToken(mContext);
        String token = LoginCacheUtil.getToken(mContext);
        String userId = LoginCacheUtil.getUserId(mContext);
        // The model is uppercased before matching, so "Redmi Note 8" becomes "REDMI NOTE 8",
        // contains "MI" and yields "小米"; a model that does not match still sends deviceName, with
        // an empty value.
        String deviceName = Build.MODEL.toUpperCase().contains("MI".toUpperCase()) ? "小米" : "";
        StringBuffer sb = new StringBuffer();
        sb.append("token=" + kcpToken)
                .append("&koaToken=" + token)
                .append("&deviceType=" + "android")
                .append("&deviceName=" + deviceName)
                .append("&processDefinitionId=" + processDefinitionId)
                .append("&taskId2=" + taskId2)
                .append("&type=" + type)
                .append("&userId=" + userId)
                .append("&process_instance_id=" + process_instance_id)
                .append("&noticeId=" + noticeId)
                .append("&isBl=" + isBl);
        // Values are appended as given, without URL encoding; the int isBl is written in decimal,
        // e.g. 1 gives "&isBl=1".
        return getUrlPreNoaH5() + "workflow/workflowFormOpen?" + sb.toString();
    }

    /**
     *    登录后二维码设置页面的功能指引的页面
     */
    public static String getGongkaHelp(){
        return getUrlPreNoaH5() + "help/WearableHelp";
    }

    /**
     * Koa 系统公告
     * @param token
     * @param userId
     * @return
     */
    public static String getSystemInformation(String token, String userId){
        return getUrlPreNoaH5() + "systemInformation?token=" + token + "&userId=" + userId;
    }

    /**
     * Koa 员工餐卡
     * @param token
     * @param userId
     * @return
     */
    public static String getFoodcard(String token, String userId){
        // Unlike getSystemInformation, this page and the two greeting lists below also get
        // deviceType=android.
        return getUrlPreNoaH5() + "carteenHome?token=" + token + "&userId=" + userId + "&deviceType=android";
    }

    /**
     * 周年祝福语
     * @param token
     * @param userId
     * @return
     */
    public static String getBlessingList(String token, String userId){
        return getUrlPreNoaH5() + "anniversaryBirth/BlessingList?token=" + token + "&userId=" + userId + "&deviceType=android";

    }

    /**
     * 生日HR祝福语
     * @param token
     * @param userId
     * @return
     */
    public static String getBirthdayList(String token, String userId){
        return getUrlPreNoaH5() + "anniversaryBirth/BirthdayList?token=" + token + "&userId=" + userId + "&deviceType=android";
    }

    /**
     * 科学城
     * @param token
     * @param userId
     * @return
     */
    public static String getJsq(String token, String userId){
        return getUrlPreNoaH5() + "kscircle/kscircleAuthor?token=" + token + "&userId=" + userId;
    }

    /**
     * 休假资料历史查询
     * @param token
     * @param userId
     * @return
     */
    public static String getAnnualleaveHistory(String token, String userId){
        return getUrlPreNoaH5() + "annualleaveHistory?token=" + token + "&userId=" + userId;
    }

    /**
     * 新闻资讯 首页列表  原生接口返回
     * @param token
     * @param koaToken
     * @param userId
     * @return
     */
    public static String getNewAll(String token, String koaToken, String userId){
        return getUrlPreNoaH5() + "discovery/newsList?token=" + token + "&koaToken=" + koaToken+"&userId="+userId+"&deviceType=android";
    }

    /** 访客主页 */
    public static String getVisitor(String token, String koaToken, String userId){
        return getUrlPreNoaH5() + "visitor/visitorMain?token=" + token + "&koaToken=" + koaToken+"&userId="+userId+"&deviceType=android";
    }

    /**
     * 打开一条新闻
     * @param token
     * @param koaToken
     * @param userId
     * @return
     */
    public static String getNewItem(String token, String koaToken, String userId,
                                    String newsTitle, String newsId, String publisPerson,
                                    String publishTime, String discussTimes, String watchTimes){
        String title = newsTitle;
        try {
            // nullToEmpty keeps a null title away from encode, so it becomes an empty parameter;
            // spaces turn into "+", e.g. "Q3 Report" gives "Q3+Report". If encoding throws, the
            // title keeps the raw newsTitle.
            title = URLEncoder.encode(StringUtil.nullToEmpty(newsTitle), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the title is encoded; the optional display fields are null-guarded with
        // nullToEmpty, while token, koaToken, userId and newsId are concatenated directly.
        return getUrlPreNoaH5() + "discovery/newsDetailNative?token=" + token + "&koaToken=" + koaToken+"&userId="+userId
                +"&publisPerson="+ StringUtil.nullToEmpty(publisPerson)+"&publishTime="+StringUtil.nullToEmpty(publishTime)
                +"&discussTimes="+StringUtil.nullToEmpty(discussTimes)+"&newsId="+newsId+"&watchTimes="
                +StringUtil.nullToEmpty(watchTimes)+"&newsTitle="+title;
    }



    /**
     * Koa 我的流程
     * @param token
     * @param koaToken
     * @param userId
     * @return
     */
    public static String getWorkflowTask(String token, String koaToken, String userId){
        String deviceName = Build.MODEL.toUpperCase().contains("MI".toUpperCase()) ? "小米" : "";
        // st=1 and newVersion=1 are fixed flags, and deviceName follows the same model check as in
        // getOpenForm.
        return getUrlPreNoaH5() + "listProcess/mainListView?token=" + token + "&koaToken=" + koaToken
                + "&userId=" + userId + "&deviceName=" + deviceName  + "&deviceType=android&st=1&newVersion=1";
    }

    /**
     * Koa 批量审批
     * @param context
     * @return
     */
    public static String getBatchHandle(Context context){
        // Uses the same token mapping as getOpenForm: the kcp token goes in "token" and the login
        // token in "koaToken".
        String kcpToken = LoginCacheUtil.getKcpToken(context);
        String token = LoginCacheUtil.getToken(context);
        String userId = LoginCacheUtil.getUserId(context);
        String deviceName = Build.MODEL.toUpperCase().contains("MI".toUpperCase()) ? "小米" : "";
        return getUrlPreNoaH5() + "list/mainListView/BatchHandle?token=" + kcpToken + "&koaToken=" + token
                + "&deviceType=android&deviceName=" + deviceName + "&userId=" + userId + "&st=1";
    }

}
