package koa.android.demo.me.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tsm.status.TsmStatusService;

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
import koa.android.demo.login.cache.L_SapId;
import koa.android.demo.me.model.GongkaResultModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 电子工卡开通
 */
public class GongkaActivityCopy extends BaseActivity {

    private CustomToolBar toolBar; // 导航栏

    private Button issueButton; // 开通按钮

    private TextView msgText; // 提示信息

    private Button cdButton; // 开通按钮
    private Button cdDeleteButton; // 关闭按钮

    private TextView cdMsgText; // 提示信息

    private TextView helpText; // 开通说明

    /**
     * Shown by requestGongkaInfo; handleMsg hides it again on both the failure and the reply
     * paths.
     */
    private android.widget.LinearLayout loadingLayout; // 加载中

    /**
     * Null until handleMsg parses a non-empty reply. handleMsg makes cdDeleteButton visible only
     * after assigning this field, and the delete handler reads getCdDid from it.
     */
    GongkaResultModel result = null;

    @Override
    public void initView() {
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        issueButton = (Button) findViewById(R.id.gongka_btn);
        msgText = (TextView) findViewById(R.id.gongka_msg);

        cdButton = (Button) findViewById(R.id.gongka_cd_btn);
        cdDeleteButton = (Button) findViewById(R.id.gongka_cd_btn_del);
        cdMsgText = (TextView) findViewById(R.id.gongka_cd_msg);

        loadingLayout = (android.widget.LinearLayout) findViewById(R.id.modify_loading_lr);
        helpText = (TextView) findViewById(R.id.gongka_help);

        // 返回按钮
        toolBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GongkaActivityCopy.this.finish();
            }
        });

        // 手表/手环开通CD
        cdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If com.mi.health is installed with versionCode 300000 or higher, its NFC service
                // is bound only to prove it is reachable. If it is not, the flow stops unless
                // com.xiaomi.wearable is present. Example: health app at 250000 with the wearable
                // app installed skips the probe and goes straight to the link.
                boolean xiaomiYs = AppUtil.checkApkExist(_context, "com.xiaomi.wearable");
                boolean xiaomiHealth = AppUtil.checkApkExist(_context, "com.mi.health");
                int xiaomiHealthVersionCode = AppUtil.getVersionCode(_context, "com.mi.health");

                // 验证是否支持开通
                if (xiaomiHealth && xiaomiHealthVersionCode >= 300000) {
                    Intent intent = new Intent("com.xiaomi.wearable.nfc.XMMIERSERVICE");
                    intent.setPackage("com.mi.health");
                    ServiceConnection connection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName componentName) {
                        }
                    };
                    // bindService returns false when the service cannot be bound. The connection
                    // callbacks are empty because the bind is only a reachability check, and it is
                    // undone right after.
                    boolean isSucess = _context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

                    if (!isSucess) {
                        getToast().showText("请先打开小米运动健康App！");
                        return;
                    }
                    _context.unbindService(connection);
                } else if (!xiaomiYs) {
                    getToast().showText("请安装并升级小米运动健康到3.0及以上版本！");
                    return;
                }

                // 开通操作
                String uid = L_SapId.get(_context).toLowerCase();

                String deviceInfo = uid + "@@@@mi_cd$@$@";

                String url = "miwear://card?action=issue&type=MIFARE_ENTRANCE&source_channel=Kingsoft&product_id=" +
                        "59013-40002&token=" + deviceInfo;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Request code 200 is the one onActivityResult matches for this flow.
                startActivityForResult(intent, 200);

            }
        });

        // 手表/手环关闭CD
        cdDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same app and version checks as the issue button, so deleting is refused under
                // exactly the same conditions.
                boolean xiaomiYs = AppUtil.checkApkExist(_context, "com.xiaomi.wearable");
                boolean xiaomiHealth = AppUtil.checkApkExist(_context, "com.mi.health");
                int xiaomiHealthVersionCode = AppUtil.getVersionCode(_context, "com.mi.health");

                // 验证是否支持开通
                if (xiaomiHealth && xiaomiHealthVersionCode >= 300000) {
                    Intent intent = new Intent("com.xiaomi.wearable.nfc.XMMIERSERVICE");
                    intent.setPackage("com.mi.health");
                    ServiceConnection connection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName componentName) {
                        }
                    };
                    boolean isSucess = _context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

                    if (!isSucess) {
                        getToast().showText("请先打开小米运动健康App！");
                        return;
                    }
                    _context.unbindService(connection);
                } else if (!xiaomiYs) {
                    getToast().showText("请安装并升级小米运动健康到3.0及以上版本！");
                    return;
                }

                // 关闭操作
                String url = "miwear://card?action=delete&type=MIFARE_ENTRANCE&source_channel=Kingsoft&did="
                        + result.getCdDid();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Request code 300 is the one onActivityResult matches for deletion.
                startActivityForResult(intent, 300);

            }
        });

        // 手机开通操作
        issueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Phone issuing requires com.miui.tsmclient to be installed with versionCode 51 or
                // higher; each failed check shows a toast and returns.
                boolean xiaomiZnk = AppUtil.checkApkExist(_context, "com.miui.tsmclient");

                // 验证是否支持开通
                if (!xiaomiZnk) {
                    getToast().showText("未发现小米智能卡！");
                    return;
                }

                int xiaomiZnkVersionCode = AppUtil.getVersionCode(_context, "com.miui.tsmclient");

                if (xiaomiZnkVersionCode < 51) {
                    getToast().showText("系统版本过低，请升级为最新版！");
                    return;
                }

                Intent intent = new Intent("com.miui.tsmclientsdk.action.MI_TSM_STATUS_SERVICE");
                intent.setPackage("com.miui.tsmclient");

                // The return value is ignored here. All work happens in onServiceConnected, which
                // runs only if the bind succeeds.
                _context.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                        // The binder is wrapped in the service interface. The connection is
                        // captured so the worker thread can unbind this same connection in
                        // finally.
                        final TsmStatusService tsmService = TsmStatusService.Stub.asInterface(iBinder);
                        final ServiceConnection connection = this;

                        // 远程调用放到子线程执行
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int retCode = tsmService.getStatus();

                                    // Zero means ready. Otherwise bits are tested in the order 32,
                                    // 2, 4, 16 and the first match wins; for example, 36 (32|4)
                                    // reports only the login message.
                                    if (retCode == 0) {

                                        String uid = L_SapId.get(_context).toLowerCase();

                                        // Unlike the watch token, this one appends the cached
                                        // device advice id after the lowercased id.
                                        String deviceInfo = uid + "@@@@" + DeviceInfoCacheUtil.getDeviceInfo
                                                (_context).getAdviceId();

                                        String url = "tsmclient://card?type=4&action=issue_mifare&product_id=59013-40002&issuerId=59013&token=" +
                                                deviceInfo;

                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        startActivityForResult(intent, 100);

                                    } else if ((retCode & 0x20) == 32) { // 错误标识 32
                                        showToast("小米账号未登陆，请登陆!");
                                    } else if ((retCode & 2) == 2) { // 错误标识 2
                                        // 未获取到硬件标示
                                        showToast("没有发现nfc硬件设备!");
                                    } else if ((retCode & 4) == 4) { // 错误标识 4
                                        // nfc关闭
                                        showToast("nfc关闭，请开启!");
                                    } else if ((retCode & 16) == 16) { // 错误标识 16
                                        // 默认钱包不是小米钱包
                                        showToast("nfc默认钱包不是小米钱包，请设置!");
                                    } else { // 未知错误
                                        // Codes with none of the tested bits, such as 1 or 8, are
                                        // uploaded through LogEollect with the code and shown as
                                        // unknown.
                                        LogEollect mLogEollect = new LogEollect(GongkaActivityCopy.this);
                                        mLogEollect.upload("电子工卡状态验证未知错误，手机错误码:" + retCode);
                                        showToast("未知错误:" + String.valueOf(retCode));
                                    }
                                } catch (RemoteException e) {
                                    showToast("验证状态异常!");
                                    LogEollect mLogEollect = new LogEollect(GongkaActivityCopy.this);
                                    mLogEollect.upload(AppUtil.getErrorMsg(e));
                                } finally {
                                    // Runs after success, any status branch or a RemoteException,
                                    // so the status service is released once each check finishes.
                                    _context.unbindService(connection);
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                    }
                }, Context.BIND_AUTO_CREATE);

            }
        });
    }

    @Override
    public void initData() {

        // Views are already bound by initView at this point, so helpText can be read.
        setHelpLink();

    }

    /**
     * 开通方法请参考开通帮助
     */
    private void setHelpLink() {
        ClickableSpan mySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {

                WebViewUtil.startActivity(_context, HttpUrlNoaH5.getGongkaHelp(),
                        "开通办法及常见问题");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去掉超链接下划线
            }
        };
        // The last 9 characters of the help text get both the colour and the click handler. The
        // text must be at least 9 characters long, or setSpan receives a negative start and
        // throws.
        SpannableString helpSpanStr = new SpannableString(helpText.getText());

        helpSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color13)), helpSpanStr.length()
                - 9, helpSpanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helpSpanStr.setSpan(mySpan, helpSpanStr.length() - 9, helpSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        helpText.setText(helpSpanStr);
        // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpan.
        helpText.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
    }

    /**
     * 获取工卡状态
     */
    private void requestGongkaInfo() {

        LoadingUtil.showLoding(this.loadingLayout, "正在加载...");

        // Body：json
        JSONObject jsonBody = new JSONObject();

        String url = HttpUrlNoa.getGongkaInfo(L_SapId.get(_context), DeviceInfoCacheUtil.getDeviceInfo(_context)
                .getAdviceId());
        new HttpSendUtil(GongkaActivityCopy.this, url, jsonBody.toString(), new OkHttpCallBack() {

            @Override
            public void onSucess(String content) {

                // Each callback only posts a Message to _handler, so parsing and view updates
                // happen in handleMsg rather than in the HTTP callback.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = content;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 0;
                _handler.sendMessage(msg);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {

        // what 0 is sent on network failure and what 1 on a reply whose text is in obj.
        switch (msg.what) {
            case 0:// 网络异常
                getToast().showText("网络异常");
                LoadingUtil.cancelLoading(loadingLayout);
                break;
            case 1:

                String content = StringUtil.nullToEmpty(msg.obj);
                // An empty or null reply skips parsing and leaves result and the views unchanged,
                // but the loading view is still cancelled below.
                if (!"".equals(content)) {

                    result = (GongkaResultModel) JsonUtils.stringToBean(
                            GongkaActivityCopy.this, content, GongkaResultModel.class);

                    // getCode drives the phone section: 10000 means no physical card (issuing
                    // hidden), 10001 means not yet issued (button shown), and 10002 means already
                    // issued. Any other code leaves those views as they were.
                    if (result.isSuccess()) {
                        if ("10000".equals(result.getCode())) {
                            issueButton.setVisibility(View.GONE);
                            msgText.setVisibility(View.VISIBLE);
                            msgText.setText("您还未开通实体工卡");
                        } else if ("10001".equals(result.getCode())) {
                            issueButton.setVisibility(View.VISIBLE);
                            msgText.setVisibility(View.VISIBLE);
                            msgText.setText("您还未开通手机电子工卡");
                        } else if ("10002".equals(result.getCode())) {
                            issueButton.setVisibility(View.GONE);
                            msgText.setVisibility(View.VISIBLE);
                            msgText.setText("您已开通手机电子工卡");
                        }

                        // getCdCode drives the watch/band section the same way. A null or empty
                        // code is treated like 10001, so the issue button is offered.
                        if ("10000".equals(result.getCdCode())) {
                            cdButton.setVisibility(View.GONE);
                            cdDeleteButton.setVisibility(View.GONE);
                            cdMsgText.setVisibility(View.VISIBLE);
                            cdMsgText.setText("您还未开通实体工卡");
                        } else if ("10001".equals(result.getCdCode())) {
                            cdButton.setVisibility(View.VISIBLE);
                            cdDeleteButton.setVisibility(View.GONE);
                            cdMsgText.setVisibility(View.VISIBLE);
                            cdMsgText.setText("您还未开通手表/手环电子工卡");
                        } else if ("10002".equals(result.getCdCode())) {
                            cdButton.setVisibility(View.GONE);
                            cdDeleteButton.setVisibility(View.VISIBLE);
                            cdMsgText.setVisibility(View.VISIBLE);
                            cdMsgText.setText("您已开通手表/手环电子工卡");
                        } else if ("".equals(StringUtil.nullToEmpty(result.getCdCode()))) {
                            cdButton.setVisibility(View.VISIBLE);
                            cdDeleteButton.setVisibility(View.GONE);
                            cdMsgText.setVisibility(View.VISIBLE);
                            cdMsgText.setText("您还未开通手表/手环电子工卡");
                        }

                    } else {
                        getToast().showText("获取卡片状态失败");
                    }

                }
                LoadingUtil.cancelLoading(loadingLayout);
                break;
        }
    }

    /**
     * Lets the worker thread in the phone flow show toasts, since views may only be touched on the
     * UI thread.
     */
    private void showToast(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getToast().showText(txt);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the watch/band issue flow, the message returned in the extras is shown.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                int code = bundle.getInt("code");
                final String msg = bundle.getString("msg");

                getToast().showText(" msg:" + msg);
                return;
            }
        }

        if (requestCode == 300 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                int code = bundle.getInt("code");
                final String msg = bundle.getString("msg");
                getToast().showText(" msg:" + msg);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is fetched again each time the screen returns to the foreground, including after
        // the external issue or delete screens close.
        requestGongkaInfo();
    }

    @Override
    public int initLayout() {
        // Layout that initView reads its views from.
        return R.layout.me_gongka_activity;
    }
}
