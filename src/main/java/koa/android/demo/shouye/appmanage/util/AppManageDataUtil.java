/*
 * Keeps the app-management groups in static fields shared across the app and exchanges them with
 * the server. A caller fills appManageDataModelList, then setData splits it into the first group
 * and the remaining groups. getOtherDataList returns copies of the remaining groups, minus apps
 * already in the first group. loadData and saveData post requests and report back only through
 * Message.what codes on the caller's Handler, and initData clears all three fields.
 */
package koa.android.demo.shouye.appmanage.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.appmanage.model.AppManageDataModel;
import koa.android.demo.shouye.appmanage.model.AppManageModel;

public class AppManageDataUtil {

    /**
     * These are the raw groups as the caller sets them; setData must run after they change for the
     * two derived fields to follow.
     */
    public static List<AppManageDataModel> appManageDataModelList=null;

    private static AppManageDataModel modifyData=null;
    private static List<AppManageDataModel> otherDataList=null;

    /**
     * After this, getModifyData returns null and getOtherDataList an empty list until data is set
     * again.
     */
    public static void initData(){
        appManageDataModelList=null;
        modifyData=null;
        otherDataList=null;
    }

    public static AppManageDataModel getModifyData(){
        return modifyData;
    }

    // Deep copy of the other groups, leaving out the apps already in the modify group
    public static List<AppManageDataModel> getOtherDataList(){
        List<AppManageDataModel> list=new ArrayList<>();
        if(otherDataList==null){
            return list;
        }
        // Serialising to JSON and parsing back twice builds new objects, so the inModify flags set
        // below never touch the cached groups.
        List<AppManageDataModel> otherDataListTmp=JSONArray.parseArray(JSONArray.parseArray(JSONArray.toJSONString(otherDataList)).toJSONString(),AppManageDataModel.class);
        for (AppManageDataModel typeModel: otherDataListTmp){
            List<AppManageModel> appManageModelsList=new ArrayList<>();
            for (AppManageModel m2:typeModel.getData()){
                // modifyData is non-null here whenever setData gave otherDataList a value, since
                // that needs at least two groups. A match sets the flag true and stops the scan,
                // and each earlier mismatch sets it false, so the app is dropped only if some id
                // matched. With ids 5 and 7 in the first group and 7 here, 5 sets false, 7 sets
                // true, and the app is dropped. An empty first group skips the scan and keeps the
                // copied flag.
                for(AppManageModel m1:modifyData.getData()){
                    if(m1.getId().equals(m2.getId())){
                        m2.setInModify(true);
                        break;
                    }else{
                        m2.setInModify(false);
                    }
                }
                if(!m2.isInModify()){
                    appManageModelsList.add(m2);
                }
            }

            typeModel.setData(appManageModelsList);
            list.add(typeModel);
        }

        return list;
    }

    public static synchronized void loadData(Context context, Handler handler){
        JSONObject dataJson = new JSONObject();
        dataJson.put("userId", LoginCacheUtil.getUserId(context));
        new HttpSendUtil(context, HttpUrlNoa.getAppManageDataUrl(LoginCacheUtil.getToken(context), LoginCacheUtil.getKcpToken(context)), dataJson.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                // Failure arrives as what 2, and success as what 1 with the raw response string in
                // obj. saveData uses 4 and 3 the same way, so one handler can tell all four
                // outcomes apart.
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).sendPost();
    }

    public static void saveData(Context context, List<AppManageModel> appManageModels, Handler handler){
        JSONArray jsonArray=new JSONArray();
        for(AppManageModel model:appManageModels){
            // Only the ids are sent, in list order, so the order of appManageModels is the order
            // saved.
            jsonArray.add(model.getId());
        }

        JSONObject dataJson = new JSONObject();
        dataJson.put("userId", LoginCacheUtil.getUserId(context));
        dataJson.put("data", jsonArray);

        new HttpSendUtil(context, HttpUrlNoa.getSaveAppManageDataUrl(LoginCacheUtil.getToken(context), LoginCacheUtil.getKcpToken(context)), dataJson.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onSucess(String result) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).sendPost();
    }

    public static void setData(){
        if(appManageDataModelList!=null) {
            if(appManageDataModelList.size()>0) {
                modifyData = appManageDataModelList.get(0);
            }
            if(appManageDataModelList.size()>1) {
                // subList is a view backed by appManageDataModelList, not a copy. An empty list
                // leaves both fields as they were, and a one-group list sets only modifyData.
                otherDataList = appManageDataModelList.subList(1, appManageDataModelList.size());
            }
        }

    }

}
