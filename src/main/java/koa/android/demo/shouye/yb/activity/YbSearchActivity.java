/*
 * Searches the signed-in user's completed tasks by keyword and pages through the results. Nothing
 * loads at start. A keyboard search, clearing the input or tapping the query area each call
 * executeSearch, which reads the keyword and requests the first page. The HTTP callbacks post
 * Messages (1 first page, 3 next page, 2 failure) that handleMsg handles on the activity's
 * handler, storing the server's paging cursor and filling dataList. onLoadMore reuses the stored
 * keyword and cursor, so later pages continue the last search rather than the text currently
 * typed.
 */
package koa.android.demo.shouye.yb.activity;

import android.os.Message;
import android.view.View;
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
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.yb.adapter.YbListAdapter;
import koa.android.demo.shouye.yb.model.YbTaskListModel;
import koa.android.demo.shouye.yb.model.YbTaskModel;
import koa.android.demo.ui.LoadListView;
import koa.android.demo.ui.base.ILoadListener;
import koa.android.demo.ui.custom.CustomToolBarQuery;

//已办流程查询
public class YbSearchActivity extends BaseActivity implements ILoadListener {
    private CustomToolBarQuery toolbar;
    private LoadListView shouye_yb_list;

    private YbListAdapter listAdapter = null;
    /**
     * Rebuilt by each executeSearch and each successful first-page response; next-page responses
     * append to it.
     */
    ArrayList<YbTaskListModel> dataList = new ArrayList<YbTaskListModel>();
    private ImageView shouye_yb_search_nodata;

    ///下拉和上拉刷新参数  begin
    private int currentPageNow = 1;//当前页数
    private int recordCount;
    /**
     * Paging cursor copied from each successful response and sent back unchanged by load-more
     * requests. dataEnd and pageNow also drive restFooter.
     */
    private int year;
    private int taskYear;
    private int yearEnd;
    private int pageNow;
    private int dataEnd;
    /**
     * Keyword of the last search started by executeSearch; onLoadMore sends this instead of
     * reading the input again.
     */
    String searchInput = "";

    @Override
    public int initLayout() {
        return R.layout.shouye_yb_search_activity;
    }

    @Override
    public void initView() {
        toolbar = (CustomToolBarQuery) this.findViewById(R.id.toolbar);
        shouye_yb_list = (LoadListView) this.findViewById(R.id.shouye_yb_list);
        shouye_yb_search_nodata = (ImageView) this.findViewById(R.id.shouye_yb_search_nodata);

        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        toolbar.setOnKeyBoardSearchClick(new CustomToolBarQuery.OnKeyBoardSearchClick() {
            @Override
            public void click() {
                executeSearch();
            }
        });

        // Clearing the input also runs executeSearch. If the box is then empty, the no-data branch
        // clears the list.
        toolbar.setOnInputDelClick(new CustomToolBarQuery.OnInputDelClick() {
            @Override
            public void click() {
                executeSearch();
            }
        });

        toolbar.getQueryLayoutView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeSearch();
            }
        });


    }


    /**
     * Left empty, so the screen shows nothing until the user starts a search.
     */
    @Override
    public void initData() {

    }

    /**
     * Blank input never reaches the server. The empty list is handed to the adapter, which is
     * created on first use, and the no-data image replaces the list. Any other input requests the
     * first page with isLoading true.
     */
    private void executeSearch() {
        //隐藏输入法
        AppUtil.closeKeyboard(_parentActivity);
        searchInput = StringUtil.nullToEmpty(toolbar.getInputView().getText());
        dataList = new ArrayList<>();
        //校验 是否为空
        if (!"".equals(searchInput)) {
            getTaskListData(searchInput,1,true);
        } else {
            showListView(dataList);
            shouye_yb_search_nodata.setVisibility(View.VISIBLE);
            shouye_yb_list.setVisibility(View.GONE);
        }
    }

    /**
     * 加载listView
     *
     * @param dataList
     */
    private void showListView(ArrayList<YbTaskListModel> dataList) {
        if (listAdapter == null) {
            shouye_yb_list.setInterface(this);
            listAdapter = new YbListAdapter(this, dataList);
            shouye_yb_list.setAdapter(listAdapter);
        } else {
            listAdapter.onDateChange(dataList);
        }
    }


    /**
     * The pageNow parameter only updates currentPageNow. The JSON carries the stored this.pageNow
     * from the last response, or zeros for every cursor field when isLoading is true. Unlike the
     * main list, no spinner is involved.
     */
    private void getTaskListData(String searchInput, int pageNow, boolean isLoading) {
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

        new HttpSendUtil(_context, HttpUrlNoa.getTaskLogList(LoginCacheUtil.getToken(this), LoginCacheUtil.getKcpToken(this)), object.toString(), new OkHttpCallBack() {

            @Override
            public void onFailure() {
                Message message = Message.obtain();
                // No arg1 is set because there is no spinner to stop; a failure shows a toast and
                // ends the load.
                message.what = 2;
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
                // arg1 is left unset because this screen's handleMsg never reads it.
                message.obj = result;

                _handler.sendMessage(message);
            }
        }).sendPost();
    }

    @Override
    public void handleMsg(Message msg) {

        // Passed to restFooter at the end; it stays true only after a first-page response.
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
                // An unparsable or unsuccessful response leaves jsonObj null. That skips the toast
                // below and only shows the no-data image.
                if (jsonObj != null) {
                    year = jsonObj.getYear();
                    taskYear = jsonObj.getTaskYear();
                    yearEnd = jsonObj.getYearEnd();
                    pageNow = jsonObj.getPageNow();
                    dataEnd = jsonObj.getDataEnd();
                    dataList = new ArrayList<YbTaskListModel>();
                    if (null != jsonObj.getTaskList() && jsonObj.getTaskList().size() > 0) {
                        dataList.addAll(jsonObj.getTaskList());
                        if (jsonObj.getDataEnd() == 1) {//最后一页
                            recordCount = 0;
                        } else {
                            recordCount = 100000000;//标识不是最后一页了
                        }
                        showListView(dataList);
                    } else {
                        // The toast appears only when the server answered successfully but with no
                        // tasks; the no-data image below is shown in that case too.
                        getToast().showText("未发现有效数据");
                    }
                }


                // Exactly one of the list and the no-data image stays visible.
                if (jsonObj == null || null == jsonObj.getTaskList() || jsonObj.getTaskList().size() == 0) {
                    //初始化为空
                    shouye_yb_search_nodata.setVisibility(View.VISIBLE);
                    shouye_yb_list.setVisibility(View.GONE);
                } else {
                    shouye_yb_list.setVisibility(View.VISIBLE);
                    shouye_yb_search_nodata.setVisibility(View.GONE);
                }


                break;
            case 2:
                // Failures of both first-page and next-page requests end here, and loadComplete is
                // called either way.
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

                    // Next-page tasks are appended to the current dataList, so earlier pages stay
                    // on screen, and the same list is passed back to the adapter.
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
        // Runs after every message with the cursor as it stands, including values left from an
        // earlier response when this one failed.
        shouye_yb_list.restFooter(this.dataEnd, this.pageNow, endItem);
    }

    @Override
    public void onLoadMore() {
        // Uses the stored searchInput and the page after currentPageNow; the request itself
        // carries the stored cursor fields.
        getTaskListData(searchInput,currentPageNow+1,false);
    }

}
