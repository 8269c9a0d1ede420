/*
 * Searches a contact directory by keyword and keeps past search terms as tappable tags. A search
 * starts from the toolbar button, the keyboard search action or a tag. It closes the keyboard,
 * adds the term to the cached history if it is new, rebuilds the tag adapter and posts the term to
 * the server. The HTTP callback only forwards the reply to _handler as what 1 or 2, and handleMsg
 * fills the user list from it. Tag taps and deletions come back through the TlxInterface methods,
 * and tapping a listed user opens TxlUserInfoActivity with that user's id.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.util.AppUtil;
import koa.android.demo.common.util.CommonUtil;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.apply.adapter.TxlTagAdapter;
import koa.android.demo.shouye.apply.adapter.TxlUserAdapter;
import koa.android.demo.shouye.apply.cache.TxlQueryCacheUtil;
import koa.android.demo.shouye.apply.ext.TlxInterface;
import koa.android.demo.shouye.apply.model.TxlResultUserModel;
import koa.android.demo.shouye.apply.model.TxlUserModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 通讯录搜索
 */
public class TxlActivity extends BaseActivity implements TlxInterface {

    private CustomToolBar boolbar;//筛选框
    private ImageView shouye_app_txl_search_nodata;//搜索无数据提示
    private ListView shouye_app_txl_list;//人员列表
    private TagFlowLayout shouye_app_txl_tag;//标签列表
    private LinearLayout shouye_app_txl_ls_lr;//搜索历史标题
    private ImageView shouye_app_txl_ls_delAll;//清空标签
    /**
     * Holds the history keys in the order the cached LinkedHashMap keeps them; it is replaced with
     * a new list, never edited, whenever the history changes.
     */
    List<String> tagDataList = new ArrayList<>();//标签列表数据
    TxlUserAdapter txlUserAdapter = null;//人员列表适配器
    TxlTagAdapter txlTagAdapter = null;//标签列表适配器
    /**
     * Stays null until the first successful reply; the row click handler indexes into it by list
     * position.
     */
    List<TxlUserModel> dataList;//人员列表数据
    private RelativeLayout shouye_app_txl_ls_rl;//整个标签

    private String searchText;//搜索框的值

    @Override
    public int initLayout() {
        return R.layout.shouye_app_txl_activity;
    }

    @Override
    public void initView() {
        boolbar = (CustomToolBar) this.findViewById(R.id.boolbar);
        shouye_app_txl_search_nodata = (ImageView) this.findViewById(R.id.shouye_app_txl_search_nodata);
        shouye_app_txl_list = (ListView) this.findViewById(R.id.shouye_app_txl_list);
        shouye_app_txl_tag = (TagFlowLayout) this.findViewById(R.id.shouye_app_txl_tag);
        shouye_app_txl_ls_lr = (LinearLayout) this.findViewById(R.id.shouye_app_txl_ls_lr);
        shouye_app_txl_ls_delAll = (ImageView) this.findViewById(R.id.shouye_app_txl_ls_delAll);
        shouye_app_txl_ls_rl = (RelativeLayout) this.findViewById(R.id.shouye_app_txl_ls_rl);

        // Hiding the title and showing the query input turns the toolbar into the search bar.
        boolbar.getTitleView().setVisibility(View.GONE);
        boolbar.getQueryInputView().setVisibility(View.VISIBLE);
        CommonUtil.queryInputFocues(boolbar.getQueryInputView(),this);
        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        boolbar.getRightBtn3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored, and the trimmed text is both the
                // request key and the stored history term; for example "  Li  " is searched and
                // saved as "Li".
                String content = boolbar.getQueryInputView().getText().toString().trim();
                if(!"".equals(content))
                    queryUser(content);
            }
        });
        //不可复制粘贴
        boolbar.getQueryInputView().setLongClickable(false);
        boolbar.getQueryInputView().setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; any other action
                // returns false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = boolbar.getQueryInputView().getText().toString().trim();
                    if (!"".equals(content))
                        queryUser(content);
                    return true;
                }
                return false;
            }

        });
        // Clearing the input goes back to the history view by hiding the result list and no-data
        // image; dataList keeps the last results.
        boolbar.setOnClearListener(new CustomToolBar.OnClearListener() {
            @Override
            public void executeQueryInputClearText() {
                boolbar.getQueryInputView().setText("");
                shouye_app_txl_list.setVisibility(View.GONE);
                shouye_app_txl_ls_lr.setVisibility(View.VISIBLE);
                shouye_app_txl_search_nodata.setVisibility(View.GONE);
            }
        });

        shouye_app_txl_ls_delAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is overwritten with an empty map, and a new empty adapter is set
                // because the tag view still holds the old list; the whole tag section is then
                // hidden.
                TxlQueryCacheUtil.setHistory(TxlActivity.this,new LinkedHashMap<String, String>());
                tagDataList =  new ArrayList<>();
                txlTagAdapter = new TxlTagAdapter(_context,tagDataList);
                txlTagAdapter.setTlxInterface(TxlActivity.this);
                shouye_app_txl_tag.setAdapter(txlTagAdapter);
                shouye_app_txl_ls_rl.setVisibility(View.GONE);
            }
        });

        shouye_app_txl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(_context, TxlUserInfoActivity.class);
                // The position is used directly as an index into dataList, so the list adapter
                // must be built from that same list, as handleMsg does.
                intent.putExtra("userId",dataList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        //人员标签
        LinkedHashMap<String,String> tagList = TxlQueryCacheUtil.getHistory(_context);
        // With nothing cached the map is null, and tagDataList keeps the empty list from its
        // initializer.
        if(tagList!=null)
            tagDataList = new ArrayList<>(tagList.keySet());//历史搜索
        txlTagAdapter = new TxlTagAdapter(_context,tagDataList);
        txlTagAdapter.setTlxInterface(this);
        shouye_app_txl_tag.setAdapter(txlTagAdapter);
        // The tag section is shown only when at least one history term exists.
        if(tagDataList.size()>0){
            shouye_app_txl_ls_rl.setVisibility(View.VISIBLE);
        }else {
            shouye_app_txl_ls_rl.setVisibility(View.GONE);
        }
    }

    //查询用户
    private void queryUser(String content){
        AppUtil.closeKeyboard(_parentActivity);
        //查缓存,如果没查到则放入缓存，并刷新标签列表,如果查到了，什么都不用做
        LinkedHashMap<String,String> tagList = TxlQueryCacheUtil.getHistory(_context);
        // A missing cache is treated as empty history, so the first search creates it.
        if(tagList==null)
            tagList = new LinkedHashMap<>();
        // Each term is stored with itself as the value, so only a missing key counts as new; a
        // repeated term is not re-put and keeps its place in the history order.
        if("".equals(StringUtil.nullToEmpty(tagList.get(content)))){
            tagList.put(content,content);
            TxlQueryCacheUtil.setHistory(_context,tagList);
            tagDataList = new ArrayList<>(tagList.keySet());
            txlTagAdapter = new TxlTagAdapter(_context,tagDataList);
            txlTagAdapter.setTlxInterface(this);
            shouye_app_txl_tag.setAdapter(txlTagAdapter);
        }
        // This is shown without a check because the history now holds at least the current term.
        shouye_app_txl_ls_rl.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();//定义入参
        jsonObject.put("key",content);
        // The body is {"key": content}, and the login token from the cache goes into the URL built
        // by getTxlQueryUser.
        new HttpSendUtil(_context, HttpUrlNoa.getTxlQueryUser(LoginCacheUtil.getKcpToken(_context)),jsonObject.toString(),new OkHttpCallBack(){
            @Override
            public void onFailure() { //请求失败
                // The callbacks only post a Message, and all view changes wait for handleMsg: what
                // 2 means failure, and what 1 carries the raw response text in obj.
                Message msg = Message.obtain();
                msg.what = 2;
                _handler.sendMessage(msg);
            }
            @Override
            public void onSucess(String response) {//请求成功
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                _handler.sendMessage(msg);
            }
        }
        ).sendPost();
    }

    @Override
    public void handleMsg(Message msg){
        switch (msg.what){
            case 1://获取数据成功
                // The reply is parsed as JSON, and its "data" field is read as a string and bound
                // to TxlResultUserModel, whose getData gives the user list.
                JSONObject resutlJson = JsonUtils.stringToJsonObject(_context,(String)msg.obj);
                String data2 = resutlJson.getString("data");
                TxlResultUserModel resultUserModel = (TxlResultUserModel) JsonUtils.stringToBean(_context,data2,TxlResultUserModel.class);
                dataList =  resultUserModel.getData();
                // The adapter is replaced even when dataList is null or empty, so results from an
                // earlier search are cleared.
                txlUserAdapter = new TxlUserAdapter(_context,dataList);
                shouye_app_txl_list.setAdapter(txlUserAdapter);
                // Both branches show the list and hide the history header; only the no-data image
                // differs, shown when the list is null or empty.
                if(dataList!=null&&dataList.size()>0){
                    shouye_app_txl_list.setVisibility(View.VISIBLE);
                    shouye_app_txl_ls_lr.setVisibility(View.GONE);
                    shouye_app_txl_search_nodata.setVisibility(View.GONE);
                }else{
                    shouye_app_txl_list.setVisibility(View.VISIBLE);
                    shouye_app_txl_ls_lr.setVisibility(View.GONE);
                    shouye_app_txl_search_nodata.setVisibility(View.VISIBLE);
                }
                break;
            case 2://请求失败
                getToast().showText("网络异常");
                break;
        }
    }

    //Tag列表点击执行查询
    @Override
    public void executeQueryUser(String value) {
        // The tag's term is written into the input first, so the field matches the search being
        // run.
        boolbar.getQueryInputView().setText(value);
        queryUser(value);
    }
    //Tag列表删除
    @Override
    public void executeDelTag(String value) {
        //获取缓存
        LinkedHashMap<String,String> tagList = TxlQueryCacheUtil.getHistory(_context);
        // A null cache is treated as empty, and removing a term that is absent changes nothing
        // before the cache is rewritten.
        if(tagList==null)
            tagList = new LinkedHashMap<>();
        tagList.remove(value);
        TxlQueryCacheUtil.setHistory(_context,tagList);
        tagDataList = new ArrayList<>(tagList.keySet());
        txlTagAdapter = new TxlTagAdapter(_context,tagDataList);
        txlTagAdapter.setTlxInterface(this);
        shouye_app_txl_tag.setAdapter(txlTagAdapter);
        // Deleting the last tag hides the whole tag section.
        if(tagDataList.size()>0){
            shouye_app_txl_ls_rl.setVisibility(View.VISIBLE);
        }else {
            shouye_app_txl_ls_rl.setVisibility(View.GONE);
        }
    }

}
