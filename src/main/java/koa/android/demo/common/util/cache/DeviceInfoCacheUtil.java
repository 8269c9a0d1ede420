/*
 * Saves a DeviceInfoModel as a fastjson string under the key "deviceInfo" in the device-info
 * SharedPreferences file, and reads it back from there. Both methods use the same file and key, so
 * they must stay in step.
 */
package koa.android.demo.common.util.cache;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.common.constant.SharedPreferencesConst;
import koa.android.demo.common.model.DeviceInfoModel;
import koa.android.demo.common.util.SharedPreferencesUtil;
import koa.android.demo.common.util.StringUtil;

/**
 * 保存设备信息工具类
 */
public class DeviceInfoCacheUtil {
    /**
     * 保存设备信息
     * @param context
     * @param deviceInfoModel
     */
    public static void setDeviceInfo(Context context, DeviceInfoModel deviceInfoModel){
        // A null model is ignored, which leaves any earlier saved value in place.
        if(deviceInfoModel != null){
            String json = JSONObject.toJSONString(deviceInfoModel);
            SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_deviceInfo).setParam(context,"deviceInfo",json);
        }
    }

    /**
     * 获取本地的设备信息
     *
     * @param context
     * @return
     */
    public static DeviceInfoModel getDeviceInfo(Context context) {
        // Defaults to "" when nothing is stored. The cast works because setDeviceInfo always
        // stores a String.
        String json = (String) SharedPreferencesUtil.getInstance(SharedPreferencesConst.fileName_deviceInfo).getParam(context, "deviceInfo", "");
        // Returns null when nothing was saved, so callers must handle null.
        if (!"".equals(StringUtil.nullToEmpty(json)))
            return JSONObject.parseObject(json, DeviceInfoModel.class);
        else
            return null;
    }
}
