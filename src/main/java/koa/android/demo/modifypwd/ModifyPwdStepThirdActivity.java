/*
 * Last step of a password reset: it reads the userId and yzm extras, lets the user type a new
 * password twice and sends the three values to the server. A TextListener on both inputs enables
 * the button only while both trimmed values are non-empty, and the click handler checks again for
 * empty input and for a mismatch before storing pwd and calling submitMidifyPwd. That method marks
 * the button as loading and posts the request, whose callbacks send what 1 with the body, or what
 * 2, to _handler. handleMsg shows the outcome, opens LoginActivity after a successful reset and
 * clears the loading state.
 */
package koa.android.demo.modifypwd;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomInputPwd;

/**
 * 设置新密码
 *
 */
public class ModifyPwdStepThirdActivity extends BaseActivity {
    /**
     * Robust patch slot for this activity's own methods; the anonymous and inner classes each
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout modify_loading_lr;
    private ImageView modify_pwd_guanbi;
    private KeyboardLayout modify_pwd_keyboardLayout;
    private CustomInputPwd modify_pwd_newpwd1;
    private CustomInputPwd modify_pwd_newpwd2;
    private ScrollView modify_pwd_scroll;
    private LoadingButton modify_pwd_third_btn;
    /**
     * pwd is set by the click handler just before submitMidifyPwd reads it; userId and yzm come
     * from the starting intent.
     */
    String pwd;
    String userId;
    String yzm;

    @Override
    public int initLayout() {
        return R.layout.modify_pwd_third;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.modify_pwd_guanbi = (ImageView) findViewById(R.id.modify_pwd_guanbi);
        this.modify_pwd_newpwd1 = (CustomInputPwd) findViewById(R.id.modify_pwd_newpwd1);
        this.modify_pwd_newpwd2 = (CustomInputPwd) findViewById(R.id.modify_pwd_newpwd2);
        this.modify_pwd_third_btn = (LoadingButton) findViewById(R.id.modify_pwd_third_btn);
        this.modify_pwd_keyboardLayout = (KeyboardLayout) findViewById(R.id.modify_pwd_keyboardLayout);
        this.modify_pwd_scroll = (ScrollView) findViewById(R.id.modify_pwd_scroll);
        this.modify_loading_lr = (LinearLayout) findViewById(R.id.modify_loading_lr);
        // The extras are read once, after the views are bound; getStringExtra gives null for any
        // extra the intent does not carry.
        Intent intent = getIntent();
        this.userId = intent.getStringExtra("userId");
        this.yzm = intent.getStringExtra("yzm");
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The close icon ends the screen without sending anything.
        this.modify_pwd_guanbi.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1045, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ModifyPwdStepThirdActivity.this.finish();
            }
        });
        // Both inputs get the same listener logic, so editing either one rechecks the pair.
        this.modify_pwd_newpwd1.setTextChangedListener(new TextListener());
        this.modify_pwd_newpwd2.setTextChangedListener(new TextListener());
        this.modify_pwd_third_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1046, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // These reads trim the text but skip nullToEmpty, unlike TextListener.
                String newPwd = ModifyPwdStepThirdActivity.this.modify_pwd_newpwd1.getInputView().getText().toString().trim();
                String confirmPwd = ModifyPwdStepThirdActivity.this.modify_pwd_newpwd2.getInputView().getText().toString().trim();
                // Empty input is checked first, then a mismatch; e.g. "abc1 " and "abc1" trim to
                // the same value and are sent as "abc1", while "abc1" and "abc2" show the mismatch
                // toast and send nothing.
                if (!"".equals(newPwd) && !"".equals(confirmPwd)) {
                    if (!newPwd.equals(confirmPwd)) {
                        Toast.makeText(ModifyPwdStepThirdActivity.this._context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ModifyPwdStepThirdActivity.this.pwd = newPwd;
                    ModifyPwdStepThirdActivity.this.submitMidifyPwd();
                    return;
                }
                // Reached when either trimmed input is empty.
                Toast.makeText(ModifyPwdStepThirdActivity.this._context, "密码不能为空!", Toast.LENGTH_SHORT).show();
            }
        });
        this.modify_pwd_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (PatchProxy.proxy(new Object[]{new Byte(isActive ? (byte) 1 : (byte) 0), new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1047, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the keyboard-shown event acts; hiding the keyboard leaves the scroll
                // position unchanged.
                if (isActive) {
                    ModifyPwdStepThirdActivity.this.scrollToBottom();
                }
            }
        });
    }

    private void submitMidifyPwd() {
        // Returns early while the button shows loading, so repeated taps during a pending request
        // send nothing; the flag is cleared only in handleMsg.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], Void.TYPE).isSupported || this.modify_pwd_third_btn.getShowLoading()) {
            return;
        }
        this.modify_pwd_third_btn.setShowLoading(true);
        JSONObject params = new JSONObject();
        // adzh carries userId unchanged, yzm the value from the intent and pwd the trimmed new
        // password.
        params.put("adzh", this.userId);
        params.put("yzm", this.yzm);
        params.put("pwd", this.pwd);
        new HttpSendUtil(_context, HttpUrlNoa.getModifyPwdCheckUserThird(), params.toString(), new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1049, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the raw body is passed on; parsing and every change to the views happen in
                // handleMsg.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                ModifyPwdStepThirdActivity.this._handler.sendMessage(message);
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1048, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                // what 2 carries no body; handleMsg shows a network-error toast for it.
                message.what = 2;
                ModifyPwdStepThirdActivity.this._handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1043, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                getToast().showText("网络异常");
            }
        } else {
            // Any exception while parsing or reading the result lands in the catch, which shows
            // the raw response body as the toast text.
            try {
                JSONObject resultObject = JsonUtils.stringToJsonObject(_context, (String) message.obj);
                if (resultObject != null) {
                    boolean success = resultObject.getBooleanValue("success");
                    // The message field is read before the branch but shown only when success is
                    // false.
                    String errorMessage = resultObject.getString("message");
                    if (success) {
                        getToast().showText("密码重新设置成功");
                        // After a successful reset, opens the login screen and finishes this one.
                        startActivity(new Intent(_context, LoginActivity.class));
                        finish();
                    } else {
                        getToast().showText(errorMessage);
                    }
                }
            } catch (Exception e) {
                getToast().showText((String) message.obj);
            }
        }
        // Runs for every message code, also after the catch, so the button always leaves loading.
        this.modify_pwd_third_btn.setShowLoading(false);
    }

    /**
     * After any edit, recomputes the button's enabled state from both inputs; the event arguments
     * are ignored.
     */
    class TextListener implements CustomInputPwd.TextChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        TextListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 1051, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            String newPwd = StringUtil.nullToEmpty(ModifyPwdStepThirdActivity.this.modify_pwd_newpwd1.getInputView().getText().toString()).trim();
            String confirmPwd = StringUtil.nullToEmpty(ModifyPwdStepThirdActivity.this.modify_pwd_newpwd2.getInputView().getText().toString()).trim();
            // Example: "abc" and "   " leave an empty confirmation after trimming, so the button
            // is disabled; the two values are not compared here.
            if ("".equals(newPwd) || "".equals(confirmPwd)) {
                ModifyPwdStepThirdActivity.this.modify_pwd_third_btn.setButtonEnabled(false);
            } else {
                ModifyPwdStepThirdActivity.this.modify_pwd_third_btn.setButtonEnabled(true);
            }
        }
    }

    /**
     * Queues the scroll to run 100 ms later on the scroll view instead of scrolling at once.
     */
    private void scrollToBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.modify_pwd_scroll.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1050, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Scrolls vertically to the scroll view's own bottom coordinate, keeping x at 0.
                ModifyPwdStepThirdActivity.this.modify_pwd_scroll.smoothScrollTo(0, ModifyPwdStepThirdActivity.this.modify_pwd_scroll.getBottom());
            }
        }, 100L);
    }
}
