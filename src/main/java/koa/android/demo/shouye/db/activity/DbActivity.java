/*
 * Shows the signed-in user's pending workflow tasks as a paged list, with pull-to-refresh, unread
 * and total counters, search and batch-approval buttons. getTaskListData posts the task-list
 * request, and its callback sends a Message to _handler, which handleMsg reads as first page (what
 * 1), next page (what 3) or failure (what 2). A tap on a row marks it read locally, may remove it
 * or send a read request, then opens a native, H5 or React Native page depending on the task's
 * version string. onStart and onActivityResult reload the list after a detail screen, using static
 * flags on DbRecordUtil.
 */
package koa.android.demo.shouye.db.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.HttpUrlNoaH5;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WebViewUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.adapter.DbListAdapter;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.db.model.DbTaskModel;
import koa.android.demo.shouye.db.util.DbFormDataUtil;
import koa.android.demo.shouye.db.util.DbReadTaskUtil;
import koa.android.demo.shouye.db.util.DbRecordUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.base.ILoadListener;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 待办首页
 *
 */
public class DbActivity extends BaseActivity implements ILoadListener {
    private CustomToolBar boolbar; // 上方导航条
    private SwipeRefreshLayout shouye_db_srl;
    private SwipeRefreshLayout shouye_db_srl_nodata;
    private LoadListView shouye_db_list;
    private TextView shouye_db_tip2; // 记录数量
    private TextView shouye_db_tip4; // 未读数量
    private RelativeLayout shouye_db_tip_rl;

    /**
     * Built on the first showListView call, so it stays null until a list is first shown; later
     * calls only hand the adapter a new list.
     */
    private DbListAdapter listAdapter = null;
    /**
     * Row source for both the adapter and the click handler, which reads the tapped row by
     * position; first-page results and reloads replace it, while next-page results append to it.
     */
    ArrayList<DbTaskListModel> dataList = new ArrayList<>();


    /**
     * Total count from the last non-empty first-page result; it is not changed when rows are
     * removed and is passed to the footer logic after every message.
     */
    private int recordCount;

    /**
     * Count shown in shouye_db_tip2; it starts from the server's total and drops by one when a
     * tapped notice row is removed, never going below zero.
     */
    private int curentRecordCount;
    /**
     * Page number of the last request; onLoadMore asks for the page after it, and a failed
     * next-page request puts back the earlier value.
     */
    private int currentPageNow = 1;
    /**
     * Count shown in shouye_db_tip4; it drops by one per unread row tapped, floored at zero.
     */
    private int unreadCount;

    @Override
    public int initLayout() {
        return R.layout.shouye_db_activity;
    }

    /**
     * Binds views and wires every listener; the row-click handler holds all read-marking and
     * routing rules for opening a task.
     */
    @Override
    public void initView() {
        // 初始化上方工具条
        boolbar = (CustomToolBar) findViewById(R.id.boolbar);
        // 查询列表
        shouye_db_list = (LoadListView) findViewById(R.id.shouye_db_list);
        shouye_db_srl = (SwipeRefreshLayout) findViewById(R.id.shouye_db_srl);
        shouye_db_srl_nodata = (SwipeRefreshLayout) findViewById(R.id.shouye_db_srl_nodata);
        // 待办数量
        shouye_db_tip2 = (TextView) findViewById(R.id.shouye_db_tip2);
        // 未读数量
        shouye_db_tip4 = (TextView) findViewById(R.id.shouye_db_tip4);
        shouye_db_tip_rl = (RelativeLayout) findViewById(R.id.shouye_db_tip_rl);

        // 返回按钮点击事件
        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 待办列表条目点击
        shouye_db_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is taken before any removal below, so the routing further down still
                // uses the tapped task even after its row has left dataList.
                DbTaskListModel model = dataList.get(position);
                int isbl = model.getIsbl(); // 可否办理
                String wfuuid = model.getWfuuid(); // 流程uuid
                String bindId = model.getBindId(); // 流程实例
                String taskId = model.getTaskId(); // 任务id
                String title = model.getTitle(); // 标题
                int read = model.getRead(); // 阅读标记
                int status = model.getStatus();
                String userName = model.getUserName();
                String datetime = model.getDatetime();
                String wfname = model.getWfname(); // 流程名称
                // For userId "42" and userName "admin" this gives "42<admin>", the handler string
                // passed to the React Native pages.
                String personIdAndName = model.getUserId() + "<" + userName + ">";
                String version = model.getVersion(); // 版本
                String type = model.getType(); // 类型
                String noticeId = model.getNoticeId(); // 通知ID
                String fn = model.getFn(); // 接口名称

                // Version 3.0 and 4.0 tasks open the native or H5 form activities; every other
                // version string goes to the React Native pages in the else branch.
                if ("3.0".equals(model.getVersion()) || "4.0".equals(model.getVersion())) {
                    // Read marking happens only on the first tap: the red-point badge and the
                    // unread counter each drop by one and the row is flagged read, so a second tap
                    // changes no counts.
                    if (read == 0) {
                        RedPointUtil.taskCountReduce(1);
                        dataList.get(position).setRead(1);
                        // The guard keeps the shown unread count at zero or above; with
                        // unreadCount 5 a tap on an unread row shows 4, with 0 it stays 0.
                        if (unreadCount > 0) {
                            unreadCount = unreadCount - 1;
                            shouye_db_tip4.setText(String.valueOf(unreadCount));
                        }
                        // An unread notice is dropped from the list once opened, and the total
                        // shown drops with it; a non-notice that cannot be handled gets a read
                        // request instead.
                        if (model.getType().equals("notice")) {
                            dataList.remove(position);
                            if (curentRecordCount > 0) {
                                curentRecordCount = curentRecordCount - 1;
                                shouye_db_tip2.setText(String.valueOf(curentRecordCount));
                            }
                        } else if (isbl == 0) {
                            // 发送已读请求
                            // 3.0、4.0版本发送已读任务
                            DbReadTaskUtil dbReadTaskUtil= new DbReadTaskUtil(_context);
                            dbReadTaskUtil.sendNoaDbReadTask(model);
                        }
                        // 刷新列表
                        listAdapter.notifyDataSetChanged();
                    }


                    // A 3.0 task that cannot be handled only shows a toast; a 4.0 task always
                    // opens the H5 form and passes isBl so that page knows whether handling is
                    // allowed.
                    if (isbl == 0 && !"4.0".equals(model.getVersion())) {
                        getToast().showText("该流程不允许办理");
                    } else if ("4.0".equals(model.getVersion())) {
                        Intent intent = new Intent(DbActivity.this, WorkflowFormH5Activity.class);
                        intent.putExtra("type", model.getType());
                        intent.putExtra("processDefinitionId", model.getWfuuid()); // 流程id
                        intent.putExtra("taskId", model.getTaskId());// 节点id
                        intent.putExtra("process_instance_id", model.getBindId());// 流程实例id
                        intent.putExtra("noticeId", model.getNoticeId());
                        intent.putExtra("userId", LoginCacheUtil.getUserId(DbActivity.this));
                        intent.putExtra("isBl", isbl);
                        // Request code 100 is what onActivityResult checks before reloading the
                        // list.
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(DbActivity.this, WorkflowFormActivity.class);
                        // The whole row model goes over as JSON together with its list position.
                        intent.putExtra("taskJson", JSONObject.toJSONString(model));
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Same first-tap rule as above for the older versions: badge, read flag and
                    // unread counter are each updated once.
                    if (read == 0) {
                        RedPointUtil.taskCountReduce(1);
                        dataList.get(position).setRead(1);
                        if (unreadCount > 0) {
                            unreadCount = unreadCount - 1;
                            shouye_db_tip4.setText(String.valueOf(unreadCount));
                        }
                        // 删除通知
                        if (("1.0".equals(model.getVersion()) && (model.getStatus() == 2 || model.getStatus() == 9)) ||
                                ("2.0".equals(model.getVersion()) && model.getType().equals("notice"))) {
                            dataList.remove(position);
                            if (curentRecordCount > 0) {
                                curentRecordCount = curentRecordCount - 1;
                                shouye_db_tip2.setText(String.valueOf(curentRecordCount));
                            }
                        } else {
                            // 发送已读请求
                            if (isbl == 0) {
                                // 发送已读任务
                                // 1.0版本发送已读任务
                                if ("1.0".equals(model.getVersion())) {
                                    DbReadTaskUtil dbReadTaskUtil= new DbReadTaskUtil(_context);
                                    dbReadTaskUtil.sendDbReadTask(model);
                                } else if ("2.0".equals(model.getVersion())) { // 2.0版本发送已读任务
                                    DbReadTaskUtil dbReadTaskUtil= new DbReadTaskUtil(_context);
                                    dbReadTaskUtil.sendNoaDbReadTask(model);
                                }
                            }
                        }
                        // 刷新列表
                        listAdapter.notifyDataSetChanged();
                    }

                    // Tasks that cannot be handled open a read-only React Native page with 0 as
                    // its version argument; tasks that can be handled load any cached form data
                    // first.
                    if (isbl == 0) {
                        _openCounldntProcess(wfuuid, bindId, taskId, status, read, 0, title, datetime, wfname, personIdAndName);
                    } else {
                        // 根据taskId查询表单数据
                        String formJsonString = StringUtil.nullToEmpty(DbFormDataUtil.getFormData(model.getTaskId()));
                        JSONObject formJson = null;
                        if (!"".equals(formJsonString)) {
                            formJson = JSONObject.parseObject(formJsonString);
                        }

                        _openProcess(bindId, taskId, status, type, datetime, wfname, title, userName, formJson
                                , read, personIdAndName, version, noticeId, wfuuid, fn);
                    }
                }
            }
        });

        // 下拉刷新控件下来
        shouye_db_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The list layout is hidden while reloading; handleMsg case 1 decides which of the
                // two layouts becomes visible again.
                shouye_db_srl.setVisibility(View.GONE);
                reloadData();
            }
        });
        // 下拉刷新空界面
        shouye_db_srl_nodata.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The empty-state layout reloads the same way, also hiding the list layout.
                shouye_db_srl.setVisibility(View.GONE);
                reloadData();
            }
        });

        // First right-hand toolbar button opens the task search screen.
        boolbar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DbActivity.this, DbSearchActivity.class);
                startActivity(intent);
            }
        });


        boolbar.getRightLayout2().setOnClickListener(new View.OnClickListener() {// 批量审批
            @Override
            public void onClick(View view) {
                // Second button opens the batch-approval H5 page in a web view with an empty
                // title.
                WebViewUtil.startActivity(_context, HttpUrlNoaH5.getBatchHandle(_context), "");
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onStart() {
        super.onStart();

        // nullToEmpty makes a null and an empty message both count as "nothing to show"; the
        // message is cleared after display so it appears only once.
        if (!"".equals(StringUtil.nullToEmpty(DbRecordUtil.currentTaskToastMsg))) {
            getToast().showText(DbRecordUtil.currentTaskToastMsg);
            DbRecordUtil.currentTaskToastMsg = null;
        }

        // 点击详情后刷新，
        if (DbRecordUtil.currentTaskReload) {
            reloadData();
            DbRecordUtil.currentTaskReload = false;
        }
    }

    /**
     * 跳转不可办理流程
     *
     * @param wfuuid
     * @param bindId
     * @param taskId
     * @param status
     * @param isRead
     * @param version
     * @param taskTitle
     * @param datetime
     * @param processTitle
     * @param personIdAndName
     */
    public void _openCounldntProcess(String wfuuid, String bindId, String taskId, int status, int isRead,
                                     int version, String taskTitle, String datetime, String processTitle,
                                     String personIdAndName) {
        JSONObject params = new JSONObject();

        params.put("bindId", bindId);
        params.put("taskId", taskId);
        params.put("status", status);
        // The int version argument is stored under the key "type", not "version"; the only caller
        // here passes 0.
        params.put("type", version);
        params.put("processTitle", processTitle);
        params.put("taskTitle", taskTitle);
        params.put("datetime", datetime);
        params.put("isread", isRead);
        // 拼接办理人
        params.put("personIdAndName", personIdAndName);
        params.put("wfuuid", wfuuid); // 流程wfuuid
        new NativeToRnUtil(_context, "kunblprocesspage", params, false).toRnPage();
    }


    /**
     * 跳转可办理流程
     *
     * @param bindId
     * @param taskId
     * @param status
     * @param typeProcess
     * @param datetime
     * @param processTitle
     * @param taskTitle
     * @param personName
     * @param formJson
     * @param isRead
     * @param personIdAndName
     * @param version
     * @param noticeId
     * @param wfuuid
     * @param fn
     */
    public void _openProcess(String bindId, String taskId, int status, String typeProcess,
                             String datetime, String processTitle, String taskTitle,
                             String personName, JSONObject formJson, int isRead, String personIdAndName,
                             String version, String noticeId, String wfuuid, String fn) {
        JSONObject params = new JSONObject();
        params.put("bindId", bindId);
        params.put("taskId", taskId);
        params.put("status", status);
        params.put("typeProcess", typeProcess);
        // "type" is fixed at 0 here, while the task's own type string travels as "typeProcess";
        // formJson may be null when no form data was found.
        params.put("type", 0);
        params.put("processTitle", processTitle);
        params.put("taskTitle", taskTitle);
        params.put("datetime", datetime);
        params.put("isread", isRead);
        params.put("personIdAndName", personIdAndName); // 拼接办理人
        params.put("personName", personName);
        params.put("formJson", formJson); // 表单数据
        params.put("version", version); // 流程版本
        params.put("noticeId", noticeId); // 通知ID
        params.put("wfuuid", wfuuid); // 流程wfuuid
        params.put("isCreate", false);
        new NativeToRnUtil(_context, "processkey", params, true).toRnPage();
    }

    @Override
    public void initData() {

        // Clears any flag or toast message left from earlier use so the first onStart does not
        // reload or toast for stale state.
        DbRecordUtil.currentTaskReload = false;
        DbRecordUtil.currentTaskToastMsg = null;

        // 待办列表
        getTaskListData("", 1, true);
    }

    /**
     * First call registers this activity as the list's load-more listener and attaches a new
     * adapter; later calls pass the list to onDateChange instead.
     */
    private void showListView(ArrayList<DbTaskListModel> dataList) {
        if (listAdapter == null) {
            shouye_db_list.setInterface(this);
            listAdapter = new DbListAdapter(this, dataList);
            shouye_db_list.setAdapter(listAdapter);
        } else {
            listAdapter.onDateChange(dataList);
        }
    }

    /**
     * 获取任务列表
     *
     * @param isInitData 是否刷新列表/数量
     */
    private void getTaskListData(String searchInput, int currentPageNow, final boolean isInitData) {
        // Only first-page loads show the pull-to-refresh spinner; next-page loads rely on the
        // list's footer.
        if (isInitData) {
            shouye_db_srl.setRefreshing(true); // 加载上拉刷新控件，取数据
        }

        // The page is recorded before the request and put back when a next-page request fails,
        // so onLoadMore asks for that page again.
        final int lastPageNow = this.currentPageNow;
        // The new page is stored before the request, so onLoadMore built on it sees the requested
        // page even while the answer is pending.
        this.currentPageNow = currentPageNow;

        JSONObject params = new JSONObject();
        params.put("userId", LoginCacheUtil.getUserId(this));
        params.put("pageNow", this.currentPageNow);
        params.put("searchInput", StringUtil.nullToEmpty(searchInput)); // 输入框中搜索的字符
        params.put("st", "1"); // 查询未办任务传1
        // The URL is built from the cached token and kcp token, and the JSON body carries the
        // user, page, search text and state.
        HttpSendUtil httpSendUtil = new HttpSendUtil(_context, HttpUrlNoa.getTaskList(
                LoginCacheUtil.getToken(this), LoginCacheUtil.getKcpToken(this))
                , params.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 2; // 请求失败
                msg.arg1 = isInitData ? 1 : 0; // 后续多页仅展示不区分
                // Example: on page 2, onLoadMore requests page 3; if that fails, arg2 carries 2
                // back, so the next load-more asks for page 3 again.
                msg.arg2 = lastPageNow;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                if (isInitData) {
                    msg.what = 1; // 首页数据
                } else {
                    msg.what = 3; // 下一页数据
                }
                msg.arg1 = isInitData ? 1 : 0; // 后续多页仅展示不区分
                msg.obj = result;
                _handler.sendMessage(msg);
            }
        });

        httpSendUtil.sendPost();
    }

    /**
     * 请求结果处理
     *
     * @param msg
     */
    @Override
    public void handleMsg(Message msg) {
        // Only a first-page result leaves this true; it is passed to restFooter with recordCount
        // and currentPageNow after every message, including failures and unknown codes.
        boolean isFirstPage = true;
        switch (msg.what) {
            case 1:
                CommonResultModel<DbTaskModel> result = JSONObject.parseObject((String) msg.obj,
                        new com.alibaba.fastjson.TypeReference<CommonResultModel<DbTaskModel>>() {
                        });
                DbTaskModel model = null;
                if (result != null && result.isSuccess()) {
                    model = result.getData();
                }

                if (model != null) {
                    // A non-null model always starts a fresh list, discarding rows from earlier
                    // pages.
                    dataList = new ArrayList<>();
                    if (model.getTaskList() != null && model.getTaskList().size() > 0) {
                        dataList.addAll(model.getTaskList());
                        recordCount = model.getCount();
                        unreadCount = model.getUnread();
                        curentRecordCount = model.getCount();
                        showListView(dataList);
                        shouye_db_tip2.setText(String.valueOf(model.getCount()));
                        shouye_db_tip4.setText(String.valueOf(model.getUnread()));
                    } else {
                        shouye_db_tip2.setText("0");
                        shouye_db_tip4.setText("0");
                    }
                } else {
                    shouye_db_tip2.setText("0");
                    shouye_db_tip4.setText("0");
                }

                // Null data, a null list and an empty list all show the empty-state layout instead
                // of the list.
                if (model == null || model.getTaskList() == null || model.getTaskList().size() == 0) {
                    shouye_db_srl_nodata.setVisibility(View.VISIBLE);
                    shouye_db_srl.setVisibility(View.GONE);
                } else {
                    shouye_db_srl.setVisibility(View.VISIBLE);
                    shouye_db_srl_nodata.setVisibility(View.GONE);
                }

                shouye_db_tip_rl.setVisibility(View.VISIBLE);

                // arg1 is always 1 for what 1, so the spinner stops whenever a first page is
                // handled, even when it had no data.
                if (msg.arg1 == 1) {
                    shouye_db_srl.setRefreshing(false); // 刷新结束
                }
                break;
            case 3:
                CommonResultModel<DbTaskModel> resultNext = JSONObject.parseObject((String) msg.obj,
                        new com.alibaba.fastjson.TypeReference<CommonResultModel<DbTaskModel>>() {
                        });
                DbTaskModel modelNext = null;
                if (resultNext != null && resultNext.isSuccess()) {
                    modelNext = resultNext.getData();
                }

                // The footer is completed only when the response parsed into data; a null task
                // list still refreshes the adapter with unchanged rows.
                if (modelNext != null) {
                    if (modelNext.getTaskList() != null) {
                        dataList.addAll(modelNext.getTaskList());
                    }
                    showListView(dataList);
                    shouye_db_list.loadComplete();
                }
                isFirstPage = false;
                break;
            case 2:
                if (msg.arg1 == 1) {
                    shouye_db_srl.setRefreshing(false);
                } else {
                    // Only next-page failures restore the earlier page; a failed first-page load
                    // just stops the spinner.
                    currentPageNow = msg.arg2;
                    shouye_db_list.loadComplete();
                }
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                isFirstPage = false;
                break;
            default:
                isFirstPage = false;
                break;
        }

        // 结束加载中footer
        shouye_db_list.restFooter(recordCount, currentPageNow, 10, isFirstPage);
    }

    /**
     * 刷新
     */
    public void reloadData() {
        // postDelayed with 0 runs the body after the current message on the looper of the thread
        // that created the Handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dataList = new ArrayList<>();
                // The request is asynchronous, so the lines after it run before its answer: the
                // list is shown empty and both spinners are stopped until handleMsg fills it.
                getTaskListData("", 1, true);
                showListView(dataList);
                listAdapter.notifyDataSetChanged();
                shouye_db_srl.setRefreshing(false);
                shouye_db_srl_nodata.setRefreshing(false);
            }
        }, 0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the page after the last requested one; getTaskListData records it and handleMsg
        // case 2 restores the old page if the request fails.
        getTaskListData("", currentPageNow + 1, false);
    }


    /**
     * 查看完详情后回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the form activities started with code 100 and finished with RESULT_OK
        // cause a reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            int currentPosition = data.getIntExtra("position", -1); // 操作完的流程位置
            boolean isRemoveItem = data.getBooleanExtra("isRemoveItem", false);
            // The whole list is reloaded from page 1 regardless of the position and removal flag
            // sent back.
            reloadData();
        }
    }
}
