/*
 * Collects device details and keeps a device id in two stores: DeviceInfoCacheUtil and a JSON
 * file, koa_device_info.txt, under the external storage data directory. getDeviceInfo(Context)
 * builds a JSON object with the model, build id, kernel version from /proc/version, app version
 * and source, and isXiaomi checks the model name. syncDeviceInfo reads both stores, picks an id
 * and, through saveDeviceInfo, rewrites both stores when either lacks one. The file name is an
 * instance field, so the file helpers need an instance while the JSON and model checks are static.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.model.DeviceInfoModel;
import koa.android.demo.common.util.cache.DeviceInfoCacheUtil;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the id file under <external storage>/data. The read and write paths share it, so
     * changing it makes reads miss files already written.
     */
    private String DEVICE_UUID_FILE_NAME = "koa_device_info.txt";

    /**
     * Fields are filled in order; an exception stops at the failing put and the partly filled
     * object is still returned. version holds the app version code as a Long.
     */
    public static JSONObject getDeviceInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 474, new Class[]{Context.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", AppGlobalConst.app_deviceSource);
            jsonObject.put("model", Build.MODEL);
            // The deviceId key carries Build.ID, the label of the system build.
            jsonObject.put("deviceId", Build.ID);
            jsonObject.put("agent", getLinuxCore_Ver());
            jsonObject.put("version", Long.valueOf(AppGlobalConst.getAppVersionCode(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * True when the upper-cased model name contains "MI" anywhere in it.
     */
    public static boolean isXiaomi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 475, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (Build.MODEL.toUpperCase().contains("MI".toUpperCase())) {
            return true;
        }
        return false;
    }

    /**
     * Runs cat /proc/version, joins its lines without separators and returns the word after the
     * first "version ", or "" when nothing was read or no space follows that word. Example: "Linux
     * version 4.14.117 (builder@host) #1 SMP" gives "4.14.117".
     */
    private static String getLinuxCore_Ver() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 476, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Process process = null;
        String version = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream inputStream = process.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
        String content = "";
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                content = content + readLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (content != "") {
                String substring = content.substring(content.indexOf("version ") + "version ".length());
                version = substring.substring(0, substring.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Picks the id in this order: cached value, then the file, then AppUtil.getDeviceId, with
     * nullToEmpty making null count as empty. Both stores are rewritten when either lacks an id,
     * so an id found in one is copied into the other. Example: the cache holds "abc" and the file
     * is absent, so deviceId is "abc" and saveDeviceInfo writes "abc" to both. When both hold ids
     * nothing is written, even if the ids differ.
     */
    public void syncDeviceInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 477, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        DeviceInfoModel deviceInfo = DeviceInfoCacheUtil.getDeviceInfo(context);
        DeviceInfoModel sdDeviceInfo = getDeviceInfo();
        String deviceId = deviceInfo != null ? StringUtil.nullToEmpty(deviceInfo.getAdviceId()) : "";
        if ("".equals(deviceId) && sdDeviceInfo != null) {
            deviceId = StringUtil.nullToEmpty(sdDeviceInfo.getAdviceId());
        }
        if ("".equals(deviceId)) {
            deviceId = AppUtil.getDeviceId(context);
        }
        if (sdDeviceInfo == null || "".equals(StringUtil.nullToEmpty(sdDeviceInfo.getAdviceId())) || deviceInfo == null || "".equals(StringUtil.nullToEmpty(deviceInfo.getAdviceId()))) {
            saveDeviceInfo(context, deviceId);
        }
    }

    /**
     * Wraps the id in a new DeviceInfoModel and writes it as JSON to the file first and to the
     * cache second; other model fields keep their defaults.
     */
    private void saveDeviceInfo(Context context, String str) {
        if (PatchProxy.proxy(new Object[]{context, str}, this, changeQuickRedirect, false, 478, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.setAdviceId(str);
        saveDeviceInfoToSD(JSONObject.toJSONString(deviceInfoModel));
        DeviceInfoCacheUtil.setDeviceInfo(context, deviceInfoModel);
    }

    private DeviceInfoModel getDeviceInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0], DeviceInfoModel.class);
        if (proxy.isSupported) {
            return (DeviceInfoModel) proxy.result;
        }
        return getDeviceInfoFromSD();
    }

    /**
     * Creates <external storage>/data when it is missing and overwrites the id file with str in
     * UTF-8. I/O failures are printed and swallowed, so callers get no sign that a write failed.
     */
    private void saveDeviceInfoToSD(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 480, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File deviceFile = new File(dirPath, this.DEVICE_UUID_FILE_NAME);
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(deviceFile), "utf-8");
            try {
                outputStreamWriter.write(str);
                outputStreamWriter.flush();
                outputStreamWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file in 100-char chunks until read reports end of input, then parses the text into
     * a DeviceInfoModel. Returns null when the directory or file is absent or any read or parse
     * step throws.
     */
    private DeviceInfoModel getDeviceInfoFromSD() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], DeviceInfoModel.class);
        if (proxy.isSupported) {
            return (DeviceInfoModel) proxy.result;
        }
        try {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data";
            File file = new File(dirPath);
            File deviceFile = new File(file, this.DEVICE_UUID_FILE_NAME);
            if (!file.exists() || !deviceFile.exists()) {
                return null;
            }
            FileReader fileReader = new FileReader(deviceFile);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[100];
            while (true) {
                int read = fileReader.read(buffer);
                if (read <= 0) {
                    return JSONObject.parseObject(sb.toString(), DeviceInfoModel.class);
                }
                sb.append(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
