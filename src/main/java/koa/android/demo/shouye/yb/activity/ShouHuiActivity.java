/*
 * Collects a written reason and sends a recall request for one task to one of two backends, then
 * reports the outcome to the screen that opened it. initView reads the task identifiers, title and
 * version from the launching Intent and wires the buttons. The submit button checks the reason,
 * shows the loading overlay and picks a sender by version. Each sender posts JSON and turns its
 * HTTP callback into a Message code sent to _handler: 1 for a Koa reply, 3 for a Noa reply and 2
 * for a failure. handleMsg reads the reply, shows a toast and, on success, returns position with
 * RESULT_OK and finishes.
 */
package koa.android.demo.shouye.yb.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.DeviceInfoUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;

/**
 * 公文收回选项界面
 *
 */

public class ShouHuiActivity extends BaseActivity {
    String title;
    String version;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    private LinearLayout shouye_yb_shouhui_loading_lr;
    private Button shouye_yb_shouhui_btn;
    private TextView shouye_yb_shouhui_title;
    private EditText shouye_yb_shouhui_option;
    /**
     * These start as empty text and 0 until initView replaces them with the Intent extras.
     */
    String bindId = "";
    String taskId = "";
    int position = 0;

    @Override
    public void initView() {
        Intent intent = getIntent();
        title = StringUtil.nullToEmpty(intent.getStringExtra("title"));
        version = StringUtil.nullToEmpty(intent.getStringExtra("version"));
        bindId = StringUtil.nullToEmpty(intent.getStringExtra("bindId"));
        taskId = StringUtil.nullToEmpty(intent.getStringExtra("taskId"));
        // Becomes -1 when the caller passed no position, and that -1 is what gets returned on
        // success.
        position = intent.getIntExtra("position",-1);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        shouye_yb_shouhui_title = (TextView)findViewById(R.id.shouye_yb_shouhui_title);
        shouye_yb_shouhui_btn = (Button) findViewById(R.id.shouye_yb_shouhui_btn);
        shouye_yb_shouhui_option = (EditText) findViewById(R.id.shouye_yb_shouhui_option);
        shouye_yb_shouhui_loading_lr = (LinearLayout) findViewById(R.id.shouye_yb_shouhui_loading_lr);
        toolbar_title.setText("收回");
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shouye_yb_shouhui_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming after nullToEmpty makes input of only spaces count as empty, so it is
                // rejected before any loading overlay or request starts.
                String opinion = StringUtil.nullToEmpty(shouye_yb_shouhui_option.getText().toString()).trim();
                if("".equals(opinion)){
                    getToast().showText("请填写收回原因");
                    return;
                }
                LoadingUtil.showLoding(shouye_yb_shouhui_loading_lr, "正在收回...");
                // Only an exact match of 2.0, 3.0 or 4.0 picks the Noa endpoint, which is sent
                // only taskId. Any other text, such as 4.1 or a missing version, goes to the Koa
                // endpoint, which also sends bindId.
                if("2.0".equals(version) || "3.0".equals(version) || "4.0".equals(version)){
                    executeShouhuiNoa(taskId,opinion);
                }else{
                    executeShouhuiKoa(bindId,taskId,opinion);
                }

            }
        });

    }

    @Override
    public void initData() {
        shouye_yb_shouhui_title.setText(title);
    }

    private void executeShouhuiKoa(String bindId,String taskId,String opinion){
        // The Koa body carries bindId, taskId, the reason as opinion, and the cached user id,
        // while the token goes into the URL.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bindId", bindId);
        jsonObject.put("taskId", taskId);
        jsonObject.put("opinion", opinion);
        jsonObject.put("userId", LoginCacheUtil.getUserId(_context));
        OkHttpCallBack okcb = new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {

                Message msg = Message.obtain();
                msg.what = 1;
                // Code 1 carries the raw reply text as obj, and handleMsg parses it as the Koa
                // reply shape.
                msg.obj = result;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                // Code 2 carries no body, and both senders use it for failure, so handleMsg shows
                // the same network error for either endpoint.
                msg.what = 2;
                _handler.sendMessage(msg);
            }
        };
        HttpSendUtil sendUtil = new HttpSendUtil(_context, HttpUrl.getTaskShouHui(LoginCacheUtil.getToken(_context)), jsonObject
                .toString(), okcb);
        sendUtil.sendPost();
    }

    private void executeShouhuiNoa(String taskId,String opinion){
        // The Noa body sends the reason under the key reason rather than opinion, and adds the
        // device source and model.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("source", AppGlobalConst.app_deviceSource);
        jsonObject.put("model",DeviceInfoUtil.getDeviceInfo(_context));
        jsonObject.put("taskId", taskId);
        jsonObject.put("reason", opinion);
        jsonObject.put("userId","");

        OkHttpCallBack okcb = new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                // A separate code 3 lets handleMsg read the success boolean of the Noa reply
                // instead of the Koa result number.
                msg.what = 3;
                msg.obj = result;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
        };
        // The Noa URL is built from both the login token and the kcp token, while the Koa URL uses
        // only the login token.
        HttpSendUtil sendUtil = new HttpSendUtil(_context, HttpUrlNoa.getTaskShouHuiNoa(LoginCacheUtil.getToken(_context),LoginCacheUtil.getKcpToken(_context)), jsonObject
                .toString(), okcb);
        sendUtil.sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                JSONObject json = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                if (json != null) {
                    // In the Koa reply a result of 0 means failure, and any other number, such as
                    // 1, is treated as success.
                    int result = json.getInteger("result");
                    String message = StringUtil.nullToEmpty(json.getString("msg"));
                    if (result==0) {
                        getToast().showText("收回失败");
                    } else {
                        getToast().showText("收回成功");
                        Intent intent=new Intent();
                        // Sends back the list position the caller passed in, so the caller can
                        // tell which entry was recalled.
                        intent.putExtra("position",position);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                LoadingUtil.cancelLoading(shouye_yb_shouhui_loading_lr);
                break;
            case 2:
                getToast().showText("网络异常");
                break;
            case 3:
                JSONObject json2 = JsonUtils.stringToJsonObject(_context, (String) msg.obj);
                if (json2 != null) {
                    // In the Noa reply only the success flag decides the outcome.
                    boolean success = json2.getBoolean("success");
                    if (!success) {
                        getToast().showText("收回失败");
                    } else {
                        getToast().showText("收回成功");
                        Intent intent=new Intent();
                        intent.putExtra("position",position);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
        }
        // Runs after every code, so the overlay is also hidden after a network failure or when
        // parsing returns null and no toast is shown.
        LoadingUtil.cancelLoading(shouye_yb_shouhui_loading_lr);
    }

    @Override
    public int initLayout() {
        return R.layout.shouye_yb_shouhui_activity;
    }



}
