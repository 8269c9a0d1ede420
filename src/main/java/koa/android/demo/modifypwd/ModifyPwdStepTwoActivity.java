/*
 * Second step of a password change: it shows the mobile number passed in, collects idCard and yzm,
 * and checks them with userId against the server. When the check succeeds, it opens
 * ModifyPwdStepThirdActivity with userId and yzm and closes itself. Both network callbacks post
 * Messages to _handler, which hands them to handleMsg. Codes 1 and 2 answer the yzm request and
 * codes 3 and 4 answer the check. The next button's loading flag and the 60-second YzmTimeCount
 * are the shared state that gates the two requests.
 */
package koa.android.demo.modifypwd;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.kingsoft.common.ui.v1.button.LoadingButton;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.ui.KeyboardLayout;
import koa.android.demo.ui.custom.CustomInput;

public class ModifyPwdStepTwoActivity extends BaseActivity {

	private ImageView modify_pwd_guanbi;
	private KeyboardLayout modify_pwd_keyboardLayout;
	private ScrollView modify_pwd_scroll;
	private LoadingButton modify_pwd_two_btn;
	
	private CustomInput modify_pwd_idcard;
	private CustomInput modify_pwd_yzm;
	private TextView modify_pwd_yzm_btn;
	private TextView modify_pwd_mobile;
	
	/**
	 * Built in initView, so it exists only after initView has run; onDestroy still checks it for
	 * null before cancelling.
	 */
	private YzmTimeCount yzmTimeCount;
	String userId;
	/**
	 * idCard and yzm are captured by the next-button click just before sendNext reads them; yzm is
	 * forwarded again to the third step.
	 */
	String idCard;
	String yzm;
	
	@Override
	public int initLayout() {
		return R.layout.modify_pwd_two;
	}

	@Override
	public void initView() {
		modify_pwd_guanbi  = (ImageView)findViewById(R.id.modify_pwd_guanbi);
		modify_pwd_keyboardLayout = (KeyboardLayout)findViewById(R.id.modify_pwd_keyboardLayout);
		modify_pwd_scroll = (ScrollView)findViewById(R.id.modify_pwd_scroll);
		modify_pwd_two_btn = (LoadingButton)findViewById(R.id.modify_pwd_two_btn);
		modify_pwd_idcard = (CustomInput)findViewById(R.id.modify_pwd_idcard);
		modify_pwd_yzm = (CustomInput)findViewById(R.id.modify_pwd_yzm);
		modify_pwd_yzm_btn = (TextView)findViewById(R.id.modify_pwd_yzm_btn);
		modify_pwd_mobile = (TextView)findViewById(R.id.modify_pwd_mobile);
		
		modify_pwd_idcard.setTextChangedListener(new TextListener());
		modify_pwd_yzm.setTextChangedListener(new TextListener());
		// 60000 ms in total, ticking every 1000 ms; onTick shows whole seconds by integer
		// division, so 42700 ms left shows "42s".
		yzmTimeCount = new YzmTimeCount(60000, 1000);
		
		Intent intent = getIntent();
		// Each extra passes through nullToEmpty before trim, so a missing "resultMobile" or
		// "userId" extra is handled there rather than trimmed directly.
		String mobile = StringUtil.nullToEmpty(intent.getStringExtra("resultMobile")).trim();
		userId = StringUtil.nullToEmpty(intent.getStringExtra("userId")).trim();
		modify_pwd_mobile.setText(mobile);
		
	}

	@Override
	public void initData() {
		modify_pwd_guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		modify_pwd_keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
			
			@Override
			public void onKeyboardStateChanged(boolean isShow, int keyboardHeight) {
				// Only the keyboard appearing triggers a scroll; hiding it leaves the scroll
				// position as it is.
				if(isShow){
					scrollToBottom();
				}
			}
		});
		
		modify_pwd_two_btn.getButtonView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are read at click time, so sendNext always posts what was on screen when
				// the button was pressed.
				yzm = StringUtil.nullToEmpty(modify_pwd_yzm.getInputView().getText().toString()).trim();
				idCard = StringUtil.nullToEmpty(modify_pwd_idcard.getInputView().getText().toString()).trim();
				sendNext();
			}
		});
		
		modify_pwd_yzm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts in getYzm once the request is actually sent, and is reset
				// if the request fails.
				getYzm();
			}
		});
		
	}
	
	/**
	 * 滚动到底部
	 */
	private void scrollToBottom(){
		// The scroll is posted with a 100 ms delay instead of running inside the keyboard
		// callback; getBottom is read when the Runnable runs, not when it is posted.
		modify_pwd_scroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				modify_pwd_scroll.smoothScrollTo(0, modify_pwd_scroll.getBottom());
			}
		}, 100);
	}
	
	private void getYzm(){
		
		// While the check request from sendNext is in flight, no code request is sent and the
		// countdown does not start.
		if(modify_pwd_two_btn.getShowLoading()){
			return;
		}
		// The timer starts before the POST, so the button is made unclickable by onTick and a
		// second tap cannot send a duplicate request.
		yzmTimeCount.start();
		
		JSONObject json = new JSONObject();
		// The yzm request carries only userId under the key "adzh".
		json.put("adzh", userId);
		
		HttpSendUtil httpSendUtil = new HttpSendUtil(_context, HttpUrlNoa.getModifyPwdGetYzm(), json.toString(), new OkHttpCallBack() {
			@Override
			public void onFailure() {
				Message msg = Message.obtain();
				msg.what = 2;
				_handler.sendMessage(msg);
			}
			@Override
			public void onSucess(String res) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = res;
				_handler.sendMessage(msg);
			}
		});
		
		httpSendUtil.sendPost();
		
	}
	
	private void sendNext(){
		
		// Setting loading first also makes getYzm return early until handleMsg clears the flag on
		// code 3 or 4.
		modify_pwd_two_btn.setShowLoading(true);
		
		JSONObject json = new JSONObject();
		json.put("adzh", userId);
		json.put("sfz", idCard);
		json.put("yzm", yzm);
		
		HttpSendUtil httpSendUtil = new HttpSendUtil(_context,HttpUrlNoa.getModifyPwdCheckUserTwo(), json.toString(), new OkHttpCallBack() {
			@Override
			public void onFailure() {
				Message msg = Message.obtain();
				msg.what = 4;
				_handler.sendMessage(msg);
			}
			@Override
			public void onSucess(String res) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = res;
				_handler.sendMessage(msg);
			}
		});
		
		httpSendUtil.sendPost();
	}
	
	@Override
	public void handleMsg(Message msg) {
		switch(msg.what){
		case 1:
			// Only a reply whose "success" is false is acted on; on success the countdown keeps
			// running.
			JSONObject yzmJson = JsonUtils.stringToJsonObject(_context, (String)msg.obj);
			if(yzmJson != null) {
				boolean yzmSuccess = yzmJson.getBooleanValue("success");
				if (!yzmSuccess) {// 失败
					Toast.makeText(_context, "", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			// CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to
			// restore the button's text, colour and clickability at once.
			yzmTimeCount.cancel();
			yzmTimeCount.onFinish();
			getToast().showText("网络异常");
			break;
		case 3:
			JSONObject json = JsonUtils.stringToJsonObject(_context, (String)msg.obj);
			if(json != null){
				boolean sucess = json.getBoolean("success");
				String message = json.getString("message");
				if(sucess){
					
					// Passing the check moves to step three with the same userId and yzm, and
					// finish keeps Back from returning to this step.
					Intent intent = new Intent(_context, ModifyPwdStepThirdActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("yzm", yzm);
					startActivity(intent);
					finish();
				}else{
					getToast().showText(message);
				}
			}
			break;
		case 4:
			// A failed check leaves any running yzm countdown untouched.
			getToast().showText("网络异常");
			break;
		}
		
		// Loading is cleared only after the check replies 3 and 4.
		if(msg.what == 3 || msg.what == 4){
			modify_pwd_two_btn.setShowLoading(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(yzmTimeCount != null){
			// Cancelling stops onTick from updating modify_pwd_yzm_btn after the activity is gone.
			yzmTimeCount.cancel();
		}
	}

	/**
	 * One instance is attached to each input, and both recompute the button state from the two
	 * fields together.
	 */
	class TextListener implements CustomInput.TextChangedListener{
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void afterTextChanged(Editable s) {
			//过滤两个都输入了
			String showLoginPwdOne = StringUtil.nullToEmpty(modify_pwd_idcard.getInputView().getText().toString()).trim();
			String mobilePhoneNo = StringUtil.nullToEmpty(modify_pwd_yzm.getInputView().getText().toString()).trim();
			
			// Both trimmed texts must be non-empty; an idcard field holding only spaces keeps the
			// button disabled. The state is set only after a text change, so before any typing it
			// is whatever the layout gives.
			if("".equals(showLoginPwdOne) || "".equals(mobilePhoneNo)){
				modify_pwd_two_btn.setButtonEnabled(false);
			}else{
				modify_pwd_two_btn.setButtonEnabled(true);
			}
		}
	}
	
	class YzmTimeCount extends CountDownTimer {
		public YzmTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setTextColor(ModifyPwdStepTwoActivity.this.getResources().getColor(R.color.color4));
			// Clickability is reapplied on every tick and restored only in onFinish.
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setClickable(false);
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setText(millisUntilFinished / 1000+ "s");
		}
		@Override
		public void onFinish() {
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setText("获取验证码");
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setClickable(true);
			ModifyPwdStepTwoActivity.this.modify_pwd_yzm_btn.setTextColor(ModifyPwdStepTwoActivity.this.getResources().getColor(R.color.v1_blue_color1));
		}
	}
	
}
