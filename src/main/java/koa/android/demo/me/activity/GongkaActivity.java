/*
 * Shows the signed-in user's electronic work card status for phone and watch/band, and starts
 * issuing or deleting those cards through external apps. Each onResume runs loadData, which posts
 * a request whose callback forwards a what-0 or what-1 Message to _handler. handleMsg then stores
 * the parsed gongkaResultModel and toggles the buttons and messages from its code and cdCode. The
 * phone button binds a status service, checks its status on a worker thread and launches an issue
 * link with request code 100. The watch buttons launch links with codes 200 and 300, whose results
 * onActivityResult toasts; tsmConnection is the single binding, released on rebind and in
 * onDestroy.
 */
package koa.android.demo.me.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.exception.LogEollect;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.common.util.cache.DeviceInfoCacheUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.model.GongkaResultModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 电子工卡
 */
public class GongkaActivity extends BaseActivity {

    private CustomToolBar toolbar;

    private Button gongka_btn;
    private TextView gongka_msg;

    private Button gongka_cd_btn;
    private Button gongka_cd_btn_del;
    private TextView gongka_cd_msg;

    private LinearLayout modify_loading_lr;

    private TextView gongka_help;

    /**
     * Holds the current binding to the status service; it is kept so a new tap can unbind the old
     * one first and onDestroy can release it.
     */
    private ServiceConnection tsmConnection;

    /**
     * Null until the first successful response is parsed in handleMsg, and replaced on every
     * reload; the watch-card delete click reads its device id.
     */
    GongkaResultModel gongkaResultModel = null;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        gongka_btn = (Button) findViewById(R.id.gongka_btn);
        gongka_msg = (TextView) findViewById(R.id.gongka_msg);
        gongka_cd_btn = (Button) findViewById(R.id.gongka_cd_btn);
        gongka_cd_btn_del = (Button) findViewById(R.id.gongka_cd_btn_del);
        gongka_cd_msg = (TextView) findViewById(R.id.gongka_cd_msg);
        modify_loading_lr = (LinearLayout) findViewById(R.id.modify_loading_lr);
        gongka_help = (TextView) findViewById(R.id.gongka_help);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gongka_cd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Issuing needs the wearable app to handle the link, so the tap stops with a toast
                // when that package is absent.
                if (!AppUtil.checkApkExist(_context, "com.xiaomi.wearable")) {
                    getToast().showText("未发现小米穿戴App,请下载安装！");
                    return;
                }

                // The token is the lowercased user id plus a fixed suffix, so a user id of ABC
                // contributes abc before that suffix.
                String token = LoginCacheUtil.getUserId(_context).toLowerCase() + "@@@@mi_cd$@$@";
                String str = "miwear://card?action=issue&type=MIFARE_ENTRANCE&source_channel=Kingsoft&product_id=YOUR_PRODUCT_ID&token=" + token;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str));
                // Request code 200 routes the returned result to the wearable-issue branch of
                // onActivityResult.
                startActivityForResult(intent, 200);
            }
        });

        gongka_cd_btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppUtil.checkApkExist(_context, "com.xiaomi.wearable")) {
                    getToast().showText("未发现小米穿戴App,请下载安装！");
                    return;
                }

                // handleMsg makes the delete button visible only when cdCode is 10002, so by the
                // time it can be tapped gongkaResultModel holds the parsed response whose device
                // id is appended here.
                String str = "miwear://card?action=delete&type=MIFARE_ENTRANCE&source_channel=Kingsoft&did=" + "" + gongkaResultModel.getCdDid();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str));
                // Request code 300 routes the delete result to its own branch in onActivityResult.
                startActivityForResult(intent, 300);
            }
        });

        gongka_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppUtil.checkApkExist(_context, "com.miui.tsmclient")) {
                    getToast().showText("未发现小米智能卡！");
                    return;
                }

                // Versions below 51 stop with an upgrade toast, while 51 and above fall through to
                // the bind.
                int vcode = AppUtil.getVersionCode(_context, "com.miui.tsmclient");
                if (vcode >= 51) {

                } else {
                    getToast().showText("系统版本过低，请升级为最新版！");
                    return;
                }

                Intent it = new Intent("com.miui.tsmclientsdk.action.MI_TSM_STATUS_SERVICE");
                it.setPackage("com.miui.tsmclient");
                // Unbinding the previous connection first keeps at most one binding for this
                // activity, so repeated taps do not stack connections.
                if (tsmConnection != null) {
                    _context.unbindService(tsmConnection);
                }
                tsmConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        final com.tsm.status.TsmStatusService service = com.tsm.status.TsmStatusService.Stub.asInterface(iBinder);
                        // getStatus is a remote call, so it runs on a new thread rather than on
                        // the main thread that delivers onServiceConnected.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int result = service.getStatus();
                                    // Status 0 means every check passed, so the issue link is
                                    // launched with the device id in the token and request code
                                    // 100, which onActivityResult does not handle.
                                    if (result == 0) {

                                        String token = LoginCacheUtil.getUserId(_context).toLowerCase() + "@@@@" + DeviceInfoCacheUtil.getDeviceInfo(_context).getAdviceId();

                                        String str = "tsmclient://card?type=4&action=issue_mifare&product_id=YOUR_PRODUCT_ID&issuerId=YOUR_ISSUER_ID&token=" + token;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(str));
                                        startActivityForResult(intent, 100);
                                        return;
                                    }
                                    // Non-zero statuses are tested bit by bit in this order, and
                                    // the first set bit picks the toast; for example, 0x24 has
                                    // both 0x20 and 0x4 set and shows only the account message.
                                    if ((result & 0x20) == 0x20) {
                                        miServiceError("小米账号未登陆，请登陆!");
                                        return;
                                    }
                                    if ((result & 0x2) == 0x2) {
                                        miServiceError("没有发现nfc硬件设备!");
                                        return;
                                    }
                                    if ((result & 0x4) == 0x4) {
                                        miServiceError("nfc关闭，请开启!");
                                        return;
                                    }
                                    if ((result & 0x10) == 0x10) {
                                        miServiceError("nfc默认钱包不是小米钱包，请设置!");
                                        return;
                                    }

                                    // No known bit matched, for example status 0x1, so the raw
                                    // code is uploaded to the log collector and shown to the user.
                                    LogEollect eollect = new LogEollect(_context);
                                    eollect.upload("电子工卡状态验证未知错误，手机错误码:" + result);
                                    miServiceError("未知错误:" + result);

                                } catch (RemoteException e) {
                                    // A failed remote call shows a generic toast, and the error
                                    // text is uploaded to the log collector.
                                    miServiceError("验证状态异常!");
                                    LogEollect eollect = new LogEollect(_context);
                                    eollect.upload(AppUtil.getErrorMsg(e));
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {

                    }
                };
                // BIND_AUTO_CREATE starts the service if needed, and onServiceConnected then runs
                // the status check above.
                _context.bindService(it, tsmConnection, BIND_AUTO_CREATE);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Only the help text is prepared here, because the card state is loaded in onResume, which
        // runs after creation and on every return.
        setWxts();
    }

    /**
     * 设置帮助内容
     */
    private void setWxts() {
        ClickableSpan clickGongkaHelpString = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline so that only the color span marks the link.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebViewUtil.startActivity(_context, HttpUrlNoaH5.getGongkaHelp(), "开通办法及常见问题");
            }
        };
        SpannableString spanableInfo = new SpannableString(gongka_help.getText());
        // The last 9 characters of the help text become a colored, clickable link; for example, a
        // 30-character text gets both spans over positions 21 to 30.
        int start = spanableInfo.length() - 9;
        int end = spanableInfo.length();
        //修改字体颜色
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color13)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(clickGongkaHelpString, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gongka_help.setText(spanableInfo);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        gongka_help.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // The loading view is shown here and hidden again by handleMsg in both the failure and the
        // success branch.
        LoadingUtil.showLoding(modify_loading_lr, "正在加载...");

        JSONObject jsonObject = new JSONObject();
        // The two tokens come from the login cache, and the lowercased user id and the device id
        // are appended as query parameters.
        String httpUrl = HttpUrlNoa.getGongkaInfo(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context))
                + "&userId=" + LoginCacheUtil.getUserId(_context).toLowerCase()
                + "&imei=" + DeviceInfoCacheUtil.getDeviceInfo(_context).getAdviceId();
        // Both outcomes are forwarded to _handler so that handleMsg updates the views: what 0 for
        // failure, and what 1 with the response text as obj.
        HttpSendUtil httpSendUtil = new HttpSendUtil(_context, httpUrl, jsonObject.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 0;
                _handler.sendMessage(message);
            }

            @Override
            public void onSucess(String jsonString) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = jsonString;
                _handler.sendMessage(message);
            }
        });
        httpSendUtil.sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                getToast().showText("网络异常");
                LoadingUtil.cancelLoading(modify_loading_lr);
                break;
            case 1:
                // A null obj becomes an empty string, and an empty body skips parsing entirely but
                // still hides the loading view below.
                String jsonString = StringUtil.nullToEmpty(msg.obj);
                if (!"".equals(jsonString)) {
                    gongkaResultModel = (GongkaResultModel) JsonUtils.stringToBean(_context, jsonString, GongkaResultModel.class);
                    if (gongkaResultModel.isSuccess()) {

                        // code drives the phone-card views: 10000 and 10002 hide the issue button
                        // and 10001 shows it, while any other code leaves these views as they
                        // were.
                        if ("10000".equals(gongkaResultModel.getCode())) {
                            gongka_btn.setVisibility(View.GONE);
                            gongka_msg.setVisibility(View.VISIBLE);
                            gongka_msg.setText("您还未开通实体工卡");
                        } else if ("10001".equals(gongkaResultModel.getCode())) {
                            gongka_btn.setVisibility(View.VISIBLE);
                            gongka_msg.setVisibility(View.VISIBLE);
                            gongka_msg.setText("您还未开通手机电子工卡");
                        } else if ("10002".equals(gongkaResultModel.getCode())) {
                            gongka_btn.setVisibility(View.GONE);
                            gongka_msg.setVisibility(View.VISIBLE);
                            gongka_msg.setText("您已开通手机电子工卡");
                        }

                        if ("10000".equals(gongkaResultModel.getCdCode())) {
                            gongka_cd_btn.setVisibility(View.GONE);
                            gongka_cd_btn_del.setVisibility(View.GONE);
                            gongka_cd_msg.setVisibility(View.VISIBLE);
                            gongka_cd_msg.setText("您还未开通实体工卡");
                        } else if ("10001".equals(gongkaResultModel.getCdCode()) || "".equals(StringUtil.nullToEmpty(gongkaResultModel.getCdCode()))) {
                            gongka_cd_btn.setVisibility(View.VISIBLE);
                            gongka_cd_btn_del.setVisibility(View.GONE);
                            gongka_cd_msg.setVisibility(View.VISIBLE);
                            gongka_cd_msg.setText("您还未开通手表/手环电子工卡");
                        } else if ("10002".equals(gongkaResultModel.getCdCode())) {
                            gongka_cd_btn.setVisibility(View.GONE);
                            gongka_cd_btn_del.setVisibility(View.VISIBLE);
                            gongka_cd_msg.setVisibility(View.VISIBLE);
                            gongka_cd_msg.setText("您已开通手表/手环电子工卡");
                        }

                    } else {
                        // A response reporting failure only shows a toast, so the card views keep
                        // their previous state.
                        getToast().showText("获取卡片状态失败");
                    }
                }
                LoadingUtil.cancelLoading(modify_loading_lr);
                break;
        }
    }

    /**
     * 小米抛出错误
     */
    private void miServiceError(final String msg) {
        // Called from the status-check worker thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getToast().showText(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is wearable issue and 300 is wearable delete, and both only show the returned msg.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // Results other than RESULT_OK, or without data or extras, show nothing.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (null != extras) {
                    int code = extras.getInt("code");
                    String msg = extras.getString("msg");
                    getToast().showText(" msg:" + msg);
                }
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (null != extras) {
                    int code = extras.getInt("code");
                    String msg = extras.getString("msg");
                    getToast().showText(" msg:" + msg);
                }
            }
        }

    }

    /**
     * 复用刷新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the card state after returning from the issue or
        // delete flows started with startActivityForResult.
        loadData();
    }

    @Override
    public void onDestroy() {
        // The connection is unbound and cleared before super.onDestroy, so no binding outlives the
        // activity.
        if (tsmConnection != null) {
            _context.unbindService(tsmConnection);
            tsmConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        return R.layout.me_gongka_activity;
    }
}
