/*
 * Shows the signed-in user's completed tasks, with pull-to-refresh and scroll-to-load paging.
 * initData and both refresh layouts call getTaskListData. That method posts a JSON query and turns
 * each HTTP callback into a Message for handleMsg on the activity's handler: what 1 is a first
 * page, 3 is a next page and 2 is a failure. handleMsg parses the response, keeps the server's
 * paging cursor in the year, taskYear, yearEnd, pageNow and dataEnd fields, and either replaces or
 * extends dataList. onLoadMore sends that stored cursor back, so each next-page request reuses
 * whatever the last successful response left.
 */
package koa.android.demo.shouye.yb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.yb.adapter.YbListAdapter;
import koa.android.demo.shouye.yb.model.YbTaskListModel;
import koa.android.demo.shouye.yb.model.YbTaskModel;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.base.ILoadListener;
import koa.android.demo.ui.custom.CustomToolBar;

//已办流程
public class YbActivity extends BaseActivity implements ILoadListener {
    private CustomToolBar boolbar;
    private YbListAdapter listAdapter = null;
    private LoadListView shouye_yb_list;
    private SwipeRefreshLayout shouye_yb_srl;
    private SwipeRefreshLayout shouye_yb_srl_nodata;
    /**
     * The list the adapter was built with or last given through onDateChange. A first-page
     * response and reloadData replace it with a new list; a next-page response and
     * onActivityResult change it in place.
     */
    ArrayList<YbTaskListModel> dataList = new ArrayList<YbTaskListModel>();

    ///下拉和上拉刷新参数  begin
    private int currentPageNow = 1;//当前页数
    private int recordCount;
    /**
     * Paging cursor copied from each successful response and sent back unchanged by the next
     * load-more request. dataEnd and pageNow also drive the list footer through restFooter.
     */
    private int year;
    private int taskYear;
    private int yearEnd;
    private int pageNow;
    private int dataEnd;

    @Override
    public int initLayout() {
        return R.layout.shouye_yb_activity;
    }

    @Override
    public void initView() {
        boolbar = (CustomToolBar) this.findViewById(R.id.boolbar);
        shouye_yb_list = (LoadListView) this.findViewById(R.id.shouye_yb_list);
        shouye_yb_srl = (SwipeRefreshLayout) this.findViewById(R.id.shouye_yb_srl);
        shouye_yb_srl_nodata = (SwipeRefreshLayout) this.findViewById(R.id.shouye_yb_srl_nodata);

        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Hides the list layout while reloading; handleMsg case 1 makes either this layout or the
        // no-data layout visible again once the response arrives.
        shouye_yb_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shouye_yb_srl.setVisibility(View.GONE);
                //重新加载数据
                reloadData();
            }
        });

        shouye_yb_srl_nodata.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pulling on the empty view reloads the same way, hiding the list layout and
                // fetching the first page again.
                shouye_yb_srl.setVisibility(View.GONE);
                //重新加载数据
                reloadData();
            }
        });


        boolbar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入查询页
                Intent intent = new Intent(_context, YbSearchActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void initData() {
        // First page with an empty keyword. isLoading true turns the spinner on and sends zeros
        // for the cursor fields instead of the stored ones.
        getTaskListData("",1,true);
    }

    /**
     * 加载listView
     *
     * @param dataList
     */
    private void showListView(ArrayList<YbTaskListModel> dataList) {
        // The adapter is created only on the first call, which also registers this activity as the
        // list's load-more listener; later calls hand the new list to the existing adapter.
        if (listAdapter == null) {
            shouye_yb_list.setInterface(this);
            listAdapter = new YbListAdapter(this, dataList);
            shouye_yb_list.setAdapter(listAdapter);
        } else {
            listAdapter.onDateChange(dataList);
        }
    }


    /**
     * The pageNow parameter shadows the field and only updates currentPageNow, while the JSON
     * carries the stored this.pageNow from the last response. For example, after a first page
     * onLoadMore passes 2 and currentPageNow becomes 2, but the request holds whatever pageNow the
     * server last returned.
     */
    private void getTaskListData(String searchInput, int pageNow, boolean isLoading) {
        if (isLoading) {
            shouye_yb_srl.setRefreshing(true);

        }
        this.currentPageNow = pageNow;
        JSONObject object = new JSONObject();
        object.put("userId", LoginCacheUtil.getUserId(this));
        object.put("searchInput", StringUtil.nullToEmpty(searchInput));
        object.put("st", "1");//  搜索类型   1 已办
        if (isLoading) {

            object.put("year", 0);
            object.put("taskYear", 0);
            object.put("yearEnd", 0);
            object.put("pageNow", 0);
            object.put("dataEnd", 0);
        } else {
            object.put("year", this.year);
            object.put("taskYear", this.taskYear);
            object.put("yearEnd", this.yearEnd);
            object.put("pageNow", this.pageNow);
            object.put("dataEnd", this.dataEnd);
        }

        // Callbacks only build a Message and post it to _handler, so all view and field updates
        // happen in handleMsg. arg1 records whether this was a first-page load, so the spinner is
        // stopped only for those.
        new HttpSendUtil(_context, HttpUrlNoa.getTaskLogList(LoginCacheUtil.getToken(this), LoginCacheUtil.getKcpToken(this)), object.toString(), new OkHttpCallBack() {

            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 2;
                //isLoading 是否初始化加载
                message.arg1 = isLoading ? 1 : 0;
                _handler.sendMessage(message);

            }

            @Override
            public void onSucess(String result) {
                Message message = Message.obtain();
                //isLoading 是否初始化加载
                if (isLoading) {
                    message.what = 1;
                } else {
                    //否则 为上拉加载
                    message.what = 3;
                }
                message.obj = result;
                message.arg1 = isLoading ? 1 : 0;
                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {

        // Passed to restFooter at the end. It stays true only for a first-page response and is
        // false after a failure, a next-page response or an unknown code.
        boolean endItem = true;
        YbTaskModel jsonObj = null;
        switch (msg.what) {
            case 1:
                //下拉刷新
                CommonResultModel<YbTaskModel> task = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<YbTaskModel>>() {
                });
                if (task != null) {
                    if (task.isSuccess()) {
                        jsonObj = task.getData();
                    }
                }
                // A failed parse, a non-success result or missing data leave jsonObj null. That
                // keeps the old cursor and list and falls through to the no-data layout below.
                if (jsonObj != null) {
                    year = jsonObj.getYear();
                    taskYear = jsonObj.getTaskYear();
                    yearEnd = jsonObj.getYearEnd();
                    pageNow = jsonObj.getPageNow();
                    dataEnd = jsonObj.getDataEnd();
                    // A fresh list is created even when the response has no tasks, but it reaches
                    // the adapter only through showListView in the non-empty branch.
                    dataList = new ArrayList<YbTaskListModel>();
                    if (null != jsonObj.getTaskList() && jsonObj.getTaskList().size() > 0) {
                        dataList.addAll(jsonObj.getTaskList());
                        // recordCount becomes 0 when dataEnd is 1 and a large marker value
                        // otherwise.
                        if (jsonObj.getDataEnd() == 1) {//最后一页
                            recordCount = 0;
                        } else {
                            recordCount = 100000000;//标识不是最后一页了
                        }
                        showListView(dataList);
                    }
                }


                // Exactly one of the two refresh layouts is left visible: the no-data layout for a
                // null or empty result, the list layout otherwise.
                if (jsonObj == null || null == jsonObj.getTaskList() || jsonObj.getTaskList().size() == 0) {
                    //初始化为空
                    shouye_yb_srl_nodata.setVisibility(View.VISIBLE);
                    shouye_yb_srl.setVisibility(View.GONE);
                } else {
                    shouye_yb_srl.setVisibility(View.VISIBLE);
                    shouye_yb_srl_nodata.setVisibility(View.GONE);
                }

                if (msg.arg1 == 1) {
                    shouye_yb_srl.setRefreshing(false);//刷新状态取消
                }


                break;
            case 2:
                // Only a first-page failure had started the spinner, while loadComplete is called
                // for both kinds of failure.
                if (msg.arg1 == 1) {
                    shouye_yb_srl.setRefreshing(false);//刷新状态取消

                }
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                shouye_yb_list.loadComplete();
                endItem = false;
                break;
            case 3:
                //上拉加载
                task = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<YbTaskModel>>() {
                });
                if (task != null) {
                    if (task.isSuccess()) {
                        jsonObj = task.getData();
                    }
                }
                if (jsonObj != null) {
                    this.year = jsonObj.getYear();
                    this.taskYear = jsonObj.getTaskYear();
                    this.yearEnd = jsonObj.getYearEnd();
                    this.pageNow = jsonObj.getPageNow();
                    this.dataEnd = jsonObj.getDataEnd();

                    // Tasks are appended to the existing dataList, so rows from earlier pages
                    // stay. A null task list still refreshes the adapter and updates the cursor.
                    if (null != jsonObj.getTaskList()) {
                        dataList.addAll(jsonObj.getTaskList());
                    }

                    showListView(dataList);

                    shouye_yb_list.loadComplete();

                }
                endItem = false;
                break;
            default:
                endItem = false;
                break;
        }
        // Runs after every message, using the cursor values as they stand after the switch.
        shouye_yb_list.restFooter(this.dataEnd, this.pageNow, endItem);
    }


    public void reloadData() {
        // The zero-delay post defers the work until the current refresh callback has returned, on
        // the looper of the thread that created this Handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dataList = new ArrayList<YbTaskListModel>();
                // The request is asynchronous, so the lines below run first. The adapter is shown
                // an empty list, both spinners stop, and the results arrive later through
                // handleMsg case 1.
                getTaskListData("",1,true);

                showListView(dataList);
                listAdapter.notifyDataSetChanged();
                shouye_yb_srl.setRefreshing(false);
                shouye_yb_srl_nodata.setRefreshing(false);
            }
        }, 0);

    }


    @Override
    public void onLoadMore() {
        // Asks for the page after currentPageNow; the request itself carries the cursor stored
        // from the last response.
        getTaskListData("",currentPageNow+1,false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1 and RESULT_OK are handled. Position -1 is the default
        // for a missing extra and removes nothing; any other value is used as an index into
        // dataList.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                dataList.remove(position);
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
