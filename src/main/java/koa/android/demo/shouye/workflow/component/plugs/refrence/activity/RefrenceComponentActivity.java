/*
 * Lists reference data rows for a workflow form field and returns the row the user taps. Rows are
 * fetched page by page from the server using an optional search keyword and the current form data.
 * loadData posts a JSON request and turns the callback into a handler message that carries a
 * success or failure code, a reload flag and a sequence number. handleMsg drops stale replies,
 * replaces or appends rows, advances the page counter and switches between the list view and the
 * empty view. Pull-to-refresh on either view, the search button and the keyboard search action
 * each reload from offset 0. The list's load-more callback fetches the next offset using the
 * keyword of the list on screen. Picking a row sets RESULT_OK with the headers and the row as
 * JSON, then finishes.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.DrawableOnTouchEventUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.util.SearchInputDrawableIconUtil;
import koa.android.demo.shouye.workflow.component.plugs.refrence.adapter.RefrenceComponentDataListAdapter;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceResultModel;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.base.ILoadListener;

public class RefrenceComponentActivity extends BaseActivity implements ILoadListener {

    private TextView toolbar_title;
    private ImageView toolbar_back;
    private LinearLayout toolbar_right_lr;
    private ImageView toolbar_search;
    private EditText toolbar_input;
    /**
     * The srl layout wraps the list and the nodata layout is shown instead when there are no rows.
     * handleMsg toggles which one is visible, so both spinners are started and stopped together.
     */
    private SwipeRefreshLayout workflow_form_component_refrence_srl,workflow_form_component_refrence_nodata;
    private LoadListView workflow_form_component_refrence_list;

    /**
     * Identifies which reference dictionary to query; it comes from the caller and goes into the
     * request URL.
     */
    private String subtableRefrenceDicId;
    /**
     * Current form values, sent with every request under formData.
     */
    private Map<String, Object> formData;
    /**
     * Latest text of the search box, re-read on focus and text changes to decide whether the clear
     * icon shows.
     */
    private String searchText;
    /**
     * Set only on reloads, so paging keeps the keyword the list was built from even if the box
     * text has changed since.
     */
    private String keyword;//当前列表的检索关键字

    /**
     * Count of pages loaded. A reload response resets it and each successful response increments
     * it, so it is 1 after the first page.
     */
    private int currentPageNow;//从0开始
    /**
     * Taken from the server's limit on each success; it stays 0 until the first success.
     */
    private int pageCount;//每页显示数
    private int recordCount;//总共查询到的记录数

    /**
     * Tells handleMsg whether the response being handled replaces the list (true) or appends to
     * it (false); taken from each response's message.
     */
    private boolean isInitData = true;
    /**
     * Only reloads increment it, and each request carries the value current when it was sent. A
     * load-more sent after reload 3 also carries 3 and is kept, while a reply tagged 2 is dropped.
     */
    private int requestSeq;//最近一次重新加载的序号

    private RefrenceComponentDataListAdapter refrenceComponentDataListAdapter;//适配器
    /**
     * Headers and rows of the shown list, handed to the adapter; the item click handler looks rows
     * up by list position.
     */
    List<WorkflowFormComponentRefrenceDataHeadersModel> headers;
    List<Map<String,Object>> dataList;


    @Override
    public void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);

        toolbar_right_lr = (LinearLayout) findViewById(R.id.toolbar_right_lr);
        toolbar_search = (ImageView) findViewById(R.id.toolbar_search);
        toolbar_input = (EditText) findViewById(R.id.toolbar_input);

        workflow_form_component_refrence_nodata = (SwipeRefreshLayout) findViewById(R.id.workflow_form_component_refrence_nodata);
        workflow_form_component_refrence_srl = (SwipeRefreshLayout) findViewById(R.id.workflow_form_component_refrence_srl);
        workflow_form_component_refrence_list = (LoadListView) findViewById(R.id.workflow_form_component_refrence_list);

        // The toolbar is switched to search mode: the title is hidden and the back arrow, input
        // and search button are shown.
        toolbar_title.setVisibility(View.GONE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_input.setVisibility(View.VISIBLE);
        toolbar_right_lr.setVisibility(View.VISIBLE);
        toolbar_search.setVisibility(View.VISIBLE);
        toolbar_input.setHint("搜索关键字");

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //搜索键
        toolbar_input.setOnFocusChangeListener(new SearchOnFocusChangeListener());
        toolbar_input.addTextChangedListener(new SearchInputListener());
        toolbar_input.setLongClickable(false);// 禁止长按时出现粘贴复制等选项窗
        toolbar_input.setLongClickable(false);
        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryRefrence();
            }
        });

        workflow_form_component_refrence_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from offset 0 with an empty keyword, so the list goes
                // back to unfiltered results while the box text is left as is.
                loadData("",0,true);
            }
        });

        workflow_form_component_refrence_nodata.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reload for the empty-state view, so an empty list can still be pulled to
                // retry.
                loadData("",0,true);
            }
        });

        toolbar_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action runs the same query as the search button; returning
                // true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryRefrence();
                    return true;
                }
                return false;
            }
        });

        workflow_form_component_refrence_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row and all headers go back to the caller as JSON strings under the
                // extras headers and dataMap.
                Map<String,Object> dataMap = dataList.get(position);

                Intent intent = new Intent();
                intent.putExtra("headers",JSONObject.toJSONString(headers));
                intent.putExtra("dataMap",JSONObject.toJSONString(dataMap));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        //设置点击事件
        new DrawableOnTouchEventUtil(_context, toolbar_input, new DrawableOnTouchEventUtil.OnDrawableListener() {

            @Override
            public void onLeft(View v, Drawable left) {

            }

            // The right drawable callback empties the input; left taps do nothing.
            @Override
            public void onRight(View v, Drawable right) {
                toolbar_input.setText("");
            }

        }, PxAndDpUtil.dp2px(20,_context));

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        subtableRefrenceDicId = intent.getStringExtra("subtableRefrenceDicId");
        String formDataJson = intent.getStringExtra("formData");
        // The formData extra is parsed as a JSON object, and getInnerMap exposes its fields as the
        // map sent with each request.
        formData = JSONObject.parseObject(formDataJson).getInnerMap();

        // The first load is a reload at offset 0 with no keyword.
        loadData("",0,true);
    }

    /**
     * Sends one page request. When isInitData is true it is a reload: both spinners start, the
     * keyword is kept for later paging and requestSeq moves on, so replies to earlier requests are
     * ignored. Load-more calls keep the current sequence.
     */
    private void loadData(String keyword,int start,boolean isInitData){
        if(isInitData){
            workflow_form_component_refrence_srl.setRefreshing(true);
            workflow_form_component_refrence_nodata.setRefreshing(true);
            this.keyword = keyword;
            requestSeq++;
        }
        this.isInitData = isInitData;
        // The reload flag and sequence are copied into finals so each reply carries the values of
        // its own request, not those of a later call.
        final int seq = requestSeq;
        final int initFlag = isInitData ? 1 : 0;

        // The body holds the keyword, the zero-based row offset start and the form values.
        JSONObject reqJson = new JSONObject();
        reqJson.put("keyword",keyword);
        reqJson.put("start",start);
        reqJson.put("formData",formData);

        String sendUrl = HttpUrlNoa.getWorkFlowComponentRefrence(
                LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context),
                subtableRefrenceDicId);
        new HttpSendUtil(_context, sendUrl, reqJson.toString(), new OkHttpCallBack() {
            @Override
            public void onFailure() {
                // Failure and success both go to the handler as messages (what 2 and what 1), with
                // arg1 as the reload flag and arg2 as the sequence.
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = initFlag;
                msg.arg2 = seq;
                _handler.sendMessage(msg);
            }

            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                msg.arg1 = initFlag;
                msg.arg2 = seq;
                _handler.sendMessage(msg);
            }
        }).sendPost();
    }

    @Override
    public void onLoadMore() {
        // No paging while a reload shows its spinner, because that reload's response replaces the
        // list anyway.
        if(workflow_form_component_refrence_srl.isRefreshing()){
            return;
        }
        // Offset from pages already loaded, with the keyword of the list shown: with a limit of 20
        // and one page loaded, start is 1*20 = 20.
        loadData(keyword,currentPageNow*pageCount,false);
    }

    /**
     * 按搜索框中的关键字重新查询引用数据
     */
    private void queryRefrence(){
        // The keyboard closes first, then a reload starts with the trimmed box text, so
        // surrounding spaces are not sent.
        AppUtil.closeKeyboard(_parentActivity);
        loadData(toolbar_input.getText().toString().trim(),0,true);
    }

    @Override
    public void handleMsg(Message msg) {
        // A stale reply is dropped entirely, and the spinners, footer and views are left
        // untouched.
        if(msg.arg2 != requestSeq){
            return;
        }
        isInitData = msg.arg1 == 1;
        switch (msg.what){
            case 1:
                // An empty body skips parsing and falls through to the shared spinner, footer and
                // empty-view updates.
                if(!StringUtil.nullToEmpty(msg.obj).equals("")){
                    WorkflowFormComponentRefrenceResultModel responseModel = (WorkflowFormComponentRefrenceResultModel) JsonUtils.stringToBean(_context,(String) msg.obj, WorkflowFormComponentRefrenceResultModel.class);
                    if(responseModel != null){
                        if(responseModel.isSuccess()){
                            //取得总共结果数
                            recordCount = responseModel.getData().getData().getTotal();
                            // The server's page size; offsets for later pages are built from it.
                            pageCount = responseModel.getData().getData().getLimit();

                            if (isInitData) {//初始加载
                                // A reload restarts the count, and the increment below makes it 1
                                // after the first page.
                                currentPageNow = 0;
                                dataList = responseModel.getData().getData().getData();
                                headers = responseModel.getData().getHeaders();

                                // The adapter is created once; later reloads give it the new lists
                                // through onDateChange.
                                if(refrenceComponentDataListAdapter == null){
                                    refrenceComponentDataListAdapter = new RefrenceComponentDataListAdapter(_context, dataList,headers);
                                }
                                workflow_form_component_refrence_list.setAdapter(refrenceComponentDataListAdapter);
                                // This activity becomes the list's load listener once reload data
                                // has arrived.
                                workflow_form_component_refrence_list.setInterface(this);
                                refrenceComponentDataListAdapter.onDateChange(dataList,headers);
                            } else{
                                // A page with no row list adds nothing but still counts as loaded
                                // below.
                                if (responseModel.getData().getData().getData() != null) {
                                    dataList.addAll(responseModel.getData().getData().getData());
                                }
                                refrenceComponentDataListAdapter.onDateChange(dataList,headers);
                            }

                            workflow_form_component_refrence_list.loadComplete();

                            // After a reload this leaves currentPageNow at 1, so the next
                            // onLoadMore asks for offset 1*pageCount.
                            currentPageNow++;
                        }else{
                            // An unsuccessful reply shows the server's message and closes the
                            // screen; the return skips the updates below.
                            getToast().showText(StringUtil.nullToEmpty(responseModel.getMessage()));
                            finish();
                            return;
                        }
                    }else{
                        // A body that could not be parsed into the result model also closes the
                        // screen.
                        getToast().showText("获取数据错误");
                        finish();
                        return;
                    }
                }
                break;
            case 2:
                // A network failure leaves the rows and page count unchanged, so a retry asks for
                // the same offset.
                getToast().showText("网络异常");
                break;
        }

        // Only reloads started the spinners, so only they stop them.
        if(isInitData){
            workflow_form_component_refrence_srl.setRefreshing(false);
            workflow_form_component_refrence_nodata.setRefreshing(false);
        }

        // The footer gets the total, pages loaded and page size, for example 45, 2 and 20 after
        // two full pages of a 45-row result.
        workflow_form_component_refrence_list.restFooter(recordCount,currentPageNow,pageCount,isInitData);

        // Which layout shows depends only on whether any rows are held, so a failed first load
        // shows the empty view, where pull-to-refresh can retry.
        if(dataList != null && dataList.size() > 0){
            workflow_form_component_refrence_nodata.setVisibility(View.GONE);
            workflow_form_component_refrence_srl.setVisibility(View.VISIBLE);
        }else{
            workflow_form_component_refrence_nodata.setVisibility(View.VISIBLE);
            workflow_form_component_refrence_srl.setVisibility(View.GONE);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.workflow_form_component_refrence_activity;
    }

    //搜索框焦点改变监听类
    class SearchOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear icon shows only while the box has focus and holds text; losing focus
            // always removes it.
            if (v.getId() == R.id.toolbar_input) {

                searchText = StringUtil.nullToEmpty(toolbar_input.getText().toString());

                if (hasFocus) { //焦点在输入框
                    if (searchText.length() > 0) {
                        new SearchInputDrawableIconUtil(_context).setSearchInputDrawableIcon(toolbar_input);
                    } else {
                        new SearchInputDrawableIconUtil(_context).cancelSearchInputDrawableIcon(toolbar_input);
                    }
                } else {    //焦点不在输入框
                    new SearchInputDrawableIconUtil(_context).cancelSearchInputDrawableIcon(toolbar_input);
                }
            }
        }

    }

    //搜索框内容改变监听类
    class SearchInputListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the box text rather than s, and the icon follows whether it is empty.
            searchText = StringUtil.nullToEmpty(toolbar_input.getText().toString());

            if (searchText.length() > 0) {  //搜索框内有文字
                new SearchInputDrawableIconUtil(_context).setSearchInputDrawableIcon(toolbar_input);
            } else {  //搜索框内无文字
                new SearchInputDrawableIconUtil(_context).cancelSearchInputDrawableIcon(toolbar_input);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
