/*
 * Shows the details of one invoicing record, chosen by the "bindId" intent extra, and lets the
 * user add it to their common entries. initData reads the extra, and loadData posts the user id
 * and record id to the detail endpoint; saveFromMine posts to the add endpoint. Both callbacks
 * relay through _handler with message codes, 1 and 2 for the detail request and 5 and 6 for the
 * add request. handleMsg fills the text fields and sets the status label. When the record is not
 * yet added, it turns that label into a button that calls saveFromMine.
 */
package koa.android.demo.shouye.apply.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.shouye.apply.model.BillDetailInfoModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 开票信息详情界面
 */

public class BillDetailInfoActivity extends BaseActivity {

    /**
     * Robust patch slot shared by every instance: when it holds a patch for a method, PatchProxy
     * runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomToolBar toolbar;
    /**
     * Filled once in initView and written only from handleMsg after the detail response arrives;
     * until then they show whatever the layout defines.
     */
    private TextView shouye_app_billDetial_title, shouye_app_billDetial_gsmc, shouye_app_billDetial_sh, shouye_app_billDetial_dwdz, shouye_app_billDetial_dh,
            shouye_app_billDetial_khyh, shouye_app_billDetial_yhzh, shouye_app_billDetial_status;


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        toolbar = findViewById(R.id.toolbar);
        shouye_app_billDetial_title = findViewById(R.id.shouye_app_billDetial_title);
        shouye_app_billDetial_gsmc = findViewById(R.id.shouye_app_billDetial_gsmc);
        shouye_app_billDetial_sh = findViewById(R.id.shouye_app_billDetial_sh);
        shouye_app_billDetial_dwdz = findViewById(R.id.shouye_app_billDetial_dwdz);
        shouye_app_billDetial_dh = findViewById(R.id.shouye_app_billDetial_dh);
        shouye_app_billDetial_khyh = findViewById(R.id.shouye_app_billDetial_khyh);
        shouye_app_billDetial_yhzh = findViewById(R.id.shouye_app_billDetial_yhzh);
        shouye_app_billDetial_status = findViewById(R.id.shouye_app_billDetial_status);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1396, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the extra is missing, bindId is null and is passed on unchanged as the request's
        // "id".
        String bindId = getIntent().getStringExtra("bindId");
        loadData(bindId);
    }

    private void loadData(String bindId) {
        if (PatchProxy.proxy(new Object[]{bindId}, this, changeQuickRedirect, false, 1393, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("userId", LoginCacheUtil.getUserId(_context));
        param.put("id", bindId);
        // The detail URL is built from both the login token and the kcp token; saveFromMine builds
        // its add URL from the same pair.
        new HttpSendUtil(_context, HttpUrlNoa.getBillDetailInfo(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context)), param.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1397, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Code 2 marks a failed detail request; handleMsg handles it in the same branch as
                // code 6.
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result123) {
                if (PatchProxy.proxy(new Object[]{result123}, this, changeQuickRedirect, false, 1398, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Code 1 hands the raw response body to handleMsg, which parses it on the handler
                // side.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result123;
                _handler.sendMessage(msg);
            }
        }).sendPost();
    }

    /**
     * 从我的那里保存常用开票
     *
     * @param id
     */
    private void saveFromMine(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1394, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        JSONObject param = new JSONObject();
        // The user id here comes from UserCache, while loadData takes it from LoginCacheUtil.
        // getUserModel's result is dereferenced directly, so it must not be null when the user
        // taps to add.
        param.put("userId", UserCache.getUserModel(_context).getUserid());
        param.put("id", id);
        new HttpSendUtil(_context, HttpUrlNoa.billAdd(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context)), param.toString(), new OkHttpCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 6;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result123) {
                if (PatchProxy.proxy(new Object[]{result123}, this, changeQuickRedirect, false, 1400, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                Message msg = Message.obtain();
                // Codes 5 and 6 keep the add request's results apart from the detail request's
                // codes 1 and 2 in the shared handler.
                msg.what = 5;
                msg.obj = result123;
                _handler.sendMessage(msg);
            }
        }).sendPost();

    }


    /**
     * Dispatches on msg.what. For 1, the body is parsed into
     * CommonResultModel<BillDetailInfoModel>; a null result or isSuccess false shows the server
     * message when present and leaves the fields untouched. For 5, the add response is checked the
     * same way. Codes 2 and 6 show the network error toast.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1395, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (msg.what) {
            case 1:
                CommonResultModel<BillDetailInfoModel> resulFavModel = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<BillDetailInfoModel>>() {
                });
                if (resulFavModel == null || !resulFavModel.isSuccess()) {
                    if (resulFavModel != null) {
                        getToast().showText(resulFavModel.getMessage());
                    }
                    return;
                }

                // Declared final because the click listener below captures it and reads its id
                // when tapped.
                final BillDetailInfoModel billDetailInfoModel = resulFavModel.getData();
                if (billDetailInfoModel != null) {
                    // The company name fills both the page title and the company-name field.
                    shouye_app_billDetial_title.setText(billDetailInfoModel.getGsmc());
                    shouye_app_billDetial_gsmc.setText(billDetailInfoModel.getGsmc());
                    shouye_app_billDetial_sh.setText(billDetailInfoModel.getDutyCode());
                    shouye_app_billDetial_dwdz.setText(billDetailInfoModel.getAddress());
                    shouye_app_billDetial_dh.setText(billDetailInfoModel.getTelephone());
                    shouye_app_billDetial_khyh.setText(billDetailInfoModel.getBank());
                    shouye_app_billDetial_yhzh.setText(billDetailInfoModel.getBankAccount());


                    // A buttonInfo of 1 shows "已添加" with no listener. Any other value shows "添加常用"
                    // and sets a click listener, which replaces any listener set by an earlier
                    // detail response.
                    if (billDetailInfoModel.getButtonInfo() == 1) {
                        shouye_app_billDetial_status.setText("已添加");
                    } else {
                        shouye_app_billDetial_status.setText("添加常用");
                        shouye_app_billDetial_status.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1401, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                saveFromMine(billDetailInfoModel.getId());
                            }
                        });
                    }
                }
                break;


            case 5:
                // Only the success flag and message of the add response are used; its data string
                // is ignored.
                CommonResultModel<String> addResultModel = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<String>>() {
                });
                if (addResultModel == null || !addResultModel.isSuccess()) {
                    if (addResultModel != null) {
                        getToast().showText(addResultModel.getMessage());
                    }
                    return;
                }
                shouye_app_billDetial_status.setText("已添加");
                // Removing the listener after a successful add means a further tap cannot send a
                // duplicate add request.
                shouye_app_billDetial_status.setOnClickListener(null);
                break;
            case 2:
            // Both transport failures share this branch and show the same toast; the request is
            // not retried.
            case 6:
                getToast().showText("网络异常");
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.shouye_app_billdetial_activiti;
    }

}
