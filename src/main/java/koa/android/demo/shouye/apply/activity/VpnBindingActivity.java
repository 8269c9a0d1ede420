/*
 * Lets the signed-in user bind a VPN token by entering their OA password, token serial number and
 * dynamic code, then posting them to the server. initView looks up the widgets, and initData wires
 * them. A shared text watcher enables the login button only while all three fields hold non-blank
 * text. A click re-validates the fields and calls executeVpnBinding. That method's HTTP callbacks
 * post message code 1 (with the response body) or code 2 to _handler, and handleMsg reads those
 * same codes to show the outcome and stop the button's loading state.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.shouye.apply.model.VpmBindingResultModel;
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomInputPwd;

/**
 * 名称:VPN绑定
 */
public class VpnBindingActivity extends BaseActivity {
    private ImageView shouye_app_vpnbinding_guanbi;//关闭
    private CustomInputPwd shouye_app_vpnbinding_pwd;//oa密码
    private CustomInputPwd shouye_app_vpnbinding_xlh;//令牌序列号
    private CustomInputPwd shouye_app_vpnbinding_dtkl;//动态口令
    private LoadingButton shouye_app_vpnbinding_btn;//登陆按钮

    private TextView shouye_app_vpnbinding_userInfo;//用户信息
    private TextView shouye_app_vpnbinding_sm;//说明
    private KeyboardLayout shouye_app_vpnbinding_keyboardLayout;//键盘监听
    /**
     * Also used to post the delayed close after a successful binding.
     */
    private ScrollView shouye_app_vpnbinding_scroll;

    @Override
    public int initLayout() {
        return R.layout.shouye_app_vpn_binding;
    }

    @Override
    public void initView() {

        shouye_app_vpnbinding_guanbi = (ImageView) findViewById(R.id.shouye_app_vpnbinding_guanbi);
        shouye_app_vpnbinding_pwd = (CustomInputPwd) findViewById(R.id.shouye_app_vpnbinding_pwd);
        shouye_app_vpnbinding_xlh = (CustomInputPwd) findViewById(R.id.shouye_app_vpnbinding_xlh);
        shouye_app_vpnbinding_dtkl = (CustomInputPwd) findViewById(R.id.shouye_app_vpnbinding_dtkl);
        shouye_app_vpnbinding_btn = (LoadingButton) findViewById(R.id.shouye_app_vpnbinding_btn);

        shouye_app_vpnbinding_userInfo = (TextView) findViewById(R.id.shouye_app_vpnbinding_userInfo);
        shouye_app_vpnbinding_sm = (TextView) findViewById(R.id.shouye_app_vpnbinding_sm);
        shouye_app_vpnbinding_keyboardLayout = (KeyboardLayout) findViewById(R.id.shouye_app_vpnbinding_keyboardLayout);
        shouye_app_vpnbinding_scroll = (ScrollView) findViewById(R.id.shouye_app_vpnbinding_scroll);

    }

    @Override
    public void initData() {
        //初始化View
        shouye_app_vpnbinding_userInfo.setText(UserCache.getUserModel(_context).getUserid()+"<"+UserCache.getUserModel(_context).getUsername()+">");

        //关闭按钮
        shouye_app_vpnbinding_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //说明
        shouye_app_vpnbinding_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context, VpnBindingSmActivity.class);
                startActivity(intent);
            }
        });

        //三个文本框的监听
        shouye_app_vpnbinding_pwd.setTextChangedListener(new TextListener());
        shouye_app_vpnbinding_xlh.setTextChangedListener(new TextListener());
        shouye_app_vpnbinding_dtkl.setTextChangedListener(new TextListener());

        //登陆
        shouye_app_vpnbinding_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = shouye_app_vpnbinding_pwd.getInputView().getText().toString().trim();
                String lpxlh = shouye_app_vpnbinding_xlh.getInputView().getText().toString().trim();
                String dtkl = shouye_app_vpnbinding_dtkl.getInputView().getText().toString().trim();
                // Checked in field order, so only the first empty field is reported; text made
                // only of spaces counts as empty because of the trim above.
                if ("".equals(pwd)) {
                    getToast().showText("OA密码不能为空");
                    return;
                } else if ("".equals(lpxlh)) {
                    getToast().showText("令牌序列号不能为空!");
                    return;
                } else if ("".equals(dtkl)) {
                    getToast().showText("动态口令不能为空!");
                    return;
                }
                executeVpnBinding(pwd, lpxlh, dtkl);
            }

        });
        //键盘状态改变
        shouye_app_vpnbinding_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int softKeyboardHeight) {
                // Only the keyboard opening triggers a scroll; closing it leaves the position
                // alone.
                if (isActive) {
                    scrollToBottom();
                }
            }
        });

    }

    /**
     * 执行VPN绑定请求
     */
    private void executeVpnBinding(String pwd, String lpxlh, String dtkl) {
        // Loading is shown before the request and is turned off only in handleMsg, which covers
        // both the success and failure codes.
        shouye_app_vpnbinding_btn.setShowLoading(true);//正在处理中…btn
        JSONObject object = new JSONObject();
        // The user id from the cache is sent as "adzh" next to the three typed values.
        object.put("adzh", UserCache.getUserModel(_context).getUserid());
        object.put("pwd", pwd);
        object.put("lpxlh", lpxlh);
        object.put("dtkl", dtkl);

        // The request URL carries the login token, and the body is the JSON built above.
        HttpSendUtil sendUtil = new HttpSendUtil(_context, HttpUrlNoa.getExecuteVpnBinding(LoginCacheUtil.getToken(_context)), object.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 2;
                // Code 2 carries no payload; handleMsg turns it into a network-error toast.
                _handler.sendMessage(message);
            }

            @Override
            public void onSucess(String str) {
                Message message = Message.obtain();
                message.what = 1;
                // The raw response string travels in obj and is cast back to String under case 1.
                message.obj = str;
                _handler.sendMessage(message);
            }
        });
        sendUtil.sendPost();


    }


    /**
     * 处理消息
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                String responseStr = (String) msg.obj;
                CommonResultModel<VpmBindingResultModel> model = null;
                try {
                    // The TypeReference keeps the generic data type, so getData() returns a
                    // VpmBindingResultModel.
                    model = JSONObject.parseObject(responseStr, new TypeReference<CommonResultModel<VpmBindingResultModel>>() {
                    });
                } catch (JSONException e) {
                    // Unparseable JSON is treated like an unsuccessful reply: no toast is shown,
                    // and only the loading state is cleared.
                    model = null;
                }
                if (model != null && model.isSuccess()) {
                    // result 0 means the server rejected the binding; any other value, such as 1,
                    // counts as success, and either way the server's msg is shown.
                    if (model.getData().getResult() == 0) {//执行失败
                        getToast().showCustomErrorIcon(model.getData().getMsg());
                    } else {//执行成功
                        getToast().showCustomSucessIcon(model.getData().getMsg());
                        // Waits one second so the success toast is seen before the screen
                        // closes. The close is posted with a delay, so the handler thread is
                        // not blocked.
                        shouye_app_vpnbinding_scroll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    }
                }
                break;
            case 2://网络异常

                getToast().showText("网络异常");

                break;
        }
        // Runs after both message codes, including a failed request or an unparsed response.
        shouye_app_vpnbinding_btn.setShowLoading(false);//停止动画
    }

    /**
     * 软件盘打开，自动滚动到底部
     */
    private void scrollToBottom() {
        // Scrolling after a 100 ms delay, rather than at once, lets the keyboard state change
        // finish before the scroll runs.
        shouye_app_vpnbinding_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Targets y equal to the scroll view's bottom edge, moving the content as far down
                // as that offset allows so the lower inputs and button stay in view.
                shouye_app_vpnbinding_scroll.smoothScrollTo(0, shouye_app_vpnbinding_scroll.getBottom());
            }
        }, 100);
    }


    /**
     * An inner class, so it reads the activity's three input fields directly no matter which field
     * fired.
     */
    class TextListener implements CustomInputPwd.TextChangedListener {

        /**
         * Left empty because the button state is computed once the edit is complete.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //开始激活Button，如果任何一个框不符合条件
            String pwd = StringUtil.nullToEmpty(shouye_app_vpnbinding_pwd.getInputView().getText().toString()).trim();
            String lpxlh = StringUtil.nullToEmpty(shouye_app_vpnbinding_xlh.getInputView().getText().toString()).trim();
            // Here the Editable itself is passed through nullToEmpty before toString, unlike the
            // two lines above.
            String dtkl = StringUtil.nullToEmpty(shouye_app_vpnbinding_dtkl.getInputView().getText()).toString().trim();
            if ("".equals(pwd) || "".equals(lpxlh) || "".equals(dtkl)) {
                shouye_app_vpnbinding_btn.setButtonEnabled(false);
            } else {
                shouye_app_vpnbinding_btn.setButtonEnabled(true);
            }


        }
    }
}
