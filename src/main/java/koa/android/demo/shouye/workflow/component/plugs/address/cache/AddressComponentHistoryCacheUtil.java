/*
 * Keeps a history of address users in shared preferences as one JSON array under a single key.
 * setHistory writes the list, and getHistory reads it back with every entry's selected flag
 * cleared. clearAll overwrites the stored value with an empty array.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.cache;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

public class AddressComponentHistoryCacheUtil {

    /**
     * 保存历史
     */
    public static void setHistory(Context context, List<AddressUserModel> addressUserModelList){

        // A null or empty list returns without writing, so the earlier history stays in place;
        // only clearAll empties it.
        if(addressUserModelList == null || addressUserModelList.size() <= 0){
            return;
        }

        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_addressComponent)
                .setParam(context,
                        "addressHisotry",
                        JSONObject.toJSONString(addressUserModelList));
    }

    public static List<AddressUserModel> getHistory(Context context){
        String json = (String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_addressComponent)
                .getParam(context, "addressHisotry", "");
        // A missing key yields the default empty string, and that path returns a fresh empty list.
        if(!"".equals(StringUtil.nullToEmpty(json))){
            List<AddressUserModel> addressUserModelList = JSONObject.parseArray(json, AddressUserModel.class);
            if(addressUserModelList == null){
                addressUserModelList = new ArrayList<>();
            }

            // Stored entries may carry selected=true from when they were saved, so each one is
            // reset before the list is handed out.
            for(AddressUserModel addressUserModel : addressUserModelList){
                addressUserModel.setSelected(false);
            }

            return addressUserModelList;
        }

        return new ArrayList<AddressUserModel>();
    }

    public static void clearAll(Context context) {
        // Writes the JSON text of an empty list instead of removing the key, so getHistory parses
        // it back to an empty list.
        List<AddressUserModel> addressUserModelList = new ArrayList<>();
        SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_addressComponent)
                .setParam(context,
                        "addressHisotry",
                        JSONObject.toJSONString(addressUserModelList));
    }
}
