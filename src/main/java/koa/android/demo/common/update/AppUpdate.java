/*
 * Checks the server for a newer app version and shows the update dialog. executeAppUpdate sets up
 * the update library's manager with the calling activity, an HTTP helper and the version-check
 * URL. checkNewApp then fetches that URL, parseJson turns the reply into an UpdateAppBean, and
 * hasNewApp shows the dialog. Errors during the check are only printed.
 */
package koa.android.demo.common.update;

import com.alibaba.fastjson.JSONObject;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.update.util.UpdateAppHttpUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;

public class AppUpdate {

    /**
     * 执行升级
     * @param activity
     */
    public void executeAppUpdate(BaseActivity activity){
        new UpdateAppManager.Builder()
                .setActivity(activity) //调用者
                .setHttpManager(new UpdateAppHttpUtil())//设置http工具类
                .setUpdateUrl(AppGlobalConst.getCheckAppVersion())/*指定版本查询接口*/
                .handleException(new ExceptionHandler() {//查询异常接口
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setTopPic(R.drawable.app_update_top)//升级弹窗顶部图片
                .setThemeColor(activity.getResources().getColor(R.color.v1_red_color1))//弹窗颜色
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {//点击取消按钮后处理接口
                    // Cancelling the dialog does nothing further here.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {//自定义json解析，从版本查询接口返回的json中解析版本升级信息
                    @Override
                    public UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        // When parsing yields null, the bean is returned untouched, and setUpdate
                        // is never called on it.
                        JSONObject  jsonObject  = JsonUtils.stringToJsonObject(activity._context,json);    //解析版本查询结果

                        if(jsonObject != null){
                            // versionCode and forceUpdate must both be present, because their
                            // boxed values are unboxed into primitives here.
                            long appVersionCode  = jsonObject.getLong("versionCode");
                            String appDesc       = StringUtil.nullToEmpty(jsonObject.get("msg"));
                            boolean forceUpdate  = jsonObject.getBoolean("forceUpdate");    //版本更新要求
                            // An empty or missing msg falls back to a fixed default text.
                            if("".equals(appDesc)){
                                appDesc = "星辰办公上新啦！申请审批闪电办理，思想火花随时碰撞，快乐生活由此升级！\n";
                            }

                            // An update is offered only when the installed version code is
                            // strictly lower: installed 12 against server 13 qualifies, but 13
                            // against 13 leaves the bean without setUpdate.
                            if((AppGlobalConst.getAppVersionCode(activity)<appVersionCode))    //当前版本低于最新版本
                            {
                                // Each backslash-n pair in the text becomes a real line break, so
                                // Fix followed by a backslash, n and New shows on two lines;
                                // forceUpdate is passed through as the constraint flag.
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate("Yes")
                                        //apk下载地址
                                        .setApkFileUrl(HttpUrl.getDownApkUrl())
                                        //弹窗标题
                                        .setUpdateDefDialogTitle("版本更新")
                                        //更新日志，将字面的\n替换为换行
                                        .setUpdateLog(appDesc.replace("\\n", "\n"))
                                        //（可选）是否强制更新
                                        .setConstraint(forceUpdate);
                            }
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the update dialog built from the bean that parseJson returned.
                        updateAppManager.showDialogFragment();
                    }
                });
    }
}
