/*
 * Runs the login screen: it reads an id and password, enables the login button only when both are
 * non-blank, and posts the credentials with Base64-encoded app headers to the direct-login URL.
 * Network callbacks never update views themselves; they post numbered messages to _handler, and
 * handleMsg reacts to them. A successful login triggers a ping, and the ping outcome decides the
 * next screen. Either the app makes a second login, loads red points and opens MainActivity or the
 * fingerprint prompt, or it goes straight to EmailLpActivity. The id and password typed at click
 * time stay in fields so later messages can use them, and message 1 must set resultModel before
 * message 3 or 4 reads it.
 */
package koa.android.demo.login.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import java.util.HashMap;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaSso;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.redpoint.util.RedPointCallBack;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.login.model.LoginResultModel;
import koa.android.demo.login.util.KoaLoginUtil;
import koa.android.demo.main.activity.MainActivity;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.me.model.UserSeetingLocalModel;
import koa.android.demo.modifypwd.ModifyPwdStepFirstActivity;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.shouye.apply.cache.EmailLpCache;
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomLoginInput;
import koa.android.demo.welcome.cache.PingUtil;

/**
 * <p><b>登录</b></p>
 */
public class LoginActivity extends BaseActivity {

    /**
     * 用户ID
     */
    private CustomLoginInput userId;
    /**
     * 密码
     */
    private CustomLoginInput password;
    /**
     * 登录按钮
     */
    private LoadingButton loginBtn;
    /**
     * 修改密码按钮
     */
    private TextView loginModifyPwdBtn;
    /**
     * Set on each click; handleMsg reads them when the response arrives, so they carry the id
     * and password into the cache and the follow-up login. The id is trimmed, the password is
     * kept exactly as typed.
     */
    String userIdText = "";
    String passwordText = "";
    /**
     * 监听键盘弹出和隐藏的布局
     */
    private KeyboardLayout login_keyboardLayout;
    /**
     * 登录滚动试图
     */
    private ScrollView login_scroll;
    /**
     * 登录内容试图
     */
    private LinearLayout login_conent;
    /**
     * 登录结果
     */
    private LoginResultModel resultModel;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows the hint rather than closing the app.
     */
    private long exitFirstTime = 0;

    @Override
    public int initLayout() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        // 用户ID
        userId = (CustomLoginInput) findViewById(R.id.userId);
        // 密码
        password = (CustomLoginInput) findViewById(R.id.password);
        // 登录按钮
        loginBtn = (LoadingButton) findViewById(R.id.loginBtn);
        // 修改密码按钮
        loginModifyPwdBtn = (TextView) findViewById(R.id.loginModifyPwdBtn);
        // 监听键盘的布局
        login_keyboardLayout = (KeyboardLayout) findViewById(R.id.login_keyboardLayout);
        // 登录滚动试图
        login_scroll = (ScrollView) findViewById(R.id.login_scroll);
        // 登录内容试图
        login_conent = (LinearLayout) findViewById(R.id.login_conent);

        // 设置登录按钮点击事件
        loginBtn.getButtonView().setOnClickListener(new loginButtonClickListener());
        // 设置登录父试图点击事件,用来关闭键盘
        login_conent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramV) {
                AppUtil.closeKeyboard(_parentActivity);
            }
        });
        // 设置登录按钮格式
        setLoginButtonStyle();
        // 点击修改密码
        loginModifyPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramV) {
                Intent intent = new Intent(_context, ModifyPwdStepFirstActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * <p><b>登录按钮点击事件</b></p>
     */
    class loginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // While a request is in flight the button shows loading, and returning here stops a
            // second tap from sending a duplicate login.
            if (loginBtn.getShowLoading()) {
                return;
            }
            AppUtil.closeKeyboard(_parentActivity);
            // 设置用户id
            userIdText = StringUtil.nullToEmpty(userId.getInputView().getText()).trim();
            // 设置密码
            passwordText = StringUtil.nullToEmpty(password.getInputView().getText());
            // 登录前判断，用户id或密码不能为空
            if ("".equals(userIdText.trim())) {
                // Same blank test as setLoginButtonStyle, repeated because this handler reads the
                // inputs itself; an id made only of spaces is rejected.
                getToast().showText("账号不能为空,请输入！");
                return;
            }
            // 判断密码
            if ("".equals(passwordText.trim())) {
                // A password made only of spaces counts as blank, yet a password with surrounding
                // spaces is sent untrimmed.
                getToast().showText("密码不能为空，请输入！");
                return;
            }
            // 上传日志
            new LogUtil(_context).upload("登录", "");
            // 直接去登录
            executeLogin(userIdText.toUpperCase(), passwordText);
        }
    }

    @Override
    public void initData() {
        // 设置用户id
        userId.getInputView().setText(StringUtil.nullToEmpty(LoginCacheUtil.getUserId(LoginActivity.this)));
        // 隐藏清除按钮
        userId.getDelView().setVisibility(View.GONE);
        // 设置内容变化事件,用于设置登录按钮格式
        userId.setTextChangedListener(new CustomLoginInput.TextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 设置登录按钮点击和不可点击格式
                setLoginButtonStyle();
            }
        });
        // 设置密码内容变化事件,用于设置登录按钮格式
        password.setTextChangedListener(new CustomLoginInput.TextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 设置登录按钮点击和不可点击格式
                setLoginButtonStyle();
            }
        });
        // 设置键盘出现或者隐藏变化事件
        login_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {

                // Only the keyboard opening scrolls; closing it leaves the scroll position
                // unchanged.
                if (isActive) {
                    // 滚动到底部
                    LoginActivity.this.scrollToBottom();
                }
            }
        });


    }

    /**
     * <p><b>滚动到底部</b></p>
     */
    private void scrollToBottom() {
        // 延迟100毫秒后滚动
        login_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // smoothScrollTo clamps the target to the scrollable range, so using the view's
                // bottom edge moves the content as far down as it can go, keeping the inputs and
                // button above the keyboard.
                login_scroll.smoothScrollTo(0, login_scroll.getBottom());
            }
        }, 100);
    }

    /**
     * <p><b>设置登录按钮格式</b></p>
     * <p><b>如果输入框没有输入用户ID和密码的话按钮不可点击,反之可点击</b></p>
     */
    private void setLoginButtonStyle() {
        // 设置用户id
        String userIdText = StringUtil.nullToEmpty(userId.getInputView().getText()).trim();
        // 设置密码
        String passwordText = StringUtil.nullToEmpty(password.getInputView().getText());
        // 判断用户id或密码是否为空
        if (!"".equals(userIdText.trim()) && !"".equals(passwordText.trim())) {
            // Enabled only when both inputs hold a non-space character; for example id "ab" with
            // password " " keeps the button disabled.
            loginBtn.setButtonEnabled(true);
        } else {
            loginBtn.setButtonEnabled(false);
        }
    }

    /**
     * <p><b>执行登录操作</b></p>
     * <p><b>@param userId:用户id</b></p>
     * <p><b>@param passWord:登录密码</b></p>
     */
    private void executeLogin(String userId, String passWord) {
        // Resets the EmailLpCache show flag to false at the start of each login attempt.
        EmailLpCache.setIsShow(_context,false);
        //封装Json对象
        JSONObject json = new JSONObject();
        // The username arrives upper-cased from the click handler, so "ab12" is sent as "AB12".
        json.put("username", userId);
        json.put("password", passWord);
        json.put("simple", true);
        json.put("deviceInfo", DeviceInfoUtil.getDeviceInfo(_context));

        //封装Http Header
        String noaAppIdEncode = Base64.encodeToString(AppGlobalConst.getNoaAppId().getBytes(), Base64.NO_WRAP).toString();
        // Both the app id and the secret are encoded with NO_WRAP, so no line break enters the
        // header value; calling toString on the resulting String returns the same text.
        String noaAppSecretEncode = Base64.encodeToString(AppGlobalConst.getNoaAppSecret().getBytes(), Base64.NO_WRAP).toString();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ks_app_id", noaAppIdEncode);
        headMap.put("ks_app_secret", noaAppSecretEncode);

        //修改登录按钮状态
        loginBtn.setShowLoading(true);

        //请求登录
        new HttpSendUtil(_context, HttpUrlNoaSso.getDirectLogin(), json.toString(), headMap, new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                // The callback posts to _handler instead of touching views, so handleMsg does the
                // UI work; what=1 carries the raw response body.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                // what=2 has no payload; handleMsg shows a network error and re-enables the
                // button.
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
        }
        ).sendPost();

    }

    /**
     * <p><b>执行ping操作</b></p>
     */
    private void executeNoaPing() {
        //封装Json对象
        JSONObject json = new JSONObject();

        //请求ping
        new HttpSendUtil(_context, HttpUrlNoa.getPingUrl(), json.toString(),
                new OkHttpCallBack() {
                    @Override
                    public void onSucess(String result) {
                        // what=3 carries the ping body; the ping is sent only after a successful
                        // login response.
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = result;
                        _handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure() {
                        // what=4 marks a ping failure; handleMsg still caches the login result and
                        // moves on.
                        Message msg = Message.obtain();
                        msg.what = 4;
                        _handler.sendMessage(msg);
                    }
                }
        ).sendPost();

    }

    @Override
    public void handleMsg(Message msg) {
        // Message codes: 1 is the login response, 2 a login failure, 3 the ping response and 4 a
        // ping failure; cases 3 and 4 read the resultModel that case 1 set.
        switch (msg.what) {
            case 1:
                try {
                    // Parsed into the field so the ping cases can later read the secret, uid and
                    // ldapOnly flag.
                    resultModel = com.alibaba.fastjson.JSONObject.parseObject((String) msg.obj, new com.alibaba.fastjson.TypeReference<LoginResultModel>() {
                    });
                    // A successful login keeps the button loading and chains to the ping; nothing
                    // is cached at this point.
                    if (resultModel != null && resultModel.isSuccess()) {
                        executeNoaPing();
                    } else {
                        // 设置用户id
                        LoginCacheUtil.setUserId(LoginActivity.this, userIdText.toUpperCase());
                        // 清空token和secret
                        LoginCacheUtil.setToken(LoginActivity.this, "");
                        // On a rejected login the id is still cached upper-cased for pre-filling,
                        // while the token, secret and KCP token are blanked so no credentials from
                        // an earlier login sit beside it.
                        LoginCacheUtil.setSecert(LoginActivity.this, "");
                        LoginCacheUtil.setKcpToken(LoginActivity.this, "");
                        getToast().showCustomErrorIcon(resultModel.getMessage());
                        loginBtn.setShowLoading(false);
                    }
                } catch (Exception e) {
                    // A parse error only resets the button; no message is shown to the user.
                    e.printStackTrace();
                    loginBtn.setShowLoading(false);
                }
                break;
            case 2:
                getToast().showCustomErrorIcon("网络异常");
                loginBtn.setShowLoading(false);
                break;
            case 3:
                com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject((String) msg.obj);
                // A null parse result, or a success field that is absent or not true, both count
                // as a failed ping.
                PingUtil.pingStatus = obj != null && Boolean.TRUE.equals(obj.getBoolean("success"));

                //保存LdapOnly
                LoginCacheUtil.setLdapOnly(_context, resultModel.isLdapOnly());
                // 设置用户id
                LoginCacheUtil.setUserId(LoginActivity.this, userIdText.toUpperCase());
                // 保存secret
                LoginCacheUtil.setSecert(LoginActivity.this, StringUtil.nullToEmpty(resultModel.getSecret()));
                //保存token
                LoginCacheUtil.setKcpToken(LoginActivity.this, StringUtil.nullToEmpty(resultModel.getUid()));
                //进行后续操作
                if (!resultModel.isLdapOnly() && PingUtil.pingStatus) {
                    //进行KCP后续登录
                    KoaLoginUtil koaLoginUtil = new KoaLoginUtil(_parentActivity, _context);
                    // The second login uses the trimmed id as typed, not upper-cased, together
                    // with the password kept from the click.
                    koaLoginUtil.executeLogin(userIdText, passwordText);
                    LoginIni.loadUser(LoginActivity.this);
                    LoginIni.restCacheData(LoginActivity.this);

                    // 加载数据
                    RedPointUtil.getRedPointData(_context, new RedPointCallBack() {
                        @Override
                        public void onSucess() {
                            //获取用户缓存设置
                            UserSeetingLocalModel model = UserSeetingLocalCache.getUserSeetingLocalModel(_context);
                            //未提示过且未开启指纹时,提示开启指纹
                            FingrerprintUtil fingrerprintUtil = new FingrerprintUtil(_parentActivity);
                            // The fingerprint prompt opens only when the device supports
                            // fingerprints, the user was never asked and fingerprint login is not
                            // already on; otherwise the user goes to MainActivity.
                            if (fingrerprintUtil.isFingerprintEnable() && !model.isTipFingrer() && !model.isFingrerStatus()) {
                                Intent intent = new Intent(LoginActivity.this, LoginTipFingrerActivity.class);
                                startActivity(intent);
                                finish();

                            } else {

                                //上传日志
                                new LogUtil(_context).upload("登录", "登录成功");
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }

                        @Override
                        public void onFailure() {
                            // runOnUiThread keeps the toast and the button reset on the main
                            // thread, whatever thread the red-point callback runs on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getToast().showCustomErrorIcon("请求超时");
                                    loginBtn.setShowLoading(false);
                                }
                            });
                        }
                    });
                } else {
                    //上传日志
                    new LogUtil(_context).upload("登录", "登录成功");
                    // LDAP-only accounts, or a failed ping, skip the second login and go to
                    // EmailLpActivity.
                    Intent intent = new Intent(LoginActivity.this, EmailLpActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case 4:
                // A ping failure caches the same login data as case 3. Because pingStatus has just
                // been set to false, the condition below is false and the user goes to
                // EmailLpActivity.
                PingUtil.pingStatus = false;
                //保存LdapOnly
                LoginCacheUtil.setLdapOnly(_context, resultModel.isLdapOnly());
                // 设置用户id
                LoginCacheUtil.setUserId(LoginActivity.this, userIdText.toUpperCase());
                // 保存secret
                LoginCacheUtil.setSecert(LoginActivity.this, StringUtil.nullToEmpty(resultModel.getSecret()));
                //保存token
                LoginCacheUtil.setKcpToken(LoginActivity.this, StringUtil.nullToEmpty(resultModel.getUid()));
                //进行后续操作
                if (!resultModel.isLdapOnly() && PingUtil.pingStatus) {

                } else {
                    //上传日志
                    new LogUtil(_context).upload("登录", "登录成功");
                    Intent intent = new Intent(LoginActivity.this, EmailLpActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }

    /**
     * <p><b>重写按键，如果初次点击返回按钮提示“再按一次退出程序”；如果两次点击按钮间小于两秒“关闭程序”</b></p>
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long newTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms close the app. Presses at t=5000 and t=6500 close
            // it; presses at t=5000 and t=7500 only show the hint again.
            if ((newTime - exitFirstTime) < 2000) {
                AppUtil.closeApp();
            } else {
                getToast().showText("再按一次退出程序");
                exitFirstTime = System.currentTimeMillis();
            }
            // Back is always consumed here, so the default back handling never runs on this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
