/*
 * Shows the signed-in user's profile from UserCache and loads the avatar in the background.
 * initView fills the text fields and starts the photo download with the activity's _handler. The
 * result comes back through handleMsg, which sets the image. Tapping the photo row logs the action
 * and opens MeTxActivity, and onResume asks UserPhotoUtil to refresh the image view whenever the
 * screen returns to the front.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.UserModel;
import koa.android.demo.me.util.UserPhotoUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class MeInfoActivity extends BaseActivity{

	/**
	 * Toolbar field, used under this name throughout.
	 */
	private CustomToolBar boolbar;
	private TextView me_info_gangwei;
	private TextView me_info_dep;
	private TextView me_info_email;
	private TextView me_info_userName;
	private TextView me_info_shouji;
	private TextView me_info_zuoji;
	private TextView me_info_bgdd;
	private RoundedImageView me_info_photo;
	private LinearLayout me_info_photo_rl;
	@Override
	public int initLayout() {
		return R.layout.me_info_activity;
	}

	@Override
	public void initView() {
		// The status bar color call needs API 21 and the light status bar flag needs API 23, so
		// both are only set from 23 up, giving dark icons on the red bar.
		if (Build.VERSION.SDK_INT >=23) {  
			getWindow().setStatusBarColor(getResources().getColor(R.color.v1_red_color2));  
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);   
		} 
		boolbar = findViewById(R.id.boolbar);
		me_info_gangwei = findViewById(R.id.me_info_gangwei);
		me_info_dep = findViewById(R.id.me_info_dep);
		me_info_email = findViewById(R.id.me_info_email);
		me_info_userName = findViewById(R.id.me_info_userName);
		me_info_shouji = findViewById(R.id.me_info_shouji);
		me_info_zuoji = findViewById(R.id.me_info_zuoji);
		me_info_bgdd = findViewById(R.id.me_info_bgdd);
		me_info_photo = findViewById(R.id.me_info_photo);
		me_info_photo_rl = findViewById(R.id.me_info_photo_rl);
		// Hides the title text and keeps only the back arrow.
		boolbar.getTitleView().setVisibility(View.GONE);
		boolbar.getBackImgView().setVisibility(View.VISIBLE);

		UserModel _model = UserCache.getUserModel(this);
		// With no cached user, the fields keep their layout text and no photo request is sent.
		if(_model != null){
			// Every value goes through StringUtil.nullToEmpty before setText.
			me_info_gangwei.setText(StringUtil.nullToEmpty(_model.getGangwei()));
			me_info_dep.setText(StringUtil.nullToEmpty(_model.getDepartment()));
			me_info_email.setText(StringUtil.nullToEmpty(_model.getEmail()));
			me_info_userName.setText(StringUtil.nullToEmpty(_model.getUsername()));
			me_info_shouji.setText(StringUtil.nullToEmpty(_model.getPhone()));
			me_info_zuoji.setText(StringUtil.nullToEmpty(_model.getZuoji()));
			me_info_bgdd.setText(StringUtil.nullToEmpty(_model.getWorkstation()));
			// The download URL combines the cached token with the user's picture field; the reply
			// reaches handleMsg through _handler.
			UserPhotoUtil.loadPhoto(this._handler, HttpUrlNoa.getPhotoDownUrl(LoginCacheUtil.getKcpToken(_context), _model.getStandaredpic()));
		}
		
		boolbar.getBackImgView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		me_info_photo_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs the action as "个人信息"/"头像" before opening the avatar screen.
				new LogUtil(_context).upload("个人信息", "头像");
				Intent intent = new Intent(_context,MeTxActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void handleMsg(Message msg) {
		//头像
		UserPhotoUtil.setPhoto(this, msg, me_info_photo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, including the return from MeTxActivity.
		UserPhotoUtil.reSetPhoto(me_info_photo);
	}
}
