/*
 * Hosts the main screen, where a radio-group tab bar swaps one fragment at a time into
 * R.id.main_tab_content. The activity records itself and that fragment in the push and open-app
 * page caches, so incoming events can act on the current tab. initView selects the first tab and
 * wires the listener, initData registers the push aliases, reports device info and checks for
 * updates, and onStart refreshes the tab red points from RedPointUtil's shared model. Back presses
 * go to WorkflowFragment first when it is showing, then fall through to a double-press exit, and
 * WorkflowFragment can hide or show the tab bar through showTabBar.
 */
package koa.android.demo.main.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.openapp.OpenAppActivePageCache;
import koa.android.demo.common.push.PushActivePageCache;
import koa.android.demo.common.push.jpush.JpushUtils;
import koa.android.demo.common.push.mipush.MipushUtils;
import koa.android.demo.common.redpoint.model.RedPointModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.update.AppUpdate;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.main.activity.fragment.FxFragment;
import koa.android.demo.main.activity.fragment.MeFragment;
import koa.android.demo.main.activity.fragment.Shouye2Fragment;
import koa.android.demo.main.activity.fragment.WorkflowFragment;

public class MainActivity extends BaseActivity implements
        WorkflowFragment.ControlTabBarListener {

    private LinearLayout main_table_lr;
    private RadioButton main_tab_shouye_radioButton;
    private RadioGroup main_tab_radioGroup;
    /**
     * The one fragment attached to main_tab_content; setTabSelected removes it before adding the
     * next, and onKeyDown checks its type to decide whether to forward back presses.
     */
    private Fragment currentFragment;
    private LinearLayout main_tab_fx_redPoint;
    private LinearLayout main_tab_me_redPoint;
    private LinearLayout main_tab_workflow_redPoint;

    @Override
    public void initView() {
        main_table_lr = (LinearLayout) findViewById(R.id.main_table_lr);

        main_tab_shouye_radioButton = (RadioButton) findViewById(R.id.main_tab_shouye_radioButton);
        main_tab_radioGroup = (RadioGroup) findViewById(R.id.main_tab_radioGroup);
        main_tab_workflow_redPoint = (LinearLayout) findViewById(R.id.main_tab_workflow_redPoint);
        main_tab_me_redPoint = (LinearLayout) findViewById(R.id.main_tab_me_redPoint);
        main_tab_fx_redPoint = (LinearLayout) findViewById(R.id.main_tab_fx_redPoint);

        // The button is checked before the listener is attached, so this does not fire
        // onCheckedChanged; setTabSelected is then called directly to load the first fragment, and
        // attaching the listener earlier would load it twice.
        main_tab_shouye_radioButton.setChecked(true);// 默认选中
        setTabSelected(R.id.main_tab_shouye_radioButton);
        main_tab_radioGroup.setOnCheckedChangeListener(new MainTabCheckedListener());

    }

    @Override
    public void initData() {
        /**
         * 走极光推送设置别名
         */
        new JpushUtils(this).setAlignName(LoginCacheUtil.getUserId(_context));
        /**
         * 走小米推送设置别名
         */
        new MipushUtils(this).setAlignName(LoginCacheUtil.getUserId(_context).toUpperCase());
        // Runs after both aliases are set, and returns at once on devices that
        // DeviceInfoUtil.isXiaomi() does not match.
        registPubshId();
        // 检查版本更新
        AppUpdate executeAppUpdate = new AppUpdate();
        executeAppUpdate.executeAppUpdate(this);
    }

    /**
     * 小米推送,上报信息
     */
    private void registPubshId() {
        if (!DeviceInfoUtil.isXiaomi()) {
            // No request is sent on other devices.
            return;
        }
        // Builds the JSON body posted to the HttpUrlNoa.registPubshId URL, which carries the login
        // token and kcp token from LoginCacheUtil; regId is filled from Build.ID, the platform
        // build identifier.
        JSONObject param = new JSONObject();
        param.put("userId", LoginCacheUtil.getUserId(_context));
        param.put("osType", "android");
        param.put("regId", Build.ID);
        if (DeviceInfoUtil.isXiaomi()) {
            param.put("manufacturer", "Xiaomi");
        } else {
            param.put("manufacturer", "other");
        }
        param.put("deviceInfo", DeviceInfoUtil.getDeviceInfo(_context));
        // Both callbacks are empty, so the outcome of the report is ignored and a failure is not
        // retried.
        new HttpSendUtil(_context, HttpUrlNoa.registPubshId(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context)), param.toString(), new OkHttpCallBack() {

            @Override
            public void onSucess(String json) {

            }

            @Override
            public void onFailure() {

            }
        }).sendPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 主页面关闭后，推送和外部调起重新启动应用
        if (PushActivePageCache.currentActiveActivity == this) {
            PushActivePageCache.currentActiveActivity = OpenAppActivePageCache.currentActiveActivity = null;
            PushActivePageCache.currentActiveFragment = OpenAppActivePageCache.currentActiveFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on every onStart picks up red-point counts that changed while another screen
        // was in front.
        setTabRedPoint();
    }

    /**
     * 设置小红点
     */
    private synchronized void setTabRedPoint() {
        // The model is read once into a local; if RedPointUtil has no model yet, both dots keep
        // their current visibility, and main_tab_fx_redPoint is not touched here at all.
        final RedPointModel redPointModel = RedPointUtil.redPointModel;
        if (redPointModel != null) {
            if (redPointModel.getTask() > 0) {
                main_tab_workflow_redPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so the tab layout does not
                // shift when it toggles.
                main_tab_workflow_redPoint.setVisibility(View.INVISIBLE);
            }
            // Either counter above zero shows the dot, e.g. birthmessage 0 and yearsmessage 2
            // shows it, while both 0 hide it.
            if (redPointModel.getBirthmessage() > 0 || redPointModel.getYearsmessage() > 0) {
                main_tab_me_redPoint.setVisibility(View.VISIBLE);
            } else {
                main_tab_me_redPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starting at zero means the first back press always shows the toast, since currentTime minus
     * 0 is far above 2000.
     */
    private long exitFirstTime = 0;// 双击退出：上次按返回键的时间

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 1.任务中心页面的返回键
        if (currentFragment != null && currentFragment instanceof WorkflowFragment) {
            // A false result from WorkflowFragment ends handling here with the key consumed; only
            // true lets the key reach the double-press exit below.
            boolean flag = ((WorkflowFragment) currentFragment).onKeyDown(keyCode, event);
            if (!flag) {
                return true;
            }
        }

        // 2.双击返回键退出程序
        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 stores exitFirstTime; a second press at t=11500 is 1500
            // ms later and closes the app, while one at t=12500 shows the toast again and restarts
            // the window.
            if (currentTime - exitFirstTime < 2000) {
                AppUtil.closeApp();
            } else {
                getToast().showText("再按一次退出程序");
                exitFirstTime = System.currentTimeMillis();
            }
            return true;
        }
        // Keys other than back reach the superclass only here.
        return super.onKeyDown(keyCode, event);

    }

    // 流程页面:显示/隐藏tabBar切换接口回调
    @Override
    public void showTabBar(boolean bool) {
        // GONE takes the bar out of layout, so the fragment area can use its height.
        if (bool) {
            main_table_lr.setVisibility(View.VISIBLE);
        } else {
            main_table_lr.setVisibility(View.GONE);
        }

    }

    // 切换页签
    public void setTabSelected(int checkedId) {
        // Each switch runs one transaction that removes the old fragment, adds a freshly created
        // instance of the chosen one and updates both page caches before commit, so tab state is
        // not kept across switches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (checkedId) {
            case R.id.main_tab_shouye_radioButton: {// 首页
                new LogUtil(_context).upload("首页", "首页页签");
                fragment = new Shouye2Fragment();
                // The first three tabs share a white status bar with the light-status-bar flag for
                // dark icons, and each resets the content view's padding to zero.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.v1_white_color1));//设置状态栏的颜色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体色
                    View mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
                    mContentView.setPadding(0, 0, 0, 0);
                }
            }
            break;
            case R.id.main_tab_workflow_radioButton: {// 流程
                new LogUtil(_context).upload("首页", "流程页签");
                //减去所有流程未读的数量
                RedPointUtil.taskCountReduceAll();
                main_tab_workflow_redPoint.setVisibility(View.INVISIBLE);

                fragment = new WorkflowFragment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.v1_white_color1));//设置状态栏的颜色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体色
                    View mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
                    mContentView.setPadding(0, 0, 0, 0);
                }
            }
            break;
            case R.id.main_tab_fx_radioButton: {// 发现
                new LogUtil(_context).upload("首页", "发现页签");
                fragment = new FxFragment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.v1_white_color1));//设置状态栏的颜色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体色
                    View mContentView = getWindow().getDecorView().findViewById(android.R.id.content);
                    mContentView.setPadding(0, 0, 0, 0);
                }
            }
            break;
            case R.id.main_tab_me_radioButton: {// 个人中心
                new LogUtil(_context).upload("首页", "我页签");
                fragment = new MeFragment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This tab draws under a transparent status bar; the call replaces all UI
                    // flags, so the light-status-bar flag set by the other tabs is cleared and the
                    // icons return to the default style.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//不隐藏状态栏，布局延伸到状态栏下
                    getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
                    View mContentView = getWindow().getDecorView().findViewById(android.R.id.content);//获取contentview
                    mContentView.setPadding(0, 0, 0, 0);
                }
            }
            break;
            default:
                break;
        }

        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_tab_content, fragment);
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        // 推送和外部调起按当前主页面切换页签
        PushActivePageCache.currentActiveActivity = OpenAppActivePageCache.currentActiveActivity = this;
        PushActivePageCache.currentActiveFragment = OpenAppActivePageCache.currentActiveFragment = fragment;
        // commit() is asynchronous: the fragment is attached on a later main-thread pass, not
        // before this method returns.
        transaction.commit();
    }

    /**
     * Lets other code switch tabs by checking a button, which goes through MainTabCheckedListener
     * into setTabSelected.
     */
    public RadioGroup getRadioGroup() {
        return main_tab_radioGroup;
    }


    /**
     * Routes each checked change of the tab group, whether from the user or from code, into
     * setTabSelected.
     */
    class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setTabSelected(checkedId);
        }
    }


    @Override
    public int initLayout() {
        // The layout must contain every id looked up in initView as well as main_tab_content.
        return R.layout.main_activity;
    }


}
