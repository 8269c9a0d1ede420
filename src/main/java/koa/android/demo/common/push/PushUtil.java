/*
 * Handles a tap on a push notification. When PushActivePageCache holds neither an Activity nor a
 * Fragment, the app is started through its launch intent and nothing else happens. Otherwise the
 * stored notification data is parsed as JSON, its "__JUMPROUTER__" value picks a bottom tab, that
 * tab is switched on the UI thread if the registered MainActivity is not already showing it, the
 * open status is set to -1, and for the two greeting types a web view page is opened.
 */
package koa.android.demo.common.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.HashMap;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.main.activity.fragment.FxFragment;
import koa.android.demo.main.activity.fragment.MeFragment;
import koa.android.demo.main.activity.fragment.Shouye2Fragment;
import koa.android.demo.main.activity.fragment.WorkflowFragment;
import koa.android.demo.ui.webview.WebViewActivity2;

/**
 * 推送远程点击消息跳转
 */
public class PushUtil {
    private Context _context;

    public PushUtil(Context context) {
        this._context = context;
    }

    public void gotoNextActivity() {
        //判断页面是否初始化
        //未初始化
        if (PushActivePageCache.currentActiveFragment == null
                && PushActivePageCache.currentActiveActivity == null) {

            PackageManager packageManager = _context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(_context.getPackageName());
            _context.startActivity(intent);

        } else { //已经初始化

            // An empty data string skips all routing and leaves the stored open status unchanged.
            String notifactionData = StringUtil.nullToEmpty(PushCacheUtil.getNotifactionData(_context));

            if (!"".equals(notifactionData)) {

                JSONObject jsonObjectData = JSONObject.parseObject(notifactionData);

                // A null or empty JSON object also skips the tab switch, the status reset and any
                // web view.
                if (jsonObjectData != null && !jsonObjectData.isEmpty()) {
                    // type is null when the key is missing; getMainRadioButton then returns 0 and
                    // startActivity opens nothing.
                    String type = jsonObjectData.getString("__JUMPROUTER__");

                    // Example: "birthmessage" gives the home tab id, "undeallist" the workflow tab
                    // id, and any other value 0, which matches no branch below, so no tab changes.
                    int radioGroupCheck = getMainRadioButton(type);

                    // Tabs switch only when the registered activity is a MainActivity; the
                    // registered activity itself is the one used.
                    if (PushActivePageCache.currentActiveActivity != null && PushActivePageCache.currentActiveActivity instanceof MainActivity) {

                        MainActivity mainActivity = (MainActivity) PushActivePageCache.currentActiveActivity;
                        RadioGroup radioGroup = mainActivity == null ? null : mainActivity.getRadioGroup();

                        // Returning here also skips the status reset and the web view, so a
                        // missing radio group leaves the notification unrouted.
                        if (mainActivity == null || radioGroup == null) {
                            return;
                        }

                        //判断当前tab
                        if (radioGroupCheck == R.id.main_tab_shouye_radioButton) {
                            if (!(PushActivePageCache.currentActiveFragment instanceof Shouye2Fragment)) {
                                changeTabPage(mainActivity, radioGroup, radioGroupCheck);
                            }
                        } else if (radioGroupCheck == R.id.main_tab_workflow_radioButton) {
                            if (!(PushActivePageCache.currentActiveFragment instanceof WorkflowFragment)) {
                                changeTabPage(mainActivity, radioGroup, radioGroupCheck);
                            }
                        } else if (radioGroupCheck == R.id.main_tab_fx_radioButton) {
                            if (!(PushActivePageCache.currentActiveFragment instanceof FxFragment)) {
                                changeTabPage(mainActivity, radioGroup, radioGroupCheck);
                            }
                        } else if (radioGroupCheck == R.id.main_tab_me_radioButton) {
                            if (!(PushActivePageCache.currentActiveFragment instanceof MeFragment)) {
                                changeTabPage(mainActivity, radioGroup, radioGroupCheck);
                            }
                        }
                    }

                    // Reached for any non-empty parsed data, even when no tab matched or the
                    // registered activity is not a MainActivity.
                    PushCacheUtil.setNotifactionOpenStatus(_context,-1);

                    startActivity(type);
                }
            }
        }
    }


    private void startActivity(String type) {

        // Only two types open a page; both start WebViewActivity2 with a URL built from the cached
        // kcp token and user id, a fixed Unicode-escaped title and the close button hidden.
        if (!"".equals(StringUtil.nullToEmpty(type))) {
            if ("birthmessage".equals(type)) {// 生日祝福
                //加载
                Intent intent = new Intent(this._context, WebViewActivity2.class);
                // NEW_TASK allows starting from a non-Activity Context; CLEAR_TOP with SINGLE_TOP
                // brings an existing WebViewActivity2 forward, closing activities above it and
                // handing it the intent instead of creating a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", HttpUrlNoaH5.getBirthdayList(LoginCacheUtil.getKcpToken(_context), LoginCacheUtil.getUserId(_context)));
                intent.putExtra("title", "\u751f\u65e5\u795d\u798f");
                intent.putExtra("isShowCloseBtn", false);
                _context.startActivity(intent);

            } else if ("yearsmessage".equals(type)) {// 周年祝福
                //加载
                Intent intent = new Intent(this._context, WebViewActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", HttpUrlNoaH5.getBlessingList(LoginCacheUtil.getKcpToken(_context), LoginCacheUtil.getUserId(_context)));
                intent.putExtra("title", "\u5468\u5e74\u795d\u798f");
                intent.putExtra("isShowCloseBtn", false);
                _context.startActivity(intent);
            }
        }
    }

    /***
     * 切换底部tab
     *
     * @param mainActivity
     * @param radioGroup
     * @param id
     */
    private void changeTabPage(final MainActivity mainActivity, final RadioGroup radioGroup, final int id) {
        // Radio group and tab changes touch views, which Android lets only the UI thread change;
        // the final parameters let the runnable capture them.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                radioGroup.check(id);
                mainActivity.setTabSelected(id);
            }
        });
    }

    /**
     * A new map is built on every call; a null type is a valid HashMap lookup and also yields 0.
     */
    private int getMainRadioButton(String type) {
        Map<String, Integer> map = new HashMap<String, Integer>();

        map.put("undeallist", R.id.main_tab_workflow_radioButton);

        map.put("birthmessage", R.id.main_tab_shouye_radioButton);

        map.put("yearsmessage", R.id.main_tab_shouye_radioButton);

        // 未知类型不对应任何tab
        Integer id = map.get(type);
        return id == null ? 0 : id;
    }
}
