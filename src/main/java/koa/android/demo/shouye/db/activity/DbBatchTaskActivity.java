/*
 * Shows the current user's pending items in a checkable list and submits the checked ones in one
 * batch request. initData shows a loading panel and posts the user id to the batch-list endpoint.
 * Each network callback only posts a Message to _handler: what 1 or 2 for loading, 3 or 4 for
 * submitting. handleMsg then parses the reply, updates the list, shows toasts and hides the panel.
 * The item-click, select-all and submit handlers share dataList and currentSelectCount, which
 * getTitleStr renders as checked count and total.
 */
package koa.android.demo.shouye.db.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.db.adapter.DbBatchListAdapter;
import koa.android.demo.shouye.db.model.DbBatchTaskListModel;
import koa.android.demo.shouye.db.model.DbBatchTaskModel;

/**
 * @Description: 批量办理
 */
public class DbBatchTaskActivity extends BaseActivity{
    private TextView toolbar_title;
    private ImageView toolbar_back;
    private ListView shouye_db_batch_list;
    /**
     * Built in handleMsg around the same dataList instance, so changing or removing items in
     * dataList and then calling notifyDataSetChanged is how the list redraws.
     */
    private DbBatchListAdapter listAdapter = null;

    /**
     * Null until a load returns a nonzero result; after that every handler reads and changes this
     * one list in place.
     */
    List<DbBatchTaskListModel> dataList = null;

    LinearLayout shouye_db_batch_quanxuan_lr,shouye_db_batch_loading_lr,shouye_db_batch_banli_lr;
    /**
     * Flips on each select-all press; single item clicks leave it unchanged, so the next press
     * goes by the last flip, not by how many rows are currently checked.
     */
    private boolean isSelectAll = false;
    /**
     * Kept by hand rather than recounted: plus or minus one per item click, size or zero on
     * select-all, minus one per removed row after a successful submit.
     */
    private int currentSelectCount = 0;

    @Override
    public int initLayout() {
        return R.layout.shouye_db_batch_activity;
    }

    @Override
    public void initView() {
        //头部
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView)findViewById(R.id.toolbar_back);
        shouye_db_batch_list = (ListView)findViewById(R.id.shouye_db_batch_list);//待办批量列表
        shouye_db_batch_quanxuan_lr = (LinearLayout)findViewById(R.id.shouye_db_batch_quanxuan_lr);//全选
        shouye_db_batch_loading_lr = (LinearLayout) findViewById(R.id.shouye_db_batch_loading_lr);//加载框
        shouye_db_batch_banli_lr = (LinearLayout) findViewById(R.id.shouye_db_batch_banli_lr);//办理
        // Fixed placeholder until data arrives, because getTitleStr reads dataList.size() and
        // dataList is still null here.
        toolbar_title.setText("批量办理(" + "0"+","+"0"+")");
        toolbar_back.setVisibility(View.VISIBLE);
        //返回
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbBatchTaskActivity.this.finish();
            }
        });
        /**
         * 单个 check
         */
        shouye_db_batch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the clicked row and moves the counter in step, e.g. checking a third row
                // out of five turns the title into (3,5).
                if(dataList.get(position).isCheck() == true){
                    dataList.get(position).setCheck(false);
                    currentSelectCount -= 1;//当前勾选减一
                }else {
                    dataList.get(position).setCheck(true);
                    currentSelectCount += 1;//当前勾选加一
                }
                toolbar_title.setText(getTitleStr());//重新设置标题内容
                listAdapter.notifyDataSetChanged();
            }
        });
        /**
         * 全选
         */
        shouye_db_batch_quanxuan_lr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful load there is nothing to select, and getTitleStr would
                // dereference the null list.
                if(dataList == null){
                    return;
                }
                //全选取标志
                if(isSelectAll == true){//反转
                    isSelectAll = false;
                }else {
                    isSelectAll = true;
                }
                // The counter is overwritten on each pass, so afterwards it is dataList.size()
                // (for example 5 for five rows) or 0; with an empty list the loop never runs and
                // the counter keeps its old value.
                for(DbBatchTaskListModel model : dataList){
                    if(isSelectAll == true){
                        model.setCheck(true);
                        currentSelectCount = dataList.size(); //当前选择数量
                    }else {
                        model.setCheck(false);
                        currentSelectCount = 0;
                    }
                }
                toolbar_title.setText(getTitleStr());//重新设置标题内容
                listAdapter.notifyDataSetChanged();//刷新
            }
        });
        /**
         * 办理
         */
        shouye_db_batch_banli_lr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeSendBatchTask();
            }
        });
    }

    @Override
    public void initData() {
        //加载框
        LoadingUtil.showLoding(shouye_db_batch_loading_lr,"正在加载...");
        // The loading panel stays up until handleMsg receives message 1 or 2.
        getListData();
    }

    /**
     * 接口获取数据
     */
    private void getListData(){
        // The body carries only userId; the token goes into the URL built by HttpUrl.
        JSONObject json = new JSONObject();
        json.put("userId", LoginCacheUtil.getUserId(this));
        // The callbacks touch no views and only hand the result code and raw text to _handler,
        // leaving the UI work to handleMsg.
        new HttpSendUtil(_context, HttpUrl.getTaskBatchList(LoginCacheUtil.getToken(this)), json.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 2;
                _handler.sendMessage(message);
            }
            @Override
            public void onSucess(String content) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = content;
                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    /**
     * 选中的待办
     */
    public List<Map<String,String>> getSelectWorkflow(){
        List<Map<String,String>> dbList = new ArrayList<>();
        //1是流程办理
        for(DbBatchTaskListModel model : dataList){
            // Only checked rows with taskType 1 are sent as workflow handling, each as a map of
            // its ids plus the audit choice stored on the model.
            if(model.isCheck() && model.getTaskType() == 1){
                Map<String,String> map = new HashMap<>();
                map.put("bindId",model.getBindId());//bindId
                map.put("taskId",model.getTaskId());//taskId
                map.put("meId",model.getMeId());
                map.put("auditId",model.getSelectAuditId());//选中审核id
                map.put("auditType",model.getSelectAuditType());//审核类型
                dbList.add(map);
            }
        }
        return dbList;
    }

    /**
     * 选中的通知
     */
    public List<Map<String,String>> getSelectNodify(){
        List<Map<String,String>> dbList = new ArrayList<>();
        for(DbBatchTaskListModel model : dataList){
            // Types 2 and 9 are sent as notices by taskId alone; checked rows of any other type go
            // into neither list.
            if(model.isCheck() && (model.getTaskType() == 2 || model.getTaskType() == 9)){
                Map<String,String> map = new HashMap<>();
                map.put("taskId",model.getTaskId());//taskId
                dbList.add(map);
            }
        }
        return dbList;
    }

    /**
     * 发送批量办理任务
     */
    private void executeSendBatchTask(){
        // Checks the counter rather than scanning dataList; zero means nothing to send, so only a
        // toast appears and the loading panel is not shown.
        if(currentSelectCount == 0){
            Toast.makeText(this,"请选择流程办理",Toast.LENGTH_SHORT).show();
            return;
        }
        //加载框
        LoadingUtil.showLoding(shouye_db_batch_loading_lr,"正在办理...");
        JSONObject json = new JSONObject();
        json.put("userId", LoginCacheUtil.getUserId(this));
        json.put("openstate","1");
        json.put("banliLc",getSelectWorkflow());
        // fastjson writes the two lists of maps as JSON arrays of objects inside the body,
        // alongside userId and openstate.
        json.put("nodifyIds",getSelectNodify());

        new HttpSendUtil(_context, HttpUrl.getTaskBatchSend(LoginCacheUtil.getToken(this)), json.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                Message message = Message.obtain();
                message.what = 4;
                _handler.sendMessage(message);
            }
            @Override
            public void onSucess(String content) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = content;
                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message message) {
        // Each break leaves only the switch, so the loading panel is hidden after every message,
        // including the early break when result is 0.
        switch (message.what) {
            case 1://获取数据
                DbBatchTaskModel taskModel = (DbBatchTaskModel) JsonUtils.stringToBean(_context,(String) message.obj,DbBatchTaskModel.class);
                if(taskModel != null){
                    // A result of 0 shows the server message and leaves the switch early, leaving
                    // the list empty.
                    if(taskModel.getResult() == 0){
                        Toast.makeText(this,taskModel.getMsg(),Toast.LENGTH_SHORT).show();
                        break;
                    }else{
                        // The adapter is rebuilt around the returned list, and the title now shows
                        // the counter and the new size, e.g. (0,8) for eight rows on a first load.
                        dataList = taskModel.getTaskList();
                        listAdapter = new DbBatchListAdapter(this,dataList);
                        shouye_db_batch_list.setAdapter(listAdapter);
                        toolbar_title.setText(getTitleStr());//重新设置标题内容
                    }
                }
                break;
            case 2://异常
                Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
                break;
            case 3://发送
                JSONObject json = JsonUtils.stringToJsonObject(_context,(String) message.obj);
                if(json != null){
                    // Only result 2 is treated as failure here; any other value removes the
                    // checked rows.
                    if(json.getIntValue("result") == 2){
                        Toast.makeText(this,"办理失败",Toast.LENGTH_SHORT).show();
                    }else{
                        // An Iterator allows removal during the walk; with five rows and three
                        // checked, the counter goes from 3 to 0 and the title becomes (0,2).
                        Iterator<DbBatchTaskListModel> itor = dataList.iterator();
                        while (itor.hasNext()){
                            DbBatchTaskListModel model = itor.next();
                            if(model.isCheck()){
                                itor.remove();
                                currentSelectCount -= 1;//删除数量
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        toolbar_title.setText(getTitleStr());//重新设置标题内容
                        Toast.makeText(this,"发送成功",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4://异常
                Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
                break;
        }

        //加载框
        LoadingUtil.cancelLoading(shouye_db_batch_loading_lr);
    }


    /**
     * 获取标题
     */
    public String getTitleStr(){
        // Formats the checked count and the total; dataList must be non-null when this is called.
        return "批量办理(" + currentSelectCount +","+dataList.size()+")";
    }

}
