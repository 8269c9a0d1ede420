/*
 * Loads the home-screen data for the current user and spreads it into static fields that the home
 * screen reads. loadData requests it once and reports through a Handler in the same way NavUtil
 * does. shouyeDataModel is assigned outside this class; setData then copies its banners, first
 * activity, news and applications into the fields and appends a trailing entry to the
 * applications. getAppGridDataList turns those applications into icon/name maps, and initData
 * clears everything so the next load fetches again.
 */
package koa.android.demo.main.activity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.ResourceUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.model.ActivityModel;
import koa.android.demo.main.activity.fragment.model.BannerModel;
import koa.android.demo.main.activity.fragment.model.NewModel;
import koa.android.demo.main.activity.fragment.model.ShouyeDataModel;
import koa.android.demo.shouye.appmanage.model.AppManageModel;

public class ShouyeDataUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null means loaded: loadData then skips the request and setData has data to spread.
     */
    public static ShouyeDataModel shouyeDataModel = null;

    public static List<BannerModel> bannerList = null;
    public static List<AppManageModel> appList = null;
    public static ActivityModel activityModel = null;
    public static List<NewModel> newList = null;

    public static void initData(){
        shouyeDataModel = null;
        bannerList = null;
        appList = null;
        activityModel = null;
        newList = null;
    }

    /**
     * Message 1 carries the response body in obj, 2 signals failure and 3 signals that
     * shouyeDataModel was already set, so no request was sent.
     */
    public static void loadData(Context mContext,final Handler handler){
        if (PatchProxy.proxy(new Object[]{mContext, handler}, null, changeQuickRedirect, true, 810, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        if(shouyeDataModel == null) {
            JSONObject json = new JSONObject();
            json.put("userId", LoginCacheUtil.getUserId(mContext));
            new HttpSendUtil(mContext, HttpUrlNoa.getShoueDataUrl(LoginCacheUtil.getToken(mContext), LoginCacheUtil.getKcpToken(mContext)), json.toString(), new OkHttpCallBack() {
                @Override
                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 813, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSucess(String str) {
                    if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 814, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = str;
                    handler.sendMessage(msg);
                }
            }).sendPost();
        }else{
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public static void setData(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no model set, every field keeps its prior value.
        if(shouyeDataModel!=null){
            bannerList = shouyeDataModel.getHotNews();
            // Only the first activity is kept; an empty or null list leaves activityModel as it
            // was, which may be a value from an earlier load unless initData ran in between.
            if(shouyeDataModel.getActivitys()!=null&&shouyeDataModel.getActivitys().size()>0){
                activityModel = shouyeDataModel.getActivitys().get(0);
            }
            newList = shouyeDataModel.getNewsList();
            appList = shouyeDataModel.getMyApplications();
            // A fresh list is built on every call, so calling setData twice still yields one
            // trailing entry and the model's own list never gains it; e.g. three applications give
            // appList four items, and null gives one.
            if(appList == null){
                appList = new ArrayList<AppManageModel>();
            }else{
                appList = new ArrayList<AppManageModel>(appList);
            }

            // Trailing "all apps" entry
            AppManageModel appAll = new AppManageModel();
            // Its icon name goes through the same drawable lookup as the real applications in
            // getAppGridDataList.
            appAll.setId("appAll");
            appAll.setIcon("app_all");
            appAll.setTitle("全部");
            appList.add(appAll);
        }
    }

    /**
     * Builds a new list on every call, unlike NavUtil's cached grids, so it reflects appList as
     * last set; with appList null it returns an empty list. Keys match NavUtil's app grid: appIcon
     * for the drawable id and appName for the title.
     */
    public static List<Map<String, Object>> getAppGridDataList(Context mContext){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, changeQuickRedirect, true, 812, new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        if(appList != null){
            for(AppManageModel appManageModel : appList){
                int drawableId = ResourceUtil.getDrawResourceID(mContext,appManageModel.getIcon());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("appIcon", Integer.valueOf(drawableId));
                map.put("appName", appManageModel.getTitle());
                dataList.add(map);
            }
        }
        return dataList;
    }

}
