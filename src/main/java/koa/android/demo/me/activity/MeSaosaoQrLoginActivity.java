/*
 * Shows a confirmation screen for a login started by scanning a QR code; the server and access ids
 * come from the launching Intent. Confirming or cancelling sends a POST with the cached user id to
 * a URL built from those two ids. Both requests turn their callbacks into handler messages: what 0
 * for a network failure, and what 1 with the response body. handleMsg shows a toast on failure,
 * closes the screen when the parsed result reports success, and otherwise shows the server's
 * message.
 */
package koa.android.demo.me.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.login.cache.LoginCacheUtil;

/**
 * Function: 扫码
 */
public class MeSaosaoQrLoginActivity extends BaseActivity {

    private ImageView  me_saosao_qrlogin_guanbi;//关闭
    private Button    me_saosao_qrlogin_btn;//登录
    private TextView  me_saosao_qrlogin_cancel;//取消

    @Override
    public void initView() {
        me_saosao_qrlogin_guanbi =(ImageView) findViewById(R.id.me_saosao_qrlogin_guanbi);
        me_saosao_qrlogin_btn = (Button) findViewById(R.id.me_saosao_qrlogin_btn);
        me_saosao_qrlogin_cancel = (TextView) findViewById(R.id.me_saosao_qrlogin_cancel);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, and these values are passed unchecked
        // into both URL builders.
        final String serverId = intent.getStringExtra("serverId");
        final String accessId = intent.getStringExtra("accessId");
        // The close icon only finishes the screen and sends no request, unlike the cancel text,
        // which tells the server first.
        this.me_saosao_qrlogin_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.me_saosao_qrlogin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeLoginCancel(serverId, accessId);
            }
        });
        this.me_saosao_qrlogin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeLogin(serverId, accessId);
            }
        });
    }

    /**
     * 执行登录
     */
    public void executeLogin(String serverId, String accessId) {
        // The body carries only the cached user id; the server and access ids travel in the URL.
        JSONObject json = new JSONObject();
        json.put("userId", LoginCacheUtil.getUserId(_context));
        new HttpSendUtil(_context, HttpUrlNoa.getScanLogin(serverId, accessId), json.toJSONString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                // Both requests use the same codes, 0 and 1, so handleMsg cannot tell a login
                // reply from a cancel reply.
                msg.what = 0;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);

            }
        }).sendPost();
    }

    /**
     * 执行登录取消
     */
    public void executeLoginCancel(String serverId, String accessId) {
        // Same body and message codes as executeLogin, so a successful cancel also closes this
        // screen.
        JSONObject json = new JSONObject();
        json.put("userId", LoginCacheUtil.getUserId(_context));
        new HttpSendUtil(_context, HttpUrlNoa.getScanLoginCacel(serverId, accessId), json.toJSONString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 0;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);

            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                try{
                    String result = (String) msg.obj;
                    CommonResultModel model = JSONObject.parseObject(result, new TypeReference<CommonResultModel>(){});
                    // On a reported failure the toast shows the server's message and the break
                    // leaves the switch before finish(), so the user can try again or cancel.
                    if(model.isSuccess() == false){
                        Toast.makeText(_context, model.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    finish();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.main_me_saosao_qrlogin;
    }
}
