/*
 * An Android screen that shows a rolling six-digit time-based code, computed from the locally
 * cached secret, but only after the user has passed SMS phone verification once. initData calls
 * getUserPhone. If EmailLpCache already records a passed check, the code panel is shown and
 * setEmialLpData starts, after server time is fetched if it is still unknown. Otherwise the phone
 * number is fetched, the user requests an SMS code (getYzm) and submits it (validateYzm), and
 * success records the flag and fetches server time. Every HTTP callback only posts a numbered
 * Message to _handler, and handleMsg does all view updates and shared-field writes.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import koa.android.demo.GmtGoogleAuthenticator;
import koa.android.demo.R;
import koa.android.demo.authenticator.OtpProvider;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoaSso;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.update.AppUpdate;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.activity.LoginActivity;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.shouye.apply.cache.EmailLpCache;
import koa.android.demo.ui.custom.CustomInput;
import koa.android.demo.ui.custom.CustomToolBar;
import koa.android.demo.welcome.cache.PingUtil;

public class EmailLpActivity extends BaseActivity{
    private ProgressBar shouye_app_emaillp_process;
    private TextView shouye_app_emaillp_yzm,shouye_app_emaillp_sysj,
    shouye_app_emaillp_currrentTime,shouye_app_emaillp_xlh,shouye_app_emaillp_btn;
    private LinearLayout emaillp_content,emaillp_validate,shouye_app_emaillp_tip;
    private TextView shouye_app_emaillp_phone_text,shouye_app_emaillp_yzm_btn,shouye_app_emaillp_content_tip;
    private EditText shouye_app_emaillp_phone_input;
    private CustomInput shouye_app_emaillp_yzm_input;
    private LoadingButton shouye_app_emaillp_yzm_qr_btn;
    private CustomToolBar toolbar;
    private ImageView shouye_app_emaillp_phone_guanbi;
    /**
     * Null until the phone request (case 1) succeeds; an empty string means the server holds no
     * phone, so the user must type one into the phone input.
     */
    private String userPhone;
    /**
     * Taken from the SMS-send response (case 3) even when that response reports failure, and sent
     * back with the typed code by validateYzm.
     */
    private String yzmAccessToken;
    private YzmTimeCount yzmTimeCount;
    /**
     * Zero means the server time has not arrived yet; getUserPhone checks this to decide whether
     * to call getGmsTs or go straight to setEmialLpData.
     */
    private long gmtTs = 0;//后台统一的标准时间毫秒数
    /**
     * Set in case 7 as converted local time minus gmtTs; setEmialLpData subtracts it again so its
     * counter follows the server clock. It stays 0 if the time request fails, so the plain
     * converted local clock is used.
     */
    private long yzmTsCz = 0;//客户端和服务器端的时间差值
    @Override
    public int initLayout() {
        return R.layout.shouye_app_emaillp_activity;
    }
    @Override
    public void initView() {
        toolbar = (CustomToolBar)findViewById(R.id.toolbar);
        shouye_app_emaillp_yzm = (TextView)findViewById(R.id.shouye_app_emaillp_yzm);
        shouye_app_emaillp_process = (ProgressBar)findViewById(R.id.shouye_app_emaillp_process);
        shouye_app_emaillp_sysj = (TextView)findViewById(R.id.shouye_app_emaillp_sysj);
        shouye_app_emaillp_currrentTime = (TextView)findViewById(R.id.shouye_app_emaillp_currrentTime);
        shouye_app_emaillp_xlh = (TextView)findViewById(R.id.shouye_app_emaillp_xlh);
        shouye_app_emaillp_btn = (TextView)findViewById(R.id.shouye_app_emaillp_btn);
        emaillp_content = (LinearLayout)findViewById(R.id.emaillp_content);
        emaillp_validate = (LinearLayout)findViewById(R.id.emaillp_validate);
        shouye_app_emaillp_phone_text = (TextView)findViewById(R.id.shouye_app_emaillp_phone_text);
        shouye_app_emaillp_phone_input = (EditText)findViewById(R.id.shouye_app_emaillp_phone_input);
        shouye_app_emaillp_yzm_input = (CustomInput) findViewById(R.id.shouye_app_emaillp_yzm_input);
        shouye_app_emaillp_yzm_qr_btn = (LoadingButton)findViewById(R.id.shouye_app_emaillp_yzm_qr_btn);
        shouye_app_emaillp_phone_guanbi = (ImageView)findViewById(R.id.shouye_app_emaillp_phone_guanbi);
        shouye_app_emaillp_yzm_btn = (TextView)findViewById(R.id.shouye_app_emaillp_yzm_btn);
        shouye_app_emaillp_tip = (LinearLayout)findViewById(R.id.shouye_app_emaillp_tip);
        shouye_app_emaillp_content_tip = (TextView)findViewById(R.id.shouye_app_emaillp_content_tip);
        shouye_app_emaillp_xlh.setText("序列号："+LoginCacheUtil.getSecert(_context));
        // 60,000 ms total with 1,000 ms ticks, so after a successful SMS send the request button
        // stays locked for about one minute.
        yzmTimeCount = new YzmTimeCount(60000, 1000);
        // When the ping check failed, one of the two tips is shown: the first if verification is
        // still pending, the content tip if it already passed. When the ping succeeded, both keep
        // their layout defaults.
        if(!PingUtil.pingStatus && !EmailLpCache.isShow(_context)){
            shouye_app_emaillp_tip.setVisibility(View.VISIBLE);
            shouye_app_emaillp_content_tip.setVisibility(View.GONE);
        }else if(!PingUtil.pingStatus){
            shouye_app_emaillp_tip.setVisibility(View.GONE);
            shouye_app_emaillp_content_tip.setVisibility(View.VISIBLE);
        }
        // The code field gets the phone-style numeric keypad.
        shouye_app_emaillp_yzm_input.getInputView().setInputType(InputType.TYPE_CLASS_PHONE);
        shouye_app_emaillp_phone_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the ping OK and no LDAP-only login, closing just leaves the screen. In any
                // other case the stored login data is cleared and the user is sent back to
                // LoginActivity.
                if(PingUtil.pingStatus && !LoginCacheUtil.getLdapOnly(_context)){
                    finish();
                }else {
                    LoginIni.exitLoginClearData(_context);
                    Intent intent = new Intent(EmailLpActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        shouye_app_emaillp_yzm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = StringUtil.nullToEmpty(shouye_app_emaillp_phone_input.getText().toString());
                // Blocks only when the server reported no phone and nothing was typed. While
                // userPhone is still null this check passes.
                if("".equals(userPhone) && "".equals(phone)){
                    getToast().showCustomErrorIcon("请输入手机");
                    return;
                }
                getYzm(phone);
            }
        });
        shouye_app_emaillp_yzm_qr_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.closeKeyboard(_parentActivity);
                // Trimmed, so a code of spaces only counts as empty and is rejected before any
                // request.
                String yzm = StringUtil.nullToEmpty(shouye_app_emaillp_yzm_input.getInputView().getText().toString()).trim();
                if("".equals(yzm)){
                    getToast().showCustomErrorIcon("请输入验证码");
                    return;
                }
                validateYzm(yzm);
            }
        });
        shouye_app_emaillp_yzm_input.setTextChangedListener(new TextListener());
        // The phone field reuses the same enable rule as the code field through a fresh
        // TextListener. This way typing in either field re-evaluates the confirm button.
        shouye_app_emaillp_phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                new TextListener().beforeTextChanged(charSequence,i,i1,i2);
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                new TextListener().onTextChanged(charSequence,i,i1,i2);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                new TextListener().afterTextChanged(editable);
            }
        });
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shouye_app_emaillp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explicit re-login: clear cached login data before opening LoginActivity, then
                // finish so this screen is not left on the back stack.
                LoginIni.exitLoginClearData(_context);
                Intent intent = new Intent(EmailLpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void initData() {
        // For LDAP-only logins or a failed ping, the back arrow is hidden and the re-login button
        // is shown instead, and an app update check runs here.
        if(LoginCacheUtil.getLdapOnly(_context) || !PingUtil.pingStatus){
            toolbar.getBackView().setVisibility(View.GONE);
            shouye_app_emaillp_btn.setVisibility(View.VISIBLE);
            AppUpdate appUpdate = new AppUpdate();
            appUpdate.executeAppUpdate(this);
        }
        getUserPhone();
    }
    /**
     * Posts an empty JSON body; the result comes back as message 7, or 8 on network failure.
     */
    public void getGmsTs(){
        JSONObject bodyData = new JSONObject();
        HttpSendUtil httpSend = new HttpSendUtil(_context, HttpUrlNoaSso.getEmailLpGmsTime(), bodyData.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 8;
                _handler.sendMessage(msg);
            }
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 7;
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });
        httpSend.sendPost();
    }
    private void getUserPhone(){
        // The verification flag was already set, so the phone/SMS step is skipped and the code
        // panel is shown directly.
        if(EmailLpCache.isShow(_context)){
            toolbar.setVisibility(View.VISIBLE);
            emaillp_content.setVisibility(View.VISIBLE);
            emaillp_validate.setVisibility(View.GONE);
            //判断是否已经获取到标准时间戳
            if(gmtTs != 0){
                setEmialLpData();
            }else {
                getGmsTs();
            }
            return;
        }
        // The phone lookup is keyed by the cached login token. The reply is handled as message 1,
        // or 2 on failure.
        JSONObject bodyData = new JSONObject();
        bodyData.put("userToken",LoginCacheUtil.getKcpToken(_context));
        HttpSendUtil httpSend = new HttpSendUtil(_context, HttpUrlNoaSso.getPhone(), bodyData.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });
        httpSend.sendPost();
    }
    private void setEmialLpData(){
        GmtGoogleAuthenticator gmtGoogleAuthenticator = new GmtGoogleAuthenticator();
        long current = System.currentTimeMillis();
        // time ends up as converted now minus yzmTsCz. Example: with an offset of 2,000 ms and a
        // converted now of 1,000,002,000, time is 1,000,000,000.
        long time = yzmTsCz;
        //获取当前的yzm
        time = GmtGoogleAuthenticator.changeGmtTimeMillis(System.currentTimeMillis()) - time;
        // 30-second steps plus one. For example, time = 95,000 ms gives 95 / 30 = 3 (integer
        // division), so count is 4.
        long count = (time / 1000 /30) + 1;
        // The counter and the cached secret feed GmtGoogleAuthenticator.getCode. Every refresh
        // recomputes the code, so it changes as soon as the 30-second step rolls over.
        long code = gmtGoogleAuthenticator.getCode(LoginCacheUtil.getSecert(_context),  count);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //相位百分比
        OtpProvider otpProvider = new OtpProvider(30);
        Map<String, Object> timeTillNextCounterValue = otpProvider.getTimeTillNextCounterValue2(time);
        // The phase from OtpProvider is scaled to percent. DecimalFormat("0") rounds it to a whole
        // number, so a phase of 0.5 shows as 50.
        double progress = (double) timeTillNextCounterValue.get("phase") *100;
        long countDown = (long) timeTillNextCounterValue.get("countDown");
        // %06d keeps leading zeros; a code of 4321 is shown as 004321.
        shouye_app_emaillp_yzm.setText(String.format("%06d", code));
        // The displayed clock is the raw device time, not the server-adjusted value used for the
        // code.
        shouye_app_emaillp_currrentTime.setText("令牌当前时间："+simpleDateFormat.format(new Date(System.currentTimeMillis())));
        shouye_app_emaillp_process.setProgress(Integer.parseInt(new DecimalFormat("0").format(progress)));
        shouye_app_emaillp_sysj.setText("密码将在"+countDown+"秒后更新");
        //每秒刷新一次
        final Runnable task = new Runnable() {
            public void run() {
                setEmialLpData();
            }
        };
        // Each call schedules the next one a second later on _handler. Each entry into this method
        // starts its own chain of refreshes.
        _handler.postDelayed(task,1000);
    }
    private void getYzm(String phone){
        // The confirm button shows loading while a validation is in flight, so no new SMS request
        // is sent during that time.
        if(shouye_app_emaillp_yzm_qr_btn.getShowLoading()){
            return;
        }
        JSONObject bodyData = new JSONObject();
        bodyData.put("userToken",LoginCacheUtil.getKcpToken(_context));
        // The typed phone is sent only when the server had none on record; otherwise the server
        // uses the phone it already knows.
        if("".equals(userPhone)) {
            bodyData.put("phone", phone);
        }
        HttpSendUtil httpSend = new HttpSendUtil(_context, HttpUrlNoaSso.getPhoneYzm(), bodyData.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 4;
                _handler.sendMessage(msg);
            }
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });
        httpSend.sendPost();
    }
    private void validateYzm(String yzm) {
        // Loading is switched on here and switched off at the end of handleMsg, which runs for
        // every message.
        shouye_app_emaillp_yzm_qr_btn.setShowLoading(true);
        JSONObject bodyData = new JSONObject();
        // Pairs the code with the token from the last SMS-send reply. If no send has succeeded,
        // the token is null or empty.
        bodyData.put("accessToken",yzmAccessToken);
        bodyData.put("code", yzm);
        HttpSendUtil httpSend = new HttpSendUtil(_context, HttpUrlNoaSso.getValidatePhoneYzm(), bodyData.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 6;
                _handler.sendMessage(msg);
            }
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });
        httpSend.sendPost();
    }
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1://获取手机号码
                // Unlike the other cases, this parses without JsonUtils and without a null check,
                // and reads success as a boxed Boolean.
                JSONObject queryObject = JSONObject.parseObject((String)msg.obj);
                boolean subState = queryObject.getBoolean("success");
                if(!subState){//返回失败信息
                    String returnMessage = StringUtil.nullToEmpty(queryObject.getString("message"));
                    getToast().showCustomErrorIcon(returnMessage);
                }else {
                    userPhone = StringUtil.nullToEmpty(queryObject.getString("phone"));
                    toolbar.setVisibility(View.GONE);
                    emaillp_content.setVisibility(View.GONE);
                    emaillp_validate.setVisibility(View.VISIBLE);
                    // An empty phone switches to the editable phone input; otherwise the number is
                    // shown as text.
                    if("".equals(userPhone)){
                        shouye_app_emaillp_phone_text.setVisibility(View.GONE);
                        shouye_app_emaillp_phone_input.setVisibility(View.VISIBLE);
                    }else {
                        shouye_app_emaillp_phone_text.setVisibility(View.VISIBLE);
                        shouye_app_emaillp_phone_input.setVisibility(View.GONE);
                        shouye_app_emaillp_phone_text.setText(userPhone);
                        // The known number is also copied into the hidden input, so the enable
                        // rule in TextListener, which reads that input, can pass.
                        shouye_app_emaillp_phone_input.setText(userPhone);
                    }
                }
                break;
            case 2://获取手机号码 接口调用失败
                getToast().showCustomErrorIcon("网络异常");
                break;
            case 3://获取短信验证码
                JSONObject jsonResult = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                if (jsonResult != null) {
                    boolean queryFlag = jsonResult.getBooleanValue("success");
                    yzmAccessToken = StringUtil.nullToEmpty(jsonResult.getString("accessToken"));
                    if (queryFlag) {//成功
                        // The countdown starts only on a reported success, so a failed send leaves
                        // the button clickable.
                        yzmTimeCount.start();
                    } else {//错误信息
                        String message = StringUtil.nullToEmpty(jsonResult.getString("message"));
                        getToast().showCustomErrorIcon(message);
                    }
                }
                break;
            case 4://获取短信验证码接口调用失败
                getToast().showText("网络异常");
                break;
            case 5://验证短信验证码
                JSONObject validateObject = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                if(validateObject!=null){
                    boolean validateFlag = validateObject.getBooleanValue("success");
                    if(!validateFlag){
                        String message = StringUtil.nullToEmpty(validateObject.getString("message"));
                        getToast().showCustomErrorIcon(message);
                    }else {
                        // The flag is stored before the server time is fetched. Later visits to
                        // the screen then skip verification entirely in getUserPhone.
                        EmailLpCache.setIsShow(_context,true);
                        toolbar.setVisibility(View.VISIBLE);
                        emaillp_content.setVisibility(View.VISIBLE);
                        emaillp_validate.setVisibility(View.GONE);
                        // Once verified with a failed ping, the content tip replaces the
                        // pending-verification tip.
                        if(!PingUtil.pingStatus){
                            shouye_app_emaillp_tip.setVisibility(View.GONE);
                            shouye_app_emaillp_content_tip.setVisibility(View.VISIBLE);
                        }
                        getGmsTs();
                    }
                }
                break;
            case 6://验证短信验证码接口调用失败
                getToast().showText("网络异常");
                break;
            case 7://获取服务器标准时间
                JSONObject jsonGmsTim = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                if (jsonGmsTim != null) {
                    boolean queryFlag = jsonGmsTim.getBooleanValue("success");
                    if (queryFlag) {//成功
                        // The ts field from a successful reply becomes gmtTs, and the offset is
                        // computed immediately from the current converted local time.
                        gmtTs = jsonGmsTim.getLong("ts");
                        yzmTsCz = GmtGoogleAuthenticator.changeGmtTimeMillis(System.currentTimeMillis()) - gmtTs;
                    }else {//失败
                        getToast().showCustomErrorIcon("获取服务器标准时间失败");
                    }
                }
                // This runs even when success is false or parsing fails, so the code is then shown
                // from the local clock with a zero offset.
                setEmialLpData();
                break;
            case 8://获取服务器标准时间接口调用失败
                getToast().showText("网络异常");
                break;
        }
        // Runs after every message, including unrelated ones such as the phone or time replies, so
        // any finished request re-enables confirming.
        shouye_app_emaillp_yzm_qr_btn.setShowLoading(false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SMS countdown so onTick and onFinish do not update the button after the screen
        // is gone.
        yzmTimeCount.cancel();
    }
    /**
     * The enable rule for the confirm button, attached to the code field and delegated to from the
     * phone field's watcher.
     */
    class TextListener implements CustomInput.TextChangedListener{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String yzm = StringUtil.nullToEmpty(shouye_app_emaillp_yzm_input.getInputView().getText().toString()).trim();
            String phone = StringUtil.nullToEmpty(shouye_app_emaillp_phone_input.getText().toString()).trim();
            // Both trimmed fields must be non-empty. For example, a code of 123456 with an empty
            // phone keeps the button disabled.
            if(!"".equals(yzm) && !"".equals(phone)){
                shouye_app_emaillp_yzm_qr_btn.setButtonEnabled(true);
            }else {
                shouye_app_emaillp_yzm_qr_btn.setButtonEnabled(false);
            }
        }
    }
    /**
     * Drives the SMS-request button during the lockout and restores it when time runs out.
     */
    class YzmTimeCount extends CountDownTimer {

        public YzmTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            shouye_app_emaillp_yzm_btn.setTextColor(getResources().getColor(R.color.color4));
            shouye_app_emaillp_yzm_btn.setClickable(false);
            // Whole seconds by integer division; 59,400 ms remaining shows as 59s.
            shouye_app_emaillp_yzm_btn.setText(millisUntilFinished/1000+"s");
        }
        @Override
        public void onFinish() {
            // After the lockout, the original label and colour return and the button is clickable
            // again.
            shouye_app_emaillp_yzm_btn.setText("获取验证码");
            shouye_app_emaillp_yzm_btn.setClickable(true);
            shouye_app_emaillp_yzm_btn.setTextColor(getResources().getColor(R.color.v1_blue_color1));
        }
    }
}
