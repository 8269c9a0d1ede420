/*
 * Fetches the navigation list for the current user and keeps it in static fields that other
 * screens read. loadData posts the request and reports through a Handler. Nothing in this class
 * assigns a non-null navModel; once it is set elsewhere, setData splits its sections into three
 * NavData lists by title, and the two grid getters turn such a list into icon/title maps cached on
 * first build. initData clears all of this state, which is how a fresh fetch and rebuilt grids are
 * forced.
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
import koa.android.demo.main.activity.model.NavData;
import koa.android.demo.main.activity.model.NavListModel;
import koa.android.demo.main.activity.model.NavModel;

public class NavUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until assigned outside this class; loadData treats a non-null value as already
     * loaded.
     */
    public static NavModel navModel = null;
    public static List<NavData> navGuanLiQueryDataList = null;
    public static List<NavData> navAppDataList = null;
    public static List<NavData> navFlowDataList = null;

    /**
     * Grid caches built on the first call of the matching getter and returned as-is afterwards.
     */
    public static List<Map<String, Object>> shouye_guanli_query_grid_data_list = null;
    public static List<Map<String, Object>> shouye_app_grid_data_list= null;

    /**
     * Resets every cached field so the next loadData fetches again and the next grid getters
     * rebuild.
     */
    public static void initData(){
        navModel = null;
        navGuanLiQueryDataList = null;
        navAppDataList = null;
        navFlowDataList = null;
        shouye_guanli_query_grid_data_list = null;
        shouye_app_grid_data_list = null;
    }

    /**
     * Sends a POST with the user id when nothing is cached, or reports a cache hit straight away;
     * either way the outcome arrives as a Message on the given Handler.
     */
    public static void loadData(Context mContext,final Handler handler){
        if (PatchProxy.proxy(new Object[]{mContext, handler}, null, changeQuickRedirect, true, 804, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        // Message codes: 1 carries the response body in obj, 2 means the request failed, 3 means
        // navModel was already set and no request was made.
        if(navModel == null) {
            JSONObject json = new JSONObject();
            json.put("userId", LoginCacheUtil.getUserId(mContext));
            new HttpSendUtil(mContext, HttpUrlNoa.getNavList(LoginCacheUtil.getToken(mContext), LoginCacheUtil.getKcpToken(mContext)), json.toString(), new OkHttpCallBack() {
                @Override
                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 808, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSucess(String str) {
                    if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 809, new Class[]{String.class}, Void.TYPE).isSupported) {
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
        // Does nothing until navModel is set.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 805, new Class[0], Void.TYPE).isSupported || navModel == null) {
            return;
        }

        // Sections are read only when the result code is non-zero.
        if(navModel.getResult()!=0){
            // Each section is routed by exact title match; other titles are ignored, and a later
            // section with a repeated title overwrites the earlier one. Lists whose titles are
            // absent keep their previous value.
            for(NavListModel navList : navModel.getList()){
                if("管理查询".equals(navList.getTitle())){
                    navGuanLiQueryDataList = navList.getData();
                }else if("应用".equals(navList.getTitle())){
                    navAppDataList = navList.getData();
                }else if("流程".equals(navList.getTitle())){
                    navFlowDataList = navList.getData();
                }
            }
        }
    }

    /**
     * Ignores dataList once its cache exists: a first call with four NavData items builds four
     * maps, and later calls return that same list until initData. A first call with null dataList
     * caches an empty list.
     */
    public static List<Map<String, Object>> getQueryGridDataList(Context context, List<NavData> dataList){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dataList}, null, changeQuickRedirect, true, 806, new Class[]{Context.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        if (shouye_guanli_query_grid_data_list != null) {
            return shouye_guanli_query_grid_data_list;
        }else{
            shouye_guanli_query_grid_data_list = new ArrayList<Map<String, Object>>();
            if(dataList != null){
                for(NavData navData : dataList){
                    // The icon string is looked up as a drawable resource through ResourceUtil,
                    // once per item at build time.
                    int drawableId = ResourceUtil.getDrawResourceID(context,navData.getIcon());
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("queryIcon", Integer.valueOf(drawableId));
                    map.put("queryName", navData.getTitle());
                    shouye_guanli_query_grid_data_list.add(map);
                }
            }
            return shouye_guanli_query_grid_data_list;
        }
    }

    /**
     * Same build-once caching as getQueryGridDataList, but with keys appIcon and appName and its
     * own cache field, so the two grids can come from different lists.
     */
    public static List<Map<String, Object>> getAppGridDataList(Context context,List<NavData> dataList){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dataList}, null, changeQuickRedirect, true, 807, new Class[]{Context.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        if (shouye_app_grid_data_list != null) {
            return shouye_app_grid_data_list;
        } else {
            shouye_app_grid_data_list = new ArrayList<Map<String, Object>>();
            if(dataList != null){
                for(NavData navData : dataList){
                    int drawableId = ResourceUtil.getDrawResourceID(context,navData.getIcon());
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("appIcon", Integer.valueOf(drawableId));
                    map.put("appName", navData.getTitle());
                    shouye_app_grid_data_list.add(map);
                }
            }
            return shouye_app_grid_data_list;
        }
    }

}
