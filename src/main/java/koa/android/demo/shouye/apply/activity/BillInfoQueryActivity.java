/*
 * Searches bills by a keyword typed into the toolbar's query field and shows the matches in a list
 * that opens a detail screen on tap. Each text change with non-blank trimmed input, and each
 * pull-to-refresh, calls queryData, whose callback posts code 1 with the response or code 2 on
 * failure. handleMsg replaces dataList with the returned rows and then shows either the list or a
 * no-data layout, depending on whether dataList has rows. Nothing is requested when the screen
 * opens.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.CommonUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.apply.adapter.BillInfoAdapter;
import koa.android.demo.shouye.apply.model.BillInfoModel;
import koa.android.demo.shouye.apply.model.BillInfoQueryResultModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 收据明细
 *
 */
public class BillInfoQueryActivity extends BaseActivity{

    private CustomToolBar boolbar;
    private SwipeMenuListView shouye_app_billQuery_list;
    private SwipeRefreshLayout shouye_app_billQuery_srf;
    private LinearLayout shouye_app_billQuery_nodata_lr;
    /**
     * Raw text of the query field from the last change, read only in onTextChanged.
     */
    private String  searchText;

    BillInfoAdapter adapter;

    /**
     * Shared by the item click and handleMsg; a tapped position is used as its index.
     */
    List<BillInfoModel> dataList = new ArrayList<>();


    @Override
    public void initView() {
        boolbar=findViewById(R.id.boolbar);
        shouye_app_billQuery_list=findViewById(R.id.shouye_app_billQuery_list);
        shouye_app_billQuery_nodata_lr=findViewById(R.id.shouye_app_billQuery_nodata_lr);
        shouye_app_billQuery_srf=findViewById(R.id.shouye_app_billQuery_srf);

        //标题栏布局设置
        boolbar.getTitleView().setVisibility(View.GONE);
        boolbar.getQueryInputView().setVisibility(View.VISIBLE);
        CommonUtil.queryInputFocues(boolbar.getQueryInputView(), this);

        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        shouye_app_billQuery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(_context, BillDetailInfoActivity.class);
                // As on the bill list, the tapped row's id goes to the detail screen as "bindId".
                intent.putExtra("bindId", dataList.get(i).getId());
                startActivity(intent);
            }
        });

        shouye_app_billQuery_srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reruns the query with the current input; blank input after trimming
                // sends nothing and the spinner is stopped.
                String keyword = boolbar.getQueryInputView().getText().toString().trim();
                if (!"".equals(keyword)) {
                    queryData(keyword);
                } else {
                    shouye_app_billQuery_srf.setRefreshing(false);
                }
            }
        });


        // A request is sent on every text change, not on submit, so typing a word sends one query
        // per keystroke.
        boolbar.setQueryTextChangedListener(new CustomToolBar.QueryTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchText=StringUtil.nullToEmpty(boolbar.getQueryInputView().getText().toString());

                // The length test is on untrimmed text and the second test on trimmed text: "  "
                // passes the first test but trims to "", so no query is sent, while "ab " sends
                // "ab".
                if (searchText.length() > 0) {

                    String keyword = boolbar.getQueryInputView().getText().toString().trim();
                    if (!"".equals(keyword)) {
                        queryData(keyword);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Left empty, so the list and the no-data layout keep their layout defaults until the first
     * response arrives.
     */
    @Override
    public void initData() {


    }


    private void queryData(String keyword){
        // The list is replaced when a successful response arrives, not when the query is sent;
        // after a network failure the previous rows stay.
        JSONObject object = new JSONObject();
        // Only the keyword is sent; unlike the bill list screen, no user id goes in the body.
        object.put("keyword", keyword);
        OkHttpCallBack okHttpCallBack = new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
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
        };
        new HttpSendUtil(_context, HttpUrlNoa.billQuery(
                LoginCacheUtil.getToken(_context),
                LoginCacheUtil.getKcpToken(_context)), object.toString(), okHttpCallBack).sendPost();
    }


    @Override
    public void handleMsg(Message msg) {
        switch(msg.what) {
            case 1:
                // Exceptions here are printed and reported, and the visibility check below still
                // runs, also after an unsuccessful result.
                try {
                    //收据信息
                    CommonResultModel<BillInfoQueryResultModel> commonResultModel = JSONObject.parseObject(
                            (String) msg.obj, new TypeReference<CommonResultModel<BillInfoQueryResultModel>>() {
                            });
                    if (commonResultModel == null || !commonResultModel.isSuccess()) {
                        if (commonResultModel != null) {
                            getToast().showText(commonResultModel.getMessage());
                        }
                        break;
                    }
                    BillInfoQueryResultModel modelList = commonResultModel.getData();
                    if (modelList != null) {
                        //替换
                        dataList = new ArrayList<>(modelList.getData());
                        adapter = new BillInfoAdapter(_context, dataList);
                        shouye_app_billQuery_list.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getToast().showText("获取数据异常");
                }

                break;

            // On failure, dataList keeps the previous rows, so the visibility check below reflects
            // the last successful search.
            case 2:
                getToast().showText("网络异常");
                break;


        }
        // An empty result hides the refresh layout itself, so pull-to-refresh is unavailable until
        // typing brings rows back.
        if (dataList != null && dataList.size() > 0) {
            shouye_app_billQuery_srf.setVisibility(View.VISIBLE);
            shouye_app_billQuery_nodata_lr.setVisibility(View.GONE);
        } else {
            shouye_app_billQuery_srf.setVisibility(View.GONE);
            shouye_app_billQuery_nodata_lr.setVisibility(View.VISIBLE);
        }
        // Stopped after every message, including failures and caught exceptions.
        shouye_app_billQuery_srf.setRefreshing(false);

    }

    @Override
    public int initLayout() {
        // The layout must hold the query list, its refresh layout and the no-data layout.
        return R.layout.shouye_app_bill_query;
    }



}
