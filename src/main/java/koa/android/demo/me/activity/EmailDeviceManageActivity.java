/*
 * Lists the signed-in user's email devices and lets each row's switch change a device's status on
 * the server. initView wires the back button and two pull-to-refresh layouts, and initData runs
 * the first loadData. Both loadData and updataStatus POST a JSON body and turn the callback into a
 * Message with what 1 (the raw reply in obj) or what 2 (failure). handleMsg decodes those two
 * codes. One refresh layout holds the list and the other is shown only when there is no data;
 * handleMsg makes exactly one of them visible.
 */
package koa.android.demo.me.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.adapter.EmailDeviceManageAdapter;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.me.model.EmailDeviceManageModel;
import koa.android.demo.me.model.EmailDeviceManageResultModel;
import koa.android.demo.me.util.EmailDeviceManageInterface;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 邮箱设备管理
 */
@SuppressWarnings("deprecation")
public class EmailDeviceManageActivity extends BaseActivity implements
        EmailDeviceManageInterface {
    private CustomToolBar toolbar;
    private ListView me_emailDeviceManage_list;
    private SwipeRefreshLayout me_emailDeviceManage_srl, me_emailDeviceManage_srl_nodata;
    /**
     * Starts as an empty list, so the screen counts as having no data until a reply is accepted.
     * Each accepted reply replaces the list rather than adding to it.
     */
    private List<EmailDeviceManageModel> dataList = new ArrayList<>();
    private EmailDeviceManageAdapter adapter;

    @Override
    public void initView() {
        me_emailDeviceManage_srl_nodata = (SwipeRefreshLayout) findViewById(R.id.me_emailDeviceManage_srl_nodata);
        me_emailDeviceManage_srl = (SwipeRefreshLayout) findViewById(R.id.me_emailDeviceManage_srl);
        me_emailDeviceManage_list = (ListView) findViewById(R.id.me_emailDeviceManage_list);
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailDeviceManageActivity.this.finish();
            }
        });
        // Both refresh layouts run the same reload. Each clears its own spinner as soon as
        // loadData returns, not when handleMsg later gets the reply.
        me_emailDeviceManage_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                me_emailDeviceManage_srl.setRefreshing(false);
            }
        });
        me_emailDeviceManage_srl_nodata.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                me_emailDeviceManage_srl_nodata.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // 请求数据
        JSONObject jsonObject = new JSONObject();
        // The user id goes in the body, and the login token goes into the URL.
        jsonObject.put("userId", LoginCacheUtil.getUserId(_context));
        new HttpSendUtil(_context, HttpUrl
                .getEmailDeviceManage(LoginCacheUtil.getToken(_context)),
                jsonObject.toString(), new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                // Code 1 carries the response body as a String. Code 2 below carries nothing and
                // stands for a failed request.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                // Only a parsed reply whose result is 1 is accepted. A fresh adapter is then built
                // on the new list, with this activity as its callback, so a row's switch reaches
                // updataStatus.
                EmailDeviceManageResultModel resultModel = (EmailDeviceManageResultModel) JsonUtils.stringToBean(_context,
                        (String) msg.obj, EmailDeviceManageResultModel.class);
                if (resultModel != null && resultModel.getResult() == 1) {
                    dataList = resultModel.getData();
                    adapter = new EmailDeviceManageAdapter(_context, dataList);
                    adapter.setEmailDeviceManageInterface(EmailDeviceManageActivity.this);
                    me_emailDeviceManage_list.setAdapter(adapter);
                }
                // This runs even when the reply was rejected, so the previous list decides what
                // shows. For example, zero items or a null data list shows the no-data layout, and
                // three items show the list.
                if (dataList != null && dataList.size() > 0) {
                    me_emailDeviceManage_srl.setVisibility(View.VISIBLE);
                    me_emailDeviceManage_srl_nodata.setVisibility(View.GONE);
                } else {
                    me_emailDeviceManage_srl.setVisibility(View.GONE);
                    me_emailDeviceManage_srl_nodata.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                getToast().showText("网络异常");
                break;
        }
    }

    @Override
    public void updataStatus(String id, boolean checkFlag) {
        JSONObject object = new JSONObject();
        object.put("userId", UserCache.getUserModel(_context).getUserid());
        object.put("id", id);
        object.put("status", checkFlag);

        new HttpSendUtil(_context, HttpUrl
                .emailDeviceManageUpdataStatus(LoginCacheUtil.getToken(_context)),
                object.toString(), new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                // Uses the same codes 1 and 2 as loadData. handleMsg therefore parses this reply
                // as a device list and, when its result is 1, rebuilds the adapter from whatever
                // data it holds.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
        }).sendPost();
    }

    @Override
    public int initLayout() {
        return R.layout.me_email_device_manage_activity;
    }
}
