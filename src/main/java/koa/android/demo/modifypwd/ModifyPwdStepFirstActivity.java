/*
 * First step of a password reset: the user enters an email prefix, a name and a number, and the
 * screen asks the server to verify them. A TextListener on each input enables the submit button
 * only while all three trimmed values are non-empty. A click copies the inputs into emailPre,
 * userName and userNo and calls checkUserFirst, which marks the button as loading and posts the
 * values. The HTTP callbacks only send what 1 with the response body, or what 2, to _handler;
 * handleMsg turns that into a move to ModifyPwdStepTwoActivity or a toast, then clears the loading
 * state.
 */
package koa.android.demo.modifypwd;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomInput;

/**
 * 校验用户信息
 *
 */
public class ModifyPwdStepFirstActivity extends BaseActivity {
    /**
     * Robust patch slot for this activity's own methods; each anonymous and inner class here
     * declares its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * emailPre, userName and userNo hold the last submitted values; emailPre is read again in
     * handleMsg to build the userId extra.
     */
    String emailPre;
    private LinearLayout modify_loading_lr;
    private CustomInput modify_pwd_email;
    private LoadingButton modify_pwd_fist_btn;
    private ImageView modify_pwd_guanbi;
    private KeyboardLayout modify_pwd_keyboardLayout;
    private CustomInput modify_pwd_name;
    private ScrollView modify_pwd_scroll;
    private CustomInput modify_pwd_userNo;
    String userName;
    String userNo;

    @Override
    public int initLayout() {
        return R.layout.modify_pwd_first;
    }

    /**
     * Binds the fields to views of the modify_pwd_first layout; initData dereferences them, so it
     * has to run after this.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.modify_pwd_guanbi = (ImageView) findViewById(R.id.modify_pwd_guanbi);
        this.modify_pwd_email = (CustomInput) findViewById(R.id.modify_pwd_email);
        this.modify_pwd_name = (CustomInput) findViewById(R.id.modify_pwd_name);
        this.modify_pwd_userNo = (CustomInput) findViewById(R.id.modify_pwd_userNo);
        this.modify_pwd_fist_btn = (LoadingButton) findViewById(R.id.modify_pwd_fist_btn);
        this.modify_pwd_keyboardLayout = (KeyboardLayout) findViewById(R.id.modify_pwd_keyboardLayout);
        this.modify_pwd_scroll = (ScrollView) findViewById(R.id.modify_pwd_scroll);
        this.modify_loading_lr = (LinearLayout) findViewById(R.id.modify_loading_lr);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The close icon ends the screen without sending anything.
        this.modify_pwd_guanbi.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1033, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ModifyPwdStepFirstActivity.this.finish();
            }
        });
        // Each input gets the same listener logic, so editing any one of them rechecks all three
        // together.
        this.modify_pwd_email.setTextChangedListener(new TextListener());
        this.modify_pwd_name.setTextChangedListener(new TextListener());
        this.modify_pwd_userNo.setTextChangedListener(new TextListener());
        this.modify_pwd_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (PatchProxy.proxy(new Object[]{new Byte(isActive ? (byte) 1 : (byte) 0), new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1034, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the keyboard-shown event acts; hiding the keyboard leaves the scroll
                // position as it is.
                if (isActive) {
                    ModifyPwdStepFirstActivity.this.scrollToBottom();
                }
            }
        });
        this.modify_pwd_fist_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1035, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ModifyPwdStepFirstActivity activity = ModifyPwdStepFirstActivity.this;
                // Inputs are null-guarded and trimmed before use, e.g. " ab " becomes "ab"; case
                // is kept here and changed only when sent.
                activity.emailPre = StringUtil.nullToEmpty(activity.modify_pwd_email.getInputView().getText().toString()).trim();
                activity.userName = StringUtil.nullToEmpty(activity.modify_pwd_name.getInputView().getText().toString()).trim();
                activity.userNo = StringUtil.nullToEmpty(activity.modify_pwd_userNo.getInputView().getText().toString()).trim();
                activity.checkUserFirst(activity.emailPre, activity.userName, activity.userNo);
            }
        });
    }

    private void checkUserFirst(String emailPrefix, String name, String number) {
        // Returns early while the button shows loading, so taps during a pending request send
        // nothing; the flag is cleared only in handleMsg.
        if (PatchProxy.proxy(new Object[]{emailPrefix, name, number}, this, changeQuickRedirect, false, 1030, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported || this.modify_pwd_fist_btn.getShowLoading()) {
            return;
        }
        JSONObject params = new JSONObject();
        // The email prefix is sent upper-cased under key adzh, e.g. "abc" goes out as "ABC"; name
        // and number are sent trimmed but otherwise unchanged.
        params.put("adzh", emailPrefix.toUpperCase());
        params.put("userName", name);
        params.put("userNo", number);
        // Set before the request starts so the loading guard covers the whole round trip.
        this.modify_pwd_fist_btn.setShowLoading(true);
        new HttpSendUtil(_context, HttpUrlNoa.getModifyPwdCheckUserFirst(), params.toString(), new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1037, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the raw body is passed on; parsing and every change to the views happen in
                // handleMsg.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                ModifyPwdStepFirstActivity.this._handler.sendMessage(message);
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1036, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message message = Message.obtain();
                // what 2 carries no body; handleMsg shows a network-error toast for it.
                message.what = 2;
                ModifyPwdStepFirstActivity.this._handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1031, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        int what = message.what;
        if (what == 1) {
            // If parsing gives null, both branches are skipped but the loading state is still
            // cleared below.
            JSONObject resultObject = JsonUtils.stringToJsonObject(_context, (String) message.obj);
            if (resultObject != null) {
                if (resultObject.getBooleanValue("success")) {
                    // The data field is itself a JSON string and is parsed a second time to read
                    // phone, which goes to step two as resultMobile with the upper-cased prefix as
                    // userId; this screen then finishes, so going back does not return to it.
                    String data = resultObject.getString("data");
                    String phone = JsonUtils.stringToJsonObject(_context, data).getString("phone");
                    Intent intent = new Intent(_context, ModifyPwdStepTwoActivity.class);
                    intent.putExtra("resultMobile", phone);
                    intent.putExtra("userId", this.emailPre.toUpperCase());
                    startActivity(intent);
                    finish();
                } else {
                    // A rejected check shows the server's message field exactly as given.
                    String errorMessage = resultObject.getString("message");
                    getToast().showText(errorMessage);
                }
            }
        } else if (what == 2) {
            getToast().showText("网络异常");
        }
        // Runs for every message code, so the button leaves loading after success, rejection or
        // network failure.
        this.modify_pwd_fist_btn.setShowLoading(false);
    }

    /**
     * After any edit, recomputes the button's enabled state from the current text of all three
     * inputs; the event arguments themselves are ignored.
     */
    class TextListener implements CustomInput.TextChangedListener {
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
            if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 1039, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            String email = StringUtil.nullToEmpty(ModifyPwdStepFirstActivity.this.modify_pwd_email.getInputView().getText().toString()).trim();
            String name = StringUtil.nullToEmpty(ModifyPwdStepFirstActivity.this.modify_pwd_name.getInputView().getText().toString()).trim();
            String number = StringUtil.nullToEmpty(ModifyPwdStepFirstActivity.this.modify_pwd_userNo.getInputView().getText().toString()).trim();
            // Example: email "a", name "  " and number "1" leave an empty name after trimming, so
            // the button is disabled.
            if ("".equals(email) || "".equals(name) || "".equals(number)) {
                ModifyPwdStepFirstActivity.this.modify_pwd_fist_btn.setButtonEnabled(false);
            } else {
                ModifyPwdStepFirstActivity.this.modify_pwd_fist_btn.setButtonEnabled(true);
            }
        }
    }

    /**
     * Queues the scroll to run 100 ms later on the scroll view instead of scrolling at once.
     */
    private void scrollToBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.modify_pwd_scroll.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Scrolls vertically to the scroll view's own bottom coordinate, keeping x at 0.
                ModifyPwdStepFirstActivity.this.modify_pwd_scroll.smoothScrollTo(0, ModifyPwdStepFirstActivity.this.modify_pwd_scroll.getBottom());
            }
        }, 100L);
    }
}
