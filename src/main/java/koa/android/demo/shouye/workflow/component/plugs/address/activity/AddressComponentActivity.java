/*
 * Implements an address-book picker that searches users on a server, lets the user pick them up to
 * an optional limit, and returns the picks as JSON to the calling activity. initData reads the
 * preselected users and the limit from the intent, then builds three views over shared lists:
 * search results (queryDataList), current picks (selectedDataList) and persisted search-history
 * tags (tagList). Selecting, deselecting and deleting in any one view match users by id and update
 * the flags and adapters of the others, then refresh the confirm button count. A search posts the
 * keyword over HTTP, and its callback hands a Message with code 1 (success) or 2 (failure) to
 * _handler, which handleMsg processes.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.DrawableOnTouchEventUtil;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.util.SearchInputDrawableIconUtil;
import koa.android.demo.shouye.workflow.component.plugs.address.adapter.AddressComponentQueryAdapter;
import koa.android.demo.shouye.workflow.component.plugs.address.adapter.AddressComponentSelectedAdapter;
import koa.android.demo.shouye.workflow.component.plugs.address.adapter.AddressComponentTagAdapter;
import koa.android.demo.shouye.workflow.component.plugs.address.cache.AddressComponentHistoryCacheUtil;
import koa.android.demo.shouye.workflow.component.plugs.address.callback.AddressComponentSelectedCallBack;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;
import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserResultModel;

/**
 * @类功能说明：地址本
 */
public class AddressComponentActivity extends BaseActivity {
    private TextView toolbar_title;
    private ListView queryListView, selectedListView;
    private Button workflow_form_component_address_btn;
    private LinearLayout loading_lr;
    private TagFlowLayout tagView;

    /** 所有列表 */
    private List<AddressUserModel> queryDataList = new ArrayList<AddressUserModel>();
    /**
     * Built over queryDataList and selectedDataList; handleMsg changes queryDataList in place with
     * clear and addAll, so this adapter keeps pointing at the live list.
     */
    private AddressComponentQueryAdapter queryAdapter;
    /** 已选列表 */
    private List<AddressUserModel> selectedDataList = new ArrayList<AddressUserModel>();
    /**
     * Wraps whatever list selectedDataList refers to when initSelectedView runs, which is why
     * initData reassigns that field before calling it.
     */
    private AddressComponentSelectedAdapter selectedAdapter;
    /** 最大选择人数 */
    private int selectedMaxCount;
    private AddressComponentTagAdapter tagAdapter;
    /**
     * Replaced by the cached history in initHistoryQueryTag; the listeners read this field at call
     * time, so they work on the cached list, not this initial empty one.
     */
    private List<AddressUserModel> tagList = new ArrayList<AddressUserModel>();
    /** 默认选中用户列表 */
    private List<AddressUserModel> defaultSelectedUserList = new ArrayList<AddressUserModel>();
    /**
     * Base label; setBtnText appends the selection count and the limit to it.
     */
    private String btn_text = "确定";
    private LinearLayout workflow_form_component_address_ls_lr;
    private ImageView workflow_form_component_address_ls_delAll;
    private TextView workflow_form_component_address_nodata;

    private ImageView toolbar_back, toolbar_search;
    private LinearLayout toolbar_right_lr;
    private EditText toolbar_input;
    /**
     * Refreshed by both input listeners; when it is empty the clear icon is hidden.
     */
    private String searchText;//toolbar_input的值

    @Override
    public int initLayout() {
        return R.layout.workflow_form_component_address_activity;
    }

    @Override
    public void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toolbar_right_lr = (LinearLayout) findViewById(R.id.toolbar_right_lr);
        toolbar_search = (ImageView) findViewById(R.id.toolbar_search);
        toolbar_input = (EditText) findViewById(R.id.toolbar_input);
        loading_lr = (LinearLayout) findViewById(R.id.loading_lr);
        workflow_form_component_address_nodata = (TextView) findViewById(R.id.workflow_form_component_address_nodata);
        workflow_form_component_address_btn = (Button) findViewById(R.id.workflow_form_component_address_btn);
        workflow_form_component_address_ls_lr = (LinearLayout) findViewById(R.id.workflow_form_component_address_ls_lr);
        workflow_form_component_address_ls_delAll = (ImageView) findViewById(R.id.workflow_form_component_address_ls_delAll);
        tagView = (TagFlowLayout) findViewById(R.id.workflow_form_component_address_ls_tag);

        toolbar_title.setVisibility(View.GONE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_input.setVisibility(View.VISIBLE);
        toolbar_right_lr.setVisibility(View.VISIBLE);
        toolbar_search.setVisibility(View.VISIBLE);

        queryListView = (ListView) findViewById(R.id.workflow_form_component_address_query_list);
        selectedListView = (ListView) findViewById(R.id.workflow_form_component_address_selected_list);
        toolbar_input.setHint("按姓名/账号搜索");

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //绑定输入框焦点事件
        toolbar_input.setOnFocusChangeListener(new SearchOnFocusChangeListener());
        //绑定输入监听事件
        toolbar_input.addTextChangedListener(new SearchInputListener());

        toolbar_input.setLongClickable(false);
        toolbar_input.setLongClickable(false);

        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryUser();
            }
        });

        // Only the bare label; initData replaces it with the counted form through setBtnText.
        workflow_form_component_address_btn.setText(btn_text);

        workflow_form_component_address_ls_delAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the in-memory tags and the cached history together; tagAdapter must
                // already exist, which initHistoryQueryTag ensures.
                tagList.clear();
                tagAdapter.notifyDataChanged();
                AddressComponentHistoryCacheUtil.clearAll(_context);
            }
        });
        toolbar_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same query as the search icon; returning
                // true consumes it, and any other action returns false and is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryUser();
                    return true;
                }
                return false;
            }
        });

        workflow_form_component_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The caller receives the whole current selection, including any preselected
                // users, serialized as a JSON array under "selectedUserList".
                i.putExtra("selectedUserList", JSONObject.toJSONString(selectedDataList));
                setResult(Activity.RESULT_OK, i);//含有返回数据的返回
                finish();
            }
        });
        // Tapping the input's right drawable empties the text; the text watcher then sees length 0
        // and removes the icon.
        new DrawableOnTouchEventUtil(_context, toolbar_input, new DrawableOnTouchEventUtil.OnDrawableListener() {
            public void onLeft(View v, Drawable left) {
            }

            public void onRight(View v, Drawable right) {
                //点击右侧图标清空输入
                toolbar_input.setText("");
            }
        }, PxAndDpUtil.dp2px(20, _context));
    }

    @Override
    public void initData() {
        Intent i = getIntent();
        String defaultSelectedUserListStr = i.getStringExtra("defaultSelectedUserList");
        // -1 means no limit; setBtnText and both selection handlers test for exactly this value.
        selectedMaxCount = i.getIntExtra("selectedMaxCount", -1);
        // Parses only a non-empty extra; otherwise defaultSelectedUserList stays the initial empty
        // list.
        if (!"".equals(StringUtil.nullToEmpty(defaultSelectedUserListStr))) {
            defaultSelectedUserList = JSONObject.parseArray(defaultSelectedUserListStr, AddressUserModel.class);
        }
        // Both fields now refer to one list object, so later picks and removals also change
        // defaultSelectedUserList; initHistoryQueryTag reads it before any user action, when it
        // still holds only the defaults.
        selectedDataList = defaultSelectedUserList;

        // The delete callback in initSelectedView also uses queryAdapter and tagAdapter; these are
        // created by the next two calls, before the user can press delete.
        initSelectedView();
        initQueryView();
        initHistoryQueryTag();

        setBtnText();
    }

    private void setBtnText() {
        // Example: 2 picked with no limit shows "确定(2)"; 2 picked with a limit of 3 shows
        // "确定(2/3)".
        if (selectedMaxCount == -1) {
            workflow_form_component_address_btn.setText(btn_text + "(" + selectedDataList.size() + ")");
        } else {
            workflow_form_component_address_btn.setText(btn_text + "(" + selectedDataList.size() + "/" + selectedMaxCount + ")");
        }

    }

    /**
     * 查询用户
     */
    private void queryUser() {
        //关闭键盘
        AppUtil.closeKeyboard(_parentActivity);
        // Trimmed, so input made only of spaces counts as empty and gets the toast instead of a
        // request.
        String input = toolbar_input.getText().toString().trim();
        if (!"".equals(input)) {
            LoadingUtil.showLoding(loading_lr, "正在检索...");
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("keyword", input);
            // The request URL carries both login-cache tokens, and the POST body is {"keyword":
            // input}.
            String queryUserUrl = HttpUrlNoa.getQueryUser(LoginCacheUtil.getToken(_context), LoginCacheUtil.getKcpToken(_context));
            HttpSendUtil httpSendUtil = new HttpSendUtil(_context, queryUserUrl, paramsObj.toString(), new OkHttpCallBack() {
                @Override
                public void onFailure() {
                    Message message = Message.obtain();
                    // Codes 2 and 1 are the cases handleMsg switches on; the success message
                    // carries the raw response text in obj.
                    message.what = 2;
                    _handler.sendMessage(message);
                }

                @Override
                public void onSucess(String result) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result;
                    _handler.sendMessage(message);
                }
            });
            //开始请求、发送
            httpSendUtil.sendPost();
        } else {
            getToast().showText("请输入账号或姓名");
        }
    }

    private void initSelectedView() {
        selectedAdapter = new AddressComponentSelectedAdapter(_context, selectedDataList, new AddressComponentSelectedCallBack() {
            @Override
            public void executeDel(int position) {
                // Read the model first, because the lists below are matched by id, not by
                // reference, and the selected entry may be a preselected object rather than one
                // from the search results.
                AddressUserModel selectedModel = selectedDataList.get(position);
                for (AddressUserModel queryModel : queryDataList) {
                    if (queryModel.getId().equals(selectedModel.getId())) {
                        queryModel.setSelected(false);
                        break;
                    }
                }
                for (AddressUserModel tagModel : tagList) {
                    if (tagModel.getId().equals(selectedModel.getId())) {
                        tagModel.setSelected(false);
                        break;
                    }
                }
                // Removed by index only after both flag loops, so the position still points at the
                // model that was read.
                selectedDataList.remove(position);
                setBtnText();
                // All three views are refreshed, since one delete can change flags in the results
                // and in the tags.
                selectedAdapter.notifyDataSetChanged();
                queryAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataChanged();
            }
        });
        selectedListView.setAdapter(selectedAdapter);

    }

    private void initQueryView() {
        queryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clicking a result toggles it: the first click adds it to the selection and the
                // history tags, the second removes it.
                AddressUserModel selectedModel = queryDataList.get(position);
                if (!selectedModel.isSelected()) {
                    // The limit applies only when adding; deselecting is always allowed. Example:
                    // limit 3 with 3 already picked shows the toast and leaves the item
                    // unselected.
                    if (selectedMaxCount != -1 && selectedMaxCount <= selectedDataList.size()) {
                        getToast().showText("最多只能选择(" + selectedMaxCount + ")个人");
                        return;
                    }
                }
                queryDataList.get(position).setSelected(!selectedModel.isSelected());
                if (!queryDataList.get(position).isSelected()) {
                    //取消选中
                    for (AddressUserModel addressUserModel : selectedDataList) {
                        if (addressUserModel.getId().equals(queryDataList.get(position).getId())) {
                            selectedDataList.remove(addressUserModel);
                            break;
                        }
                    }
                    for (AddressUserModel tagModel : tagList) {
                        if (tagModel.getId().equals(selectedModel.getId())) {
                            tagModel.setSelected(false);
                            break;
                        }
                    }
                    tagAdapter.notifyDataChanged();
                } else {
                    //选中
                    selectedDataList.add(queryDataList.get(position));

                    //加入历史搜索记录
                    boolean isTag = true;
                    for (AddressUserModel tagModel : tagList) {
                        if (tagModel.getId().equals(selectedModel.getId())) {
                            isTag = false;
                        }
                    }
                    if (isTag) {
                        AddressUserModel tagModel = new AddressUserModel();
                        tagModel.setId(selectedModel.getId());
                        tagModel.setName(selectedModel.getName());
                        tagList.add(tagModel);
                        AddressComponentHistoryCacheUtil.setHistory(_context, tagList);
                        tagAdapter.notifyDataChanged();
                    }
                }
                queryAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                setBtnText();
            }
        });

        // The adapter receives both lists and is attached after the click listener has been set
        // up.
        queryAdapter = new AddressComponentQueryAdapter(_context, queryDataList, selectedDataList);
        queryListView.setAdapter(queryAdapter);

    }

    private void initHistoryQueryTag() {
        // Cached tags whose id matches a preselected user start out marked selected.
        tagList = AddressComponentHistoryCacheUtil.getHistory(_context);
        for (AddressUserModel tagModel : tagList) {
            for (AddressUserModel selectedModel : defaultSelectedUserList) {
                if (tagModel.getId().equals(selectedModel.getId())) {
                    tagModel.setSelected(true);
                }
            }
        }

        tagAdapter = new AddressComponentTagAdapter(_context, tagList, new AddressComponentTagAdapter.AddressComponentTagCallBack() {
            @Override
            public void executeDelTag(AddressUserModel model) {
                // Removes by object and saves the shortened list, so the tag stays gone from the
                // history.
                tagList.remove(model);
                tagAdapter.notifyDataChanged();
                AddressComponentHistoryCacheUtil.setHistory(_context, tagList);
            }

            @Override
            public void executeTagClick(int position) {
                //点击历史搜索记录
                AddressUserModel selectedModel = tagList.get(position);
                // A tag click adds the tag's own model unless a user with the same id is already
                // picked; if the limit stops the add, the tag is left unmarked.
                boolean isAdd = true;
                for (AddressUserModel model : selectedDataList) {
                    if (model.getId().equals(selectedModel.getId())) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    if (selectedMaxCount != -1 && selectedMaxCount <= selectedDataList.size()) {
                        getToast().showText("最多只能选择(" + selectedMaxCount + ")个人");
                        return;
                    }
                    //选中
                    selectedDataList.add(selectedModel);
                    selectedAdapter.notifyDataSetChanged();
                    setBtnText();
                }
                // Reached both after an add and when the id was already picked, so the tag always
                // ends up marked in those cases.
                tagList.get(position).setSelected(true);
                tagAdapter.notifyDataChanged();
            }
        });
        tagView.setAdapter(tagAdapter);

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // The visible list is replaced only when the response parses and reports
                    // success; a parse exception is printed and control falls through to the
                    // visibility step.
                    if (!"".equals(StringUtil.nullToEmpty(msg.obj))) {
                        AddressUserResultModel resultModel = JSONObject.parseObject((String) msg.obj, AddressUserResultModel.class);
                        if (resultModel != null && resultModel.isSuccess()) {
                            queryDataList.clear();
                            queryDataList.addAll(resultModel.getData());
                            queryAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Visibility is decided from the list contents whatever the parse outcome.
                // Example: a failed response after an earlier search with 5 hits keeps those 5
                // shown. The history panel is hidden in both branches.
                if (queryDataList.size() > 0) {
                    //有数据
                    workflow_form_component_address_ls_lr.setVisibility(View.GONE);
                    workflow_form_component_address_nodata.setVisibility(View.GONE);
                    queryListView.setVisibility(View.VISIBLE);
                } else {
                    //无数据
                    workflow_form_component_address_ls_lr.setVisibility(View.GONE);
                    workflow_form_component_address_nodata.setVisibility(View.VISIBLE);
                    queryListView.setVisibility(View.GONE);
                }
                // Loading is dismissed on both success and failure so the overlay never stays up.
                LoadingUtil.cancelLoading(loading_lr);
                break;

            case 2:
                getToast().showText("网络异常");
                LoadingUtil.cancelLoading(loading_lr);
                break;

            default:
                break;
        }
    }

    /**
     * 绑定输入框事件;
     */
    class SearchOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the search input is handled; focus changes from any other view fall through the
            // switch.
            switch (v.getId()) {
                case R.id.toolbar_input://输入框
                    searchText = StringUtil.nullToEmpty(toolbar_input.getText().toString());
                    // The icon is shown only when the input is focused and holds text; losing
                    // focus always removes it.
                    if (hasFocus && searchText.length() > 0) {
                        new SearchInputDrawableIconUtil(_context).setSearchInputDrawableIcon(toolbar_input);
                    } else {
                        new SearchInputDrawableIconUtil(_context).cancelSearchInputDrawableIcon(toolbar_input);
                    }
                    break;
            }
        }
    }

    /**
     * 绑定输入框监听事件;
     */
    class SearchInputListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the input on every change, so typing shows the clear icon and emptying the
            // input removes it.
            searchText = StringUtil.nullToEmpty(toolbar_input.getText().toString());
            if (searchText.length() > 0) {
                //有字符

                new SearchInputDrawableIconUtil(_context).setSearchInputDrawableIcon(toolbar_input);
            } else {
                new SearchInputDrawableIconUtil(_context).cancelSearchInputDrawableIcon(toolbar_input);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
