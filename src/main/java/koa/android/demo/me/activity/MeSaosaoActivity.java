/*
 * Scans a QR code to confirm a login made elsewhere. initData embeds a zxing CaptureFragment, and
 * its callback splits the scanned text on ':' to store serverId and msgId. loginScanComplete then
 * posts those fields with the user token, and the HTTP callback passes the outcome to _handler.
 * handleMsg reads the reply, opens MeSaosaoQrLoginActivity on success and always closes the
 * scanner.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.ui.custom.CustomToolBar;

public class MeSaosaoActivity extends BaseActivity{
	
	private CustomToolBar toolbar;
	/**
	 * serverId and msgId are set by the scan callback and read later by loginScanComplete and
	 * handleMsg; serverId is also passed on to the next screen.
	 */
	String serverId;
	String msgId;
	@Override
	public int initLayout() {
		return R.layout.main_me_saosao;
	}

	@Override
	public void initView() {
		toolbar = findViewById(R.id.toolbar);
		toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeSaosaoActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        com.uuzuche.lib_zxing.activity.CodeUtils.setFragmentArgs(captureFragment, R.layout.main_me_saosao_camera);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, at the cost of that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.me_saosao_fragment, captureFragment).commitAllowingStateLoss();
        captureFragment.setAnalyzeCallback(new com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            	// An empty result is rejected before splitting.
            	if("".equals(result)){
            		getToast().showText("二维码内容错误");
            		return;
            	}else{
            		// "a:b:S:M" gives serverId S and msgId M, and any parts after the fourth are
            		// ignored. split drops trailing empty parts, so "a:b:S:" yields only three and
            		// is rejected.
            		String[] results = result.split(":");
            		if (null != results && results.length < 4) {
            			getToast().showText("二维码内容错误");
                		return;
                	}
            		serverId = results[2];
            		msgId = results[3];
            		loginScanComplete();
            	}
            }

            @Override
            public void onAnalyzeFailed() {
            	getToast().showText("扫描失败啦");
            }
        });
	}
	
	public void loginScanComplete(){
		JSONObject obj = new JSONObject();
		obj.put("userToken", LoginCacheUtil.getKcpToken(_context));
		obj.put("msgId", msgId);
		obj.put("serverId", serverId);
		// The reply is not handled here; both outcomes go to _handler, so handleMsg does the UI
		// work on the handler's thread.
		HttpSendUtil sendUtil = new HttpSendUtil(_context,HttpUrlNoa.getLoginScanCompleteUrl(),obj.toJSONString(), new OkHttpCallBack() {
			@Override
			public void onFailure() {
				Message msg = Message.obtain();
				// what 0 means the request failed and 1 carries the response body.
				msg.what = 0;
				_handler.sendMessage(msg);
			}
			
			@Override
			public void onSucess(String response) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = response;
					_handler.sendMessage(msg);
				}
			
		});
		sendUtil.sendPost();
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			try{
				// A parse failure shows a toast and closes the scanner screen.
				CommonResultModel commonResultModel = JSONObject.parseObject((String)msg.obj, new TypeReference<CommonResultModel>(){});
				if(commonResultModel.isSuccess()){
					Intent intent = new Intent(_context,MeSaosaoQrLoginActivity.class);
					intent.putExtra("serverId", serverId);
					// data is cast to String; any other type throws, which lands in the catch
					// below.
					intent.putExtra("accessId", (String)commonResultModel.getData());
					startActivity(intent);
					// Both the success and the failure branch close the scanner, so another scan
					// means opening this screen again.
					MeSaosaoActivity.this.finish();
				}else{
					Toast.makeText(_context, commonResultModel.getMessage(), Toast.LENGTH_SHORT).show();
					MeSaosaoActivity.this.finish();
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
				MeSaosaoActivity.this.finish();
			}
			break;
		}
	}

}
