/*
 * Handles login by fingerprint. initView binds three views, then initData creates a
 * FingrerprintUtil, registers its callbacks, wires the click listeners and opens the prompt at
 * once, so initView must run first. A match opens MainActivity, while a mismatch or lockout writes
 * a message into the util's tip text and shakes it. The password link clears login data and
 * switches to LoginActivity.
 */
package koa.android.demo.login.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.fingrerprint.FingrerprintCallBack;
import koa.android.demo.common.util.fingrerprint.FingrerprintUtil;
import koa.android.demo.login.init.LoginIni;
import koa.android.demo.main.activity.MainActivity;

public class FingrerLoginActivity extends BaseActivity {
	// 指纹登录图片
	private ImageView login_fingrer_img;
	// 指纹验证文字
	private TextView login_fingrer_text;

	// 切换到密码登录
	private TextView login_fingrer_loginToPwd;

	// 指纹登录控制器
	private FingrerprintUtil fingrerprintUtil = null;

	@Override
	public void initView() {
		login_fingrer_img = (ImageView) findViewById(R.id.login_fingrer_img);
		login_fingrer_text = (TextView) findViewById(R.id.login_fingrer_text);

		login_fingrer_loginToPwd = (TextView) findViewById(R.id.login_fingrer_loginToPwd);
	}

	@Override
	public void initData() {
		// 初始化指纹管理器
		fingrerprintUtil = new FingrerprintUtil(_parentActivity);
		// Each callback reaches the tip text through the fingrerprintUtil field, so that field
		// must be set before any callback fires.
		fingrerprintUtil.setFingrerprintCallBack(new FingrerprintCallBack() {
			@Override
			public void onSucceed() {
				// 进入首页
				Intent mIntent = new Intent(_context, MainActivity.class);
				startActivity(mIntent);
				// Calling finish takes the login screen off the back stack, so Back from the main
				// screen does not return here.
				finish();
			}

			@Override
			public void onNotMatch(int availableTimes) {
				// A mismatch only updates and shakes the tip; availableTimes is ignored.
				fingrerprintUtil.getTipTextView().setText("不匹配");
				Animation hyperspaceJumpAnimation = AnimationUtils
						.loadAnimation(_context.getApplicationContext(),
								R.anim.text_doudong_style);
				fingrerprintUtil.getTipTextView().startAnimation(
						hyperspaceJumpAnimation);

			}

			@Override
			public void onFailed(boolean isDeviceLocked) {
				// This failure and the locked-at-start case below show the same limit message with
				// the same shake.
				fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");

				Animation hyperspaceJumpAnimation = AnimationUtils
						.loadAnimation(_context.getApplicationContext(),
								R.anim.text_doudong_style);
				fingrerprintUtil.getTipTextView().startAnimation(
						hyperspaceJumpAnimation);
			}

			@Override
			public void onStartFailedByDeviceLocked() {
				fingrerprintUtil.getTipTextView().setText("次数达到限制，稍后重试");

				Animation hyperspaceJumpAnimation = AnimationUtils
						.loadAnimation(_context.getApplicationContext(),
								R.anim.text_doudong_style);
				fingrerprintUtil.getTipTextView().startAnimation(
						hyperspaceJumpAnimation);

			}
		});

		// Tapping either the image or the text reopens the prompt, for example after a lockout
		// message.
		login_fingrer_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingrerprintUtil.showDialog();
			}
		});

		login_fingrer_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingrerprintUtil.showDialog();
			}
		});

		login_fingrer_loginToPwd
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Login data is cleared first, then the password login screen replaces
						// this one.
						LoginIni.exitLoginClearData(_context);

						Intent mIntent = new Intent(_context,
								LoginActivity.class);
						startActivity(mIntent);
						finish();
					}
				});

		// The prompt opens as soon as setup finishes, without waiting for a tap.
		fingrerprintUtil.showDialog();
	}

	@Override
	public int initLayout() {
		// This layout must contain every view id looked up in initView.
		return R.layout.login_fingrer_activity;
	}
}
