/*
 * Shows a searchable list of to-do tasks and routes a tapped task to the matching form screen.
 * Toolbar search events call executeSearch, which either clears the list or asks the server for
 * page 1; the HTTP callback posts the response to _handler, and handleMsg either replaces dataList
 * (what 1) or appends a further page to it (what 3). Scrolling to the end calls onLoadMore for the
 * next page. Shared static flags in DbRecordUtil let other screens ask this one to show a toast or
 * re-run the search when it becomes visible again.
 */
package koa.android.demo.shouye.db.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import koa.android.demo.common.redpoint.util.RedPointUtil;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.StringUtil;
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
import koa.android.demo.ui.custom.CustomToolBarQuery;

/**
 * 待办搜索
 */
public class DbSearchActivity extends BaseActivity implements ILoadListener {

    private CustomToolBarQuery toolbar;
    private LoadListView shouye_db_list;
    private DbListAdapter listAdapter = null;
    private ImageView shouye_db_search_nodata;
    /**
     * Backing list for the adapter; item taps index into it by position, so it must stay in step
     * with what the adapter shows.
     */
    ArrayList<DbTaskListModel> dataList = new ArrayList<DbTaskListModel>();
    /**
     * Page last requested; a failed request restores it to the previous value.
     */
    private int currentPageNow = 1;//当前页码
    /**
     * Total count reported by the server on the first page, passed to the footer to decide whether
     * more pages remain.
     */
    private int recordCount; //加载总条数
    /**
     * Last submitted search text, reused by onLoadMore and after returning from a form.
     */
    String searchInput = ""; //搜索值

    @Override
    public int initLayout() {
        return R.layout.shouye_db_search_activity;
    }

    @Override
    public void initView() {
        // The three search triggers below (keyboard search key, clear button, search bar tap) all
        // run the same executeSearch, so clearing the input also empties the result list.
        toolbar = (CustomToolBarQuery) findViewById(R.id.toolbar);
        shouye_db_list = (LoadListView) findViewById(R.id.shouye_db_list);
        shouye_db_search_nodata = (ImageView) findViewById(R.id.shouye_db_search_nodata);

        //返回按钮
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索键盘确定按钮点击事件
        toolbar.setOnKeyBoardSearchClick(new CustomToolBarQuery.OnKeyBoardSearchClick() {
            @Override
            public void click() {
                executeSearch();
            }
        });
        //搜索输入框清除按钮点击事件
        toolbar.setOnInputDelClick(new CustomToolBarQuery.OnInputDelClick() {
            @Override
            public void click() {
                executeSearch();
            }
        });
        //搜索栏按钮点击事件
        toolbar.getQueryLayoutView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeSearch();
            }
        });

        //列表点击事件
        shouye_db_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // model is the same object as the list entry, so the setRead(1) below also changes
                // model; by the jump code getRead already returns 1.
                DbTaskListModel model = dataList.get(position);
                //处理消息
                if("3.0".equals(model.getVersion())||"4.0".equals(model.getVersion())){
                    // An unread task lowers the red-point counter by one and is marked read;
                    // notices are then dropped from the list, while other tasks with isbl 0 report
                    // the read to the server.
                    if (model.getRead() == 0) {
                        RedPointUtil.taskCountReduce(1);
                        dataList.get(position).setRead(1);
                        if (model.getType().equals("notice")) {
                            dataList.remove(position);//移除"知会"消息
                        }else{
                            if (model.getIsbl() == 0) {
                                new DbReadTaskUtil(_context).sendNoaDbReadTask(model);
                            }
                        }
                        listAdapter.notifyDataSetChanged();//更新UI
                    }

                    //消息体处理完成后进行界面跳转
                    int type = model.getIsbl();
                    // A task with isbl 0 stops here with a toast unless it is version 4.0, so for
                    // version 3.0 only tasks with a nonzero isbl open the native form.
                    if(type==0&&!"4.0".equals(model.getVersion())){ //已办消息不允许重新办理
                        getToast().showText("该流程不允许办理");
                        return;
                    }
                    if("4.0".equals(model.getVersion())){
                        Intent intent = new Intent(DbSearchActivity.this, WorkflowFormH5Activity.class);
                        intent.putExtra("type", model.getType());
                        intent.putExtra("processDefinitionId", model.getWfuuid());
                        intent.putExtra("taskId", model.getTaskId());
                        intent.putExtra("process_instance_id", model.getBindId());
                        intent.putExtra("noticeId", model.getNoticeId());
                        intent.putExtra("userId", LoginCacheUtil.getUserId(DbSearchActivity.this));
                        intent.putExtra("isBl", type);
                        // Request code 100 is matched in onActivityResult, which reloads page 1
                        // when the form returns RESULT_OK.
                        startActivityForResult(intent, 100);// 打开表单页面
                    }else{
                        Intent intent = new Intent(DbSearchActivity.this, WorkflowFormActivity.class);
                        // The whole task model is passed as a JSON string along with its list
                        // position.
                        intent.putExtra("taskJson", JSONObject.toJSONString(model));
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 100);// 打开表单页面
                    }
                }else{
                    if (model.getRead() == 0) {
                        RedPointUtil.taskCountReduce(1);
                        dataList.get(position).setRead(1);
                        // && binds tighter than ||, so this removes a 1.0 task whose status is 2
                        // or 9, or any 2.0 task of type notice.
                        if (model.getVersion().equals("1.0") && (model.getStatus() == 2 || model.getStatus() == 9)
                                || model.getVersion().equals("2.0") && model.getType().equals("notice")) {
                            dataList.remove(position);//移除"知会"消息
                        }else{
                            if (model.getIsbl() == 0) {
                                if(model.getVersion().equals("1.0")){
                                    new DbReadTaskUtil(_context).sendDbReadTask(model);
                                }else if(model.getVersion().equals("2.0")){
                                    new DbReadTaskUtil(_context).sendNoaDbReadTask(model);
                                }
                            }
                        }
                        listAdapter.notifyDataSetChanged();//更新UI
                    }

                    //消息体处理完成后进行界面跳转
                    int type = model.getIsbl();
                    String wfuuid = model.getWfuuid();
                    String bindId = model.getBindId();
                    String taskId = model.getTaskId();
                    String taskTitle = model.getTitle();
                    int isread = model.getRead();
                    int status = model.getStatus();
                    String personName = model.getUserName();
                    String datetime = model.getDatetime();
                    String processTitle = model.getWfname();
                    // Combines id and name, e.g. user id u1 with name Li gives "u1<Li>".
                    String personIdAndName = model.getUserId()+"<"+personName+">";
                    String version = model.getVersion();
                    String typeProcess = model.getType();
                    String noticeId = model.getNoticeId();
                    String fn = model.getFn();
                    // For these versions isbl 0 opens the completed-task page; any other value
                    // opens the editable form page.
                    if (type == 0) { // 办结页面
                        _openCounldntProcess(wfuuid, bindId, taskId, status, isread, type, taskTitle,
                                datetime, processTitle, personIdAndName);
                    } else {//表单页面
                        //获取缓存的formJson数据
                        String formData = StringUtil.nullToEmpty(DbFormDataUtil.getFormData(model.getTaskId()));
                        JSONObject formJson = null;
                        if(!"".equals(formData)){
                            formJson = JSONObject.parseObject(formData);
                        }
                        _openProcess(bindId,taskId,status,typeProcess,datetime,processTitle,
                                taskTitle,personName,formJson,isread,personIdAndName,version,noticeId,wfuuid,fn);
                    }
                }
            }
        });
    }
    //打开RN办结页面
    public void _openCounldntProcess(String wfuuid, String bindId, String taskId, int status,
                                     int isread, int type, String taskTitle, String datetime,
                                     String processTitle, String personIdAndName){
        // Packs the task fields into one JSON object and opens the page named kunblprocesspage
        // through NativeToRnUtil with false as its last argument.
        JSONObject taskContent = new JSONObject();
        taskContent.put("bindId", bindId);
        taskContent.put("taskId", taskId);
        taskContent.put("status", status);
        taskContent.put("type", type);
        taskContent.put("processTitle", processTitle);
        taskContent.put("taskTitle", taskTitle);
        taskContent.put("datetime", datetime);
        taskContent.put("isread", isread);
        taskContent.put("personIdAndName", personIdAndName);
        taskContent.put("wfuuid", wfuuid);
        new NativeToRnUtil(_context, "kunblprocesspage", taskContent, false).toRnPage();
    }

    //打开RN表单页面
    public void _openProcess(String bindId, String taskId, int status, String typeProcess,
                             String datetime, String processTitle, String taskTitle, String personName,
                             JSONObject formJson, int isread, String personIdAndName,String version,
                             String noticeId,String wfuuid,String fn){
        // Builds the payload for the page named processkey; type is always 0 here, and isCreate
        // false, while the caller's isbl value is not included.
        JSONObject taskContent = new JSONObject();
        taskContent.put("bindId", bindId);
        taskContent.put("taskId", taskId);
        taskContent.put("status", status);
        taskContent.put("typeProcess", typeProcess);
        taskContent.put("type", 0);
        taskContent.put("processTitle", processTitle);
        taskContent.put("taskTitle", taskTitle);
        taskContent.put("datetime", datetime);
        taskContent.put("isread", isread);
        taskContent.put("personIdAndName", personIdAndName);
        taskContent.put("personName", personName);
        taskContent.put("formJson", formJson);
        taskContent.put("version", version);
        taskContent.put("noticeId", noticeId);
        taskContent.put("wfuuid", wfuuid);
        taskContent.put("isCreate", false);
        new NativeToRnUtil(_context, "processkey", taskContent, true).toRnPage();
    }

    @Override
    public void initData() {
        // Resets the shared flags so values left by an earlier screen do not trigger a toast or
        // reload on the first onStart.
        DbRecordUtil.currentTaskReload = false;
        DbRecordUtil.currentTaskToastMsg = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        //办理操作消息提示
        if(!"".equals(StringUtil.nullToEmpty(DbRecordUtil.currentTaskToastMsg))){
            getToast().showText(DbRecordUtil.currentTaskToastMsg);
            DbRecordUtil.currentTaskToastMsg = null;
        }
        //消息已处理 - 执行刷新操作
        if(DbRecordUtil.currentTaskReload){
            executeSearch();
            DbRecordUtil.currentTaskReload = false;
        }
    }

    /**
     * 数据筛选
     */
    private void executeSearch() {
        //关闭键盘
        AppUtil.closeKeyboard(_parentActivity);
        //获取搜索值
        searchInput = StringUtil.nullToEmpty(toolbar.getInputView().getText());
        if(!"".equals(searchInput)){
            //获取数据列表
            getTaskListData(searchInput, 1, true);
        }else{
            //初始化数据
            dataList = new ArrayList<DbTaskListModel>();
            showListView(dataList);
            shouye_db_search_nodata.setVisibility(View.VISIBLE);
            shouye_db_list.setVisibility(View.GONE);
        }
    }

    //显示列表
    private void showListView(ArrayList<DbTaskListModel> dataList){
        // The adapter is built once; later calls hand the new list to the existing adapter. The
        // load-more listener is registered at the same moment.
        if(listAdapter == null){
            shouye_db_list.setInterface(this);
            listAdapter = new DbListAdapter(this, dataList);
            shouye_db_list.setAdapter(listAdapter);
        }else {
            listAdapter.onDateChange(dataList);
        }
    }

    /**
     * 获取待办列表信息
     */
    private void getTaskListData(String searchInput,int pageNow,final boolean isInitData){
        // Kept so a failed request can put the page number back; e.g. on page 2, onLoadMore sets
        // it to 3, the request fails, and message arg1 restores 2 so the next scroll retries page
        // 3.
        final int lastPageNow = currentPageNow;
        //当前页码
        currentPageNow = pageNow;
        //请求参数
        JSONObject object = new JSONObject();
        object.put("userId",LoginCacheUtil.getUserId(this));
        object.put("pageNow",currentPageNow);
        object.put("searchInput",StringUtil.nullToEmpty(searchInput));
        object.put("st","1");
        //调用http请求接口
        String httpurl = HttpUrlNoa.getTaskList(LoginCacheUtil.getToken(this),LoginCacheUtil.getKcpToken(this));
        // The callback does not touch views; it wraps the result in a Message and sends it to
        // _handler so handleMsg applies it.
        new HttpSendUtil(_context,httpurl,object.toString(),new OkHttpCallBack(){
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                // Code 2 means failure, handled the same way for first and later pages.
                message.what = 2;
                message.arg1 = lastPageNow;
                _handler.sendMessage(message);
            }
            @Override
            public void onSucess(String jsonObject) {
                Message message = Message.obtain();
                // isInitData picks code 1 (replace the list) or code 3 (append a page).
                if(isInitData){
                    message.what = 1;
                }else{
                    message.what = 3;
                }
                message.obj = jsonObject;
                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {
        // Passed to restFooter at the end; only the first-page path leaves it true.
        boolean isLoading = true;
        switch (msg.what){
            case 1: //初始化数据成功
                // A null result or isSuccess false leaves data null, which falls through to the
                // no-data view below.
                CommonResultModel modelData = JSONObject.parseObject((String) msg.obj,new TypeReference<CommonResultModel<DbTaskModel>>(){});
                DbTaskModel data = null;
                if(modelData != null && modelData.isSuccess()){
                    data = (DbTaskModel) modelData.getData();
                }
                if(data != null){
                    // The list is replaced with a fresh one, and recordCount changes only when the
                    // server returns at least one task.
                    dataList = new ArrayList<>();
                    if(data.getTaskList()!=null&&data.getTaskList().size()>0){
                        dataList.addAll(data.getTaskList());
                        recordCount = data.getCount();//加载数据总条数
                        //显示待办列表
                        showListView(dataList);
                    }else {
                        getToast().showText("未发现有效数据");
                    }
                }
                // Checks the same three empty conditions again to choose which of the list and the
                // no-data image is visible.
                if(data == null || data.getTaskList()==null || data.getTaskList().size() == 0){
                    shouye_db_search_nodata.setVisibility(View.VISIBLE);
                    shouye_db_list.setVisibility(View.GONE);
                }else{
                    shouye_db_list.setVisibility(View.VISIBLE);
                    shouye_db_search_nodata.setVisibility(View.GONE);
                }
                break;
            case 2://加载失败，网络异常
                isLoading = false;
                // Restores the page saved in getTaskListData so currentPageNow matches what is
                // actually loaded.
                currentPageNow = msg.arg1;
                shouye_db_list.loadComplete();
                Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
                break;
            case 3: //加载数据成功
                // Appends the next page to the current list; if the response is unsuccessful or
                // has no data, loadComplete is not called here.
                CommonResultModel modelData2 = JSONObject.parseObject((String) msg.obj,new TypeReference<CommonResultModel<DbTaskModel>>(){});
                if(modelData2 != null && modelData2.isSuccess()){
                    DbTaskModel data2 = (DbTaskModel)modelData2.getData();
                    if(data2 != null) {
                        if(data2.getTaskList() != null){
                            dataList.addAll(data2.getTaskList());
                        }
                        //显示待办列表
                        showListView(dataList);
                        //数据加载完成
                        shouye_db_list.loadComplete();
                    }
                }
                isLoading = false;
                break;
            default:
                isLoading = false;
                break;
        }
        // Runs after every message type, so the footer always reflects the latest count, page and
        // loading state.
        shouye_db_list.restFooter(recordCount,currentPageNow,10,isLoading);//重置底部栏
    }

    @Override
    public void onLoadMore() {
        // Fetches the page after currentPageNow with the last submitted search text; the result
        // arrives as code 3 and is appended.
        getTaskListData(searchInput, currentPageNow + 1, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: //表单页面返回
                // On success the search is rerun from page 1, replacing the list so tasks handled
                // in the form screen disappear or update.
                if (resultCode == RESULT_OK && requestCode == 100) {
                    //获取回传的数据信息
                    int position = data.getIntExtra("position",-1);
                    boolean isRemoveItem = data.getBooleanExtra("isRemoveItem",false);
                    getTaskListData(searchInput, 1, true);
                }
                break;
        }
    }
}
