/*
 * Changes the current user's password. Three password inputs decide whether the loading button is
 * enabled. A click checks the inputs and then posts the userId, the old password and the new
 * password as JSON to an endpoint built from the cached token. The HTTP callbacks only post a
 * Message to the activity's handler (what 1 carries the response body, what 2 means failure), and
 * handleMsg does all the UI work. The button's loading flag is set before sending, cleared in both
 * handler branches, and also blocks repeat submits.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomInputPwd;

/**
 * 修改密码
 */
public class SeetingModifyPwdActivity extends BaseActivity {

    private CustomInputPwd modify_pwd_oldpwd;//旧密码
    private CustomInputPwd modify_pwd_newpwd1;//新密码
    private CustomInputPwd modify_pwd_newpwd2;//新密码
    /**
     * Tapping this icon finishes the activity.
     */
    private ImageView modify_pwd_guanbi;
    private LoadingButton modify_btn;   //修改密码按钮
    /**
     * Reports when the soft keyboard appears or hides, so the form can scroll.
     */
    private KeyboardLayout modify_pwd_keyboardLayout;
    private ScrollView modify_pwd_scroll;

    @Override
    public int initLayout() {
        return R.layout.me_seeting_modify_pwd;
    }

    @Override
    public void initView() {
        // initData dereferences all of these fields, so they must be assigned first.
        modify_pwd_guanbi = (ImageView) this.findViewById(R.id.modify_pwd_guanbi);
        modify_pwd_newpwd1 = (CustomInputPwd) this.findViewById(R.id.modify_pwd_newpwd1);
        modify_pwd_newpwd2 = (CustomInputPwd) this.findViewById(R.id.modify_pwd_newpwd2);
        modify_pwd_oldpwd = (CustomInputPwd) this.findViewById(R.id.modify_pwd_oldpwd);
        modify_btn = (LoadingButton) this.findViewById(R.id.modify_btn);
        modify_pwd_keyboardLayout = (KeyboardLayout) findViewById(R.id.modify_pwd_keyboardLayout);
        modify_pwd_scroll = (ScrollView) findViewById(R.id.modify_pwd_scroll);
    }

    @Override
    public void initData() {
        //关闭按钮
        modify_pwd_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Button不可用：任一输入框为空
        modify_pwd_newpwd1.setTextChangedListener(new TextListener());
        //Button不可用：任一输入框为空
        modify_pwd_newpwd2.setTextChangedListener(new TextListener());
        //Button不可用：任一输入框为空
        modify_pwd_oldpwd.setTextChangedListener(new TextListener());
        // The listener goes on LoadingButton's inner button view, not on the LoadingButton
        // wrapper.
        modify_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is in flight the click is ignored, so only one submit runs at a
                // time until handleMsg clears the loading flag.
                if (modify_btn.getShowLoading()) {
                    return;
                }
                // Inputs are trimmed, so "abc " and "abc" count as matching, and the trimmed "abc"
                // is what gets sent.
                String newPwd1 = modify_pwd_newpwd1.getInputView().getText().toString().trim();
                String newPwd2 = modify_pwd_newpwd2.getInputView().getText().toString().trim();
                String oldPwd = modify_pwd_oldpwd.getInputView().getText().toString().trim();
                // Checks run in order and only the first failure is shown. For example, old "a"
                // with new entries "x" and "y" passes the empty checks and reaches the mismatch
                // toast.
                if ("".equals(oldPwd)) {
                    getToast().showText("旧密码不能为空");
                } else if ("".equals(newPwd1) || "".equals(newPwd2)) {
                    getToast().showText("新密码不能为空!");
                } else if (!newPwd1.equals(newPwd2)) {
                    getToast().showText("两次输入的密码不一致");
                } else {
                    // The old password becomes pwd1 in the request and the confirmed new password
                    // becomes pwd2.
                    submitMidifyPwd(oldPwd, newPwd1);
                }
            }
        });
        modify_pwd_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // Only the keyboard opening is handled; hiding it changes nothing.
                if (isActive) {
                    scrollToBottom();
                }
            }
        });
    }


    /**
     * Shared by all three inputs. Each change re-reads every field instead of using the edited
     * text alone.
     */
    class TextListener implements CustomInputPwd.TextChangedListener {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String newPwd1 = StringUtil.nullToEmpty(modify_pwd_newpwd1.getInputView().getText().toString()).trim();
            String newPwd2 = StringUtil.nullToEmpty(modify_pwd_newpwd2.getInputView().getText().toString()).trim();
            String oldPwd = StringUtil.nullToEmpty(modify_pwd_oldpwd.getInputView().getText()).toString().trim();
            // Enabled only when all three fields are non-empty after trimming, so an old password
            // of "  " keeps the button disabled.
            if (!"".equals(newPwd1) && !"".equals(newPwd2) && !"".equals(oldPwd)) {
                modify_btn.setButtonEnabled(true);
            } else {
                modify_btn.setButtonEnabled(false);
            }
        }

    }

    //修改密码
    private void submitMidifyPwd(String pwd1, String pwd2) {
        JSONObject object = new JSONObject();
        object.put("userId", UserCache.getUserModel(_context).getUserid());
        object.put("pwd1", pwd1);
        object.put("pwd2", pwd2);
        // Set before sending so the click guard already sees a pending request.
        modify_btn.setShowLoading(true); //显示lodingButton动画
        // Neither callback touches views; each only hands a Message to _handler, and handleMsg
        // reacts to it.
        HttpSendUtil instance = new HttpSendUtil(_context, HttpUrlNoa.getSeetingModifyPwd(LoginCacheUtil.getKcpToken(_context)), object.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 2;
                _handler.sendMessage(message);
            }

            @Override
            public void onSucess(String content) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = content;
                _handler.sendMessage(message);
            }
        });
        instance.sendPost();
    }


    @Override
    public void handleMsg(Message msg) {
        JSONObject object;
        switch (msg.what) {
            case 1:            //请求返回
                try {
                    // If parsing yields null, no toast is shown, but loading is still switched off
                    // below.
                    object = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                    if (object != null) {
                        boolean success = object.getBooleanValue("success");
                        String message = object.getString("message");
                        if (success) {
                            getToast().showText("密码重新设置成功");
                            //修改密码后退出，重新登录
                            LoginIni.exitLoginClearData(_context);
                            Intent intent = new Intent(_context, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            getToast().showText(message);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response shows the raw response text
                    // instead.
                    getToast().showText((String) msg.obj);
                }
                // Runs after every case-1 outcome, including the null-object path, so the button
                // becomes usable again.
                modify_btn.setShowLoading(false); //关闭lodingButton动画
                break;
            case 2:            //网络异常
                getToast().showText("网络异常");
                modify_btn.setShowLoading(false); //关闭lodingButton动画
                break;
        }
    }

    private void scrollToBottom() {
        // Queued on the scroll view to run 100 ms later instead of scrolling immediately.
        modify_pwd_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getBottom is the view's bottom edge in its parent's coordinates. Used as the
                // target y, it is clamped by ScrollView to the largest valid offset, so the view
                // lands at the end of its content.
                modify_pwd_scroll.smoothScrollTo(0, modify_pwd_scroll.getBottom());
            }
        }, 100);
    }
}
