/*
 * A full-screen launch screen that checks storage and camera permissions, starts a hot-patch
 * loader, and then routes the user. Once the permissions are settled, gotoNext caches any
 * deep-link open type, syncs device info in the background, and either opens the guide or posts
 * the cached token to an SSO check. Each HTTP callback posts a message to _handler, and handleMsg
 * dispatches on its code: 1 and 2 for the login check, 3 and 4 for the ping. resultModel, stored
 * in case 1, is read by cases 3 and 4, so the ping only starts after a successful check. The final
 * branch picks the fingerprint, gesture, main, email or login screen.
 */
package koa.android.demo.welcome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.constant.ShoushiDrawConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaSso;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.openapp.OpenCacheUtil;
import koa.android.demo.common.redpoint.util.RedPointCallBack;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.robust.PatchManipulateImp;
import koa.android.demo.common.thread.ThreadPool;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.login.activity.FingrerLoginActivity;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.login.model.LoginResultModel;
import koa.android.demo.login.util.KoaLoginUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.activity.ShoushiDrawActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.welcome.cache.GrideCacheUtil;
import koa.android.demo.welcome.cache.PingUtil;

public class WelcomeActivity extends BaseActivity {

    /**
     * sendPermission fills this with the entries of permissions that are not yet granted. Only
     * whether it is empty decides if a request is made.
     */
    List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;//权限请求码

    /**
     * The three permissions checked on every launch. All three are requested together, even when
     * only some are missing.
     */
    String[] permissions = new String[]{

            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.CAMERA

    };

    private void sendPermission(){
        // Cleared first so that a repeated call does not keep entries from an earlier check.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // 判断权限是否已授予
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Requests the full array, not just mPermissionList. The answer arrives in
            // onRequestPermissionsResult, which either continues to gotoNext or closes the screen.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            gotoNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;
        // Results carrying any other request code are ignored, and the screen neither navigates
        // nor closes.
        if (mRequestCode == requestCode) {
            // If the request was interrupted, grantResults is empty and no denial is found, so
            // gotoNext runs.
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial is enough to close the screen.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {

                getToast().showText("请开启相机、读取手机存储等权限");
                // Waits 1000 ms before finishing so the message has time to appear.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1 * 1000);


            } else {
                //权限已经申请通过，执行验证结果
                gotoNext();
            }
        }

    }



    @Override
    public int initLayout() {
        return -1;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The permission flow starts first. The patch executor below is started in the same call,
        // whether or not a permission dialog is pending.
        sendPermission();

        // 加载热修复补丁
        new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
            }

            @Override
            public void logNotify(String log, String where) {
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
                throwable.printStackTrace();
            }
        }).start();

    }

    private void initAdviceInfo(){
        // Runs on the shared global pool so the device sync does not hold up the UI thread during
        // startup.
        ThreadPool.getInstance().getGlobalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                new DeviceInfoUtil().syncDeviceInfo(_context);
            }
        });

    }

    /**
     * Set in handleMsg case 1 from the SSO check response and read in cases 3 and 4. Those cases
     * call methods on it without a null check.
     */
    private LoginResultModel resultModel;
    /**
     * Runs only once the needed permissions are granted, whether immediately or after the dialog.
     * The deep-link and device-info steps happen before the routing decision in both branches.
     */
    private void gotoNext(){
        initOpenApp();
        initAdviceInfo();
        //开始判断是否需要自动登录

        String userName = LoginCacheUtil.getUserId(this);

        // The value from getKcpToken is sent as userToken to the direct-check endpoint.
        String uid = LoginCacheUtil.getKcpToken(this);

        // The guide takes priority. Until GrideCacheUtil reports it as shown, no auto-login is
        // attempted.
        if (!GrideCacheUtil.isShow(this)){
            // Posted with zero delay, so the switch happens on a later pass of the message loop
            // rather than inside gotoNext.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, GrideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 0);
        } else {
            executeAutoLogin(userName, uid);

        }

    }

    private void initOpenApp(){

        Intent knoaIntent = getIntent();
        Uri knoaUri = knoaIntent.getData();

        // Caches open status 1 together with the openType query value, using nullToEmpty on that
        // value.
        if (knoaUri != null) {// 表示已经开始第三方打开

            String openType = StringUtil.nullToEmpty(knoaUri.getQueryParameter("openType"));
            OpenCacheUtil.setOpenStatus(_context, 1);
            OpenCacheUtil.setOpenType(_context, openType);

        }

    }

    /**
     * Builds the JSON {userToken, deviceInfo} and posts it with the app id and secret as Base64
     * headers. The callback only posts code 1, with the body in obj, or code 2, so the result is
     * handled in handleMsg on _handler.
     */
    private void executeAutoLogin(String userName, String uid) {
        JSONObject object = new JSONObject();// 生成json
        object.put("userToken", uid);

        JSONObject deviceInfo = DeviceInfoUtil.getDeviceInfo(_context);

        object.put("deviceInfo", deviceInfo);

        // NO_WRAP keeps each encoded value on one line, since a header value cannot contain line
        // breaks.
        String loginEncoderAppId = Base64.encodeToString(AppGlobalConst.getNoaAppId().getBytes(), Base64.NO_WRAP).toString();
        String loginEncoderAppKey = Base64.encodeToString(AppGlobalConst.getNoaAppSecret().getBytes(), Base64.NO_WRAP).toString();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("ks_app_id", loginEncoderAppId);
        headerMap.put("ks_app_secret", loginEncoderAppKey);
        HttpSendUtil httpUtil = new HttpSendUtil(_context, HttpUrlNoaSso.getDirectCheck(), object.toString(), headerMap, new OkHttpCallBack() {

            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 2;
                _handler.sendMessage(message);
            }

            @Override
            public void onSucess(String methodResult) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = methodResult;
                _handler.sendMessage(message);

            }
        });
        httpUtil.sendPost();

    }

    /**
     * Posts an empty JSON object to the ping URL. Success posts code 3 with the body, and failure
     * posts code 4.
     */
    private void executeNoaPing() {
        JSONObject object = new JSONObject();// 生成json
        HttpSendUtil httpUtil = new HttpSendUtil(_context, HttpUrlNoa.getPingUrl(), object.toString(), new OkHttpCallBack() {

            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 4;
                _handler.sendMessage(message);
            }

            @Override
            public void onSucess(String methodresult) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = methodresult;
                _handler.sendMessage(message);

            }
        });
        httpUtil.sendPost();

    }

    @Override
    public void handleMsg(Message msg) {
        // Codes 1 and 2 come from executeAutoLogin, and codes 3 and 4 come from executeNoaPing.
        switch (msg.what) {
            case 1:
                String resultModel_str = (String) msg.obj;
                try {
                    // A body that parses to null, one that reports failure, and one that throws
                    // while parsing all lead to LoginActivity. Only a successful model moves on to
                    // the ping.
                    resultModel = JSONObject.parseObject(resultModel_str, new TypeReference<LoginResultModel>() {
                    });
                    if (resultModel == null || !resultModel.isSuccess()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        this.startActivity(intent);// 跳转登录页
                        this.finish();// 销毁本activity
                    } else {
                        executeNoaPing();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivity(intent);// 跳转登录页
                    this.finish();// 销毁本activity
                }

                break;
            case 2:
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);// 跳转登录页
                this.finish();// 销毁本activity
                break;
            case 3:
                String pingString = (String) msg.obj;
                JSONObject jsonObject = JSONObject.parseObject(pingString);
                // true only when the body parses and its success field is true. A null object or
                // an absent field counts as false.
                boolean status = jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("success"));
                PingUtil.pingStatus = status;//判断登录状态
                // Caches ldapOnly, the secret and the uid from resultModel before routing, in the
                // same way as case 4.
                LoginCacheUtil.setLdapOnly(_context, resultModel.isLdapOnly());
                LoginCacheUtil.setSecert(_context, StringUtil.nullToEmpty(resultModel.getSecret()));
                LoginCacheUtil.setKcpToken(_context, StringUtil.nullToEmpty(resultModel.getUid()));
                // Full auto-login happens only when the account is not ldap-only and the ping
                // succeeded. Otherwise the user goes straight to EmailLpActivity.
                if (!resultModel.isLdapOnly() && PingUtil.pingStatus) {
                    KoaLoginUtil loginUtil = new KoaLoginUtil(_parentActivity, _context);
                    loginUtil.executeAutoLogin();
                    LoginIni.loadUser(this);
                    LoginIni.restCacheData(this);
                    // Navigation waits for the red-point data. Its success callback then picks the
                    // unlock screen from the local user settings.
                    RedPointUtil.getRedPointData(_context, new RedPointCallBack() {
                       @Override
                       public void onSucess(){
                           UserSeetingLocalModel localModel = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                           // The fingerprint route needs both device support and the user's
                           // fingerprint setting. If gesture unlock is also enabled,
                           // ShoushiDrawActivity opens with the combined flag instead of
                           // FingrerLoginActivity.
                           if (new FingrerprintUtil(_parentActivity).isFingerprintEnable() && localModel.isFingrerStatus()) {//调用指纹
                               if (!localModel.isShouShiStatus()) {//调用设置指纹解锁
                                   Intent intent = new Intent(_context, FingrerLoginActivity.class);
                                   startActivity(intent);
                                   finish();

                               } else {//调用设置手势解锁
                                   Intent drawIntent = new Intent(_context, ShoushiDrawActivity.class);
                                   drawIntent.putExtra(ShoushiDrawConst.flag_keyName, ShoushiDrawConst.flag_login_shouishi_zhiwen);
                                   startActivity(drawIntent);
                                   finish();

                               }

                           } else {//判断手势解锁
                               // Without the fingerprint route, an enabled gesture opens the
                               // drawing screen with the gesture-only flag. With neither enabled,
                               // the login is logged and MainActivity opens.
                               if (localModel.isShouShiStatus()) {//绘制手势解锁
                                   Intent drawIntent = new Intent(_context, ShoushiDrawActivity.class);
                                   drawIntent.putExtra(ShoushiDrawConst.flag_keyName, ShoushiDrawConst.flag_login_shoushi);
                                   startActivity(drawIntent);
                                   finish();

                               } else {//直接进入首页
                                   LogUtil logUtil = new LogUtil(_context);
                                   logUtil.upload("自动登录", "登录成功");
                                   Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                                   startActivity(mainIntent);
                                   finish();

                               }
                           }
                       }

                       @Override
                       public void onFailure(){
                           // Wrapped in runOnUiThread so the toast and the navigation run on the
                           // UI thread, whichever thread invokes the callback.
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   getToast().showText("请求超时");
                                   Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                   startActivity(intent);
                                   finish();
                               }
                           });
                       }
                    });
                } else {
                    LogUtil logUtil = new LogUtil(_context);
                    logUtil.upload("登录", "登录成功");
                    Intent emailIntent = new Intent(this, EmailLpActivity.class);
                    startActivity(emailIntent);
                    finish();
                }

                break;
            case 4:
                // The ping failed, so pingStatus is false and the condition below is never true.
                // This case caches the same login values as case 3 and then opens EmailLpActivity.
                PingUtil.pingStatus = false;//判断登录状态
                LoginCacheUtil.setLdapOnly(_context, resultModel.isLdapOnly());
                LoginCacheUtil.setSecert(_context, StringUtil.nullToEmpty(resultModel.getSecret()));
                LoginCacheUtil.setKcpToken(_context, StringUtil.nullToEmpty(resultModel.getUid()));
                if (!resultModel.isLdapOnly() && PingUtil.pingStatus) {
                } else {
                    LogUtil logUtil = new LogUtil(_context);
                    logUtil.upload("登录", "登录成功");
                    Intent emailIntent = new Intent(this, EmailLpActivity.class);
                    startActivity(emailIntent);
                    finish();
                }

                break;
        }
    }

}
