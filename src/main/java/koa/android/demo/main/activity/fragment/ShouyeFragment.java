/*
 * Home tab screen with two entry rows for to-do and done items and two grids, one for apps and one
 * for management queries, whose contents live in NavUtil's static lists. initData wires every
 * click listener first and then calls NavUtil.loadData with _handler, so the menu result comes
 * back through handleMsg. handleMsg parses the menu into NavUtil.navModel, rebuilds the grid
 * adapters and then picks at most one follow-up screen. Grid clicks look up entries by position in
 * the same static lists the adapters were built from, so those lists and the adapters must stay in
 * step. onStart shows once, then clears, a toast message left in DbRecordUtil.
 */
package koa.android.demo.main.activity.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseFragment;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.monitor.LogUtil;
import koa.android.demo.common.openapp.OpenAppUtil;
import koa.android.demo.common.openapp.OpenCacheUtil;
import koa.android.demo.common.push.PushCacheUtil;
import koa.android.demo.common.push.PushUtil;
import koa.android.demo.common.util.NativeToRnUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.common.util.WxAppUtil;
import koa.android.demo.main.activity.model.NavData;
import koa.android.demo.main.activity.model.NavModel;
import koa.android.demo.main.activity.util.NavUtil;
import koa.android.demo.me.cache.UserSeetingLocalCache;
import koa.android.demo.shouye.apply.activity.AnnualLeaveActivity;
import koa.android.demo.shouye.apply.activity.BillInfoActivity;
import koa.android.demo.shouye.apply.activity.EmailLpActivity;
import koa.android.demo.shouye.apply.activity.TxlActivity;
import koa.android.demo.shouye.apply.activity.VpnBindingActivity;
import koa.android.demo.shouye.db.activity.DbActivity;
import koa.android.demo.shouye.db.model.DbTaskListModel;
import koa.android.demo.shouye.db.util.DbFormDataUtil;
import koa.android.demo.shouye.db.util.DbRecordUtil;
import koa.android.demo.shouye.workflow.activity.WorkflowFormActivity;
import koa.android.demo.shouye.workflow.activity.WorkflowFormH5Activity;
import koa.android.demo.shouye.yb.activity.YbActivity;
import koa.android.demo.ui.custom.CustomMenuLineItem2;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 首页
 */
public class ShouyeFragment extends BaseFragment {

    /**
     * Toolbar and the two entry rows, all found in initView.
     */
    private CustomToolBar toolbar;
    private CustomMenuLineItem2 shouye_db;
    private CustomMenuLineItem2 shouye_yb;

    /**
     * Grid of app entries, filled from NavUtil.navAppDataList.
     */
    private GridView shouye_app_gridView;
    private GridView shouye_guanli_query; //管理查询

    /**
     * Section containers that start hidden and are only revealed by setAdapterData.
     */
    private LinearLayout shouye_guanli_lr; //管理查询
    private LinearLayout shouye_app_lr; //应用

    /**
     * Each adapter is replaced with a new instance every time setAdapterData runs.
     */
    SimpleAdapter shouye_app_adapter = null;
    SimpleAdapter shouye_guanli_query_adapter = null;

    @Override
    public int initLayout() {
        return R.layout.main_tab_shouye_fragment;
    }

    @Override
    public void initView(View view) {
        // All views are looked up in the view passed in, so initView must run before initData
        // touches any of these fields.
        toolbar = (CustomToolBar) view.findViewById(R.id.toolbar);
        shouye_db = (CustomMenuLineItem2) view.findViewById(R.id.shouye_db);
        shouye_yb = (CustomMenuLineItem2) view.findViewById(R.id.shouye_yb);

        shouye_app_gridView = (GridView) view.findViewById(R.id.shouye_app);
        shouye_guanli_query = (GridView) view.findViewById(R.id.shouye_guanli_query);

        shouye_guanli_lr = (LinearLayout) view.findViewById(R.id.shouye_guanli_lr);
        shouye_app_lr = (LinearLayout) view.findViewById(R.id.shouye_app_lr);

        // With no menu data neither section shows, because setAdapterData makes a section visible
        // only when its list is non-empty.
        shouye_guanli_lr.setVisibility(View.GONE);
        shouye_app_lr.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        // Cleared here so that onStart cannot show a message left over from before this screen set
        // up its data.
        DbRecordUtil.currentTaskToastMsg = null;

        //代办点击跳转
        shouye_db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is logged through LogUtil with the page label and the item label
                // before the screen is opened.
                new LogUtil(_context).upload("首页","待办");
                //重置数据
                DbFormDataUtil.clearAll();
                // The next screen is opened only after the shared form data has been reset.
                Intent intent = new Intent(ShouyeFragment.this.getContext(), DbActivity.class);
                ShouyeFragment.this.startActivity(intent);
            }
        });

        //已办点击跳转
        shouye_yb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LogUtil(_context).upload("首页","已办");
                Intent intent = new Intent(ShouyeFragment.this.getContext(), YbActivity.class);
                ShouyeFragment.this.startActivity(intent);
            }
        });

        //应用跳转
        shouye_app_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into NavUtil.navAppDataList, the list this grid's
                // adapter was built from. A null entry is ignored.
                NavData navData = NavUtil.navAppDataList.get(position);
                if (navData != null) {
                    new LogUtil(_context).upload("首页","应用-" + navData.getTitle());
                    // Keys are compared with both sides upper-cased, so "annualleave" and
                    // "ANNUALLEAVE" both open AnnualLeaveActivity. getKeyStr() is dereferenced, so
                    // every entry that reaches this point needs a non-null key.
                    if ("annualLeave".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        Intent intent = new Intent(ShouyeFragment.this._context, AnnualLeaveActivity.class);
                        ShouyeFragment.this.startActivity(intent);
                    } else if ("searchAddress".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        Intent intent = new Intent(ShouyeFragment.this._context, TxlActivity.class);
                        ShouyeFragment.this.startActivity(intent);
                    } else if ("billInfo".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        Intent intent = new Intent(ShouyeFragment.this._context, BillInfoActivity.class);
                        ShouyeFragment.this.startActivity(intent);
                    }else if ("kvpnselfhelp".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        Intent intent = new Intent(ShouyeFragment.this._context, VpnBindingActivity.class);
                        ShouyeFragment.this.startActivity(intent);
                    }else if ("authenticator".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        Intent intent = new Intent(ShouyeFragment.this._context, EmailLpActivity.class);
                        ShouyeFragment.this.startActivity(intent);
                    }else if ("wxMiniProgramMeeting".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        // The WeChat keys open a mini program page through WxAppUtil, which is
                        // given an app id, a program id and a page path. The meeting and
                        // fixed-position keys share one program id and differ only in path.
                        WxAppUtil.openWxMiniProgram(_context,"WX_APP_ID_PLACEHOLDER","MINI_PROGRAM_ID_PLACEHOLDER_1","pages/meeting/meeting");
                    }else if ("wxMiniProgramFixedPosition".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        WxAppUtil.openWxMiniProgram(_context,"WX_APP_ID_PLACEHOLDER","MINI_PROGRAM_ID_PLACEHOLDER_1","pages/level/index");
                    }else if ("wxMiniProgramTherapy".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        WxAppUtil.openWxMiniProgram(_context,"WX_APP_ID_PLACEHOLDER","MINI_PROGRAM_ID_PLACEHOLDER_2","/pages/home/index");
                    }else if ("wxMiniProgramKingQuan".toUpperCase().equals(navData.getKeyStr().toUpperCase())) {
                        WxAppUtil.openWxMiniProgram(_context,"WX_APP_ID_PLACEHOLDER","MINI_PROGRAM_ID_PLACEHOLDER_3","pages/index/index");
                    }else{

                        // Any key not matched above is treated as a workflow or RN entry, and the
                        // props below are built from its menu fields.
                        JSONObject initProps = new JSONObject();
                        //需要执行RN所需要参数
                        String key = navData.getKeyStr();
                        String wfuuid = navData.getWfuuid();
                        String actTitle = navData.getTitle();
                        String tabimg = navData.getIcon();

                        //给RN界面所需参数
                        initProps.put("key", key);
                        initProps.put("wfuuid", wfuuid);
                        initProps.put("title", actTitle);
                        initProps.put("icon", tabimg);
                        // isCreate is always true in the props. The separate flag passed to
                        // NativeToRnUtil is true only when wfuuid is non-empty, so a wfuuid of ""
                        // or null gives false.
                        initProps.put("isCreate", true);//是否显示新建按钮  true:显示  false: 不显示
                        boolean isShowCreateBtn = false;
                        if(wfuuid != null && !("".equals(wfuuid))){
                            isShowCreateBtn = true;
                        }

                        //3.0跳转
                        if("3.0".equals(navData.getStatus()) ) {
                            DbTaskListModel dbTaskListModel = new DbTaskListModel();
                            dbTaskListModel.setType("do");
                            dbTaskListModel.setWfuuid(wfuuid);
                            Intent intent = new Intent(getActivity(), WorkflowFormActivity.class);
                            // The task model is passed as a fastjson string with type "do" and the
                            // entry's wfuuid, along with the clicked grid position.
                            intent.putExtra("taskJson", JSONObject.toJSONString(dbTaskListModel));
                            intent.putExtra("position",position);
                            startActivityForResult(intent, 100);
                        } else if("4.0".equals(navData.getStatus())) {
                            Intent intent = new Intent(getActivity(), WorkflowFormH5Activity.class);
                            intent.putExtra("type", "do");
                            intent.putExtra("processDefinitionId", wfuuid);
                            // isBl goes in as the int 1, so the receiving screen must read it as
                            // an int extra.
                            intent.putExtra("isBl", 1);
                            startActivityForResult(intent, 200);
                        }else{
                            // The RN page gets the key, the props and the create-button flag
                            // worked out above.
                            NativeToRnUtil nativeToRnUtil = new NativeToRnUtil(_context,key,initProps,isShowCreateBtn);
                            nativeToRnUtil.toRnPage();
                        }
                    }
                }
            }
        });


        //查询跳转
        shouye_guanli_query.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same position mapping as the app grid, but into navGuanLiQueryDataList.
                NavData navData = NavUtil.navGuanLiQueryDataList.get(position);
                if (navData != null) {
                    new LogUtil(_context).upload("首页","管理查询-" + navData.getTitle());
                    // Unlike the app grid, there is no isCreate prop and no branching on key or
                    // status: every query entry opens an RN page.
                    JSONObject initProps = new JSONObject();
                    //需要执行RN所需要参数
                    String key = navData.getKeyStr();
                    String wfuuid = navData.getWfuuid();
                    String actTitle = navData.getTitle();
                    String tabimg = navData.getIcon();

                    //给RN界面所需参数
                    initProps.put("key", key);
                    initProps.put("wfuuid", wfuuid);
                    initProps.put("title", actTitle);
                    initProps.put("icon", tabimg);

                    // Same rule as in the app grid, written the other way round: an empty or null
                    // wfuuid hides the create button.
                    boolean isShowCreateBtn = true;
                    if(wfuuid == null || "".equals(wfuuid)){
                        isShowCreateBtn = false;
                    }

                    NativeToRnUtil nativeToRnUtil = new NativeToRnUtil(_context,key,initProps,isShowCreateBtn);
                    nativeToRnUtil.toRnPage();
                }
            }
        });


        // Called last, so every listener is already in place when the menu data arrives through
        // _handler.
        NavUtil.loadData(getContext(), _handler);
    }

    /*
     *@描述： 待办查看单据回来需要提示语句
     */
    public void onStart(){
         super.onStart();
         // nullToEmpty makes both null and "" skip the toast. A real message is shown once and
         // then cleared, so later starts do not repeat it.
         if(!"".equals(StringUtil.nullToEmpty(DbRecordUtil.currentTaskToastMsg)) ){
             this.getToast().showText(DbRecordUtil.currentTaskToastMsg);
             DbRecordUtil.currentTaskToastMsg = null;
         }
    }

    @Override
    public void handleMsg(Message msg) {
        // Message codes: 1 means the menu request succeeded, 2 that it failed, and 3 is a menu
        // event that only redraws the grids.
        switch (msg.what) {
            case 1://请求菜单成功
                CommonResultModel<NavModel> navCommonResultModel;
                try {
                    // msg.obj is parsed as a JSON string. A JSONException leaves the result null,
                    // so the code below falls back to whatever navModel was already stored.
                    navCommonResultModel = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel<NavModel>>() {
                    });
                } catch (JSONException e) {
                    navCommonResultModel = null;
                }

                // Only a successful response replaces the stored model. A failed or unparsable one
                // keeps the previous value.
                if (navCommonResultModel != null && navCommonResultModel.isSuccess()) {
                    NavUtil.navModel = navCommonResultModel.getData();
                }

                // A null model rebuilds the grids from the lists NavUtil already holds. A result
                // of 0 shows the server's message and drops the model without touching the grids.
                // Any other result calls NavUtil.setData and then rebuilds the grids.
                if (NavUtil.navModel == null) {
                    setAdapterData();
                } else if (NavUtil.navModel.getResult() == 0) {
                    Toast.makeText(getContext(), NavUtil.navModel.getMsg(), Toast.LENGTH_SHORT).show();
                    NavUtil.navModel = null;
                } else {
                    NavUtil.setData();
                    setAdapterData();
                }

                // This runs after every menu reply, whichever way it went, and opens at most one
                // screen. A pending push notification (status 1) comes first, then a pending URL
                // open, and only then the user's auto-open to-do setting.
                if(PushCacheUtil.getNotifactionOpenStatus(_context) == 1){ //判断是否有推送
                    new PushUtil(_context).gotoNextActivity();
                }else if(OpenCacheUtil.getOpenStatus(_context) == 1){  //判断是否URL打开
                    new OpenAppUtil(_context).gotoNextActivity();
                }else{
                    //自动打开待办 CODE
                    if(UserSeetingLocalCache.getUserSeetingLocalModel(_context).isAutoDb()){
                        startActivity(new Intent(_context,DbActivity.class));
                    }
                }

                break;
            // There is no break, so after the network toast control continues into case 3 and the
            // grids are rebuilt from the cached menu lists.
            case 2://请求菜单失败
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();

            case 3://菜单事件
                //如果菜单请求失败且菜单缓存中有数据，则直接使用缓存菜单数据
                setAdapterData();
                break;
        }
    }

    private void setAdapterData() {
        // A null list leaves that grid's current adapter in place. Otherwise NavUtil converts the
        // list into rows whose "queryIcon" and "queryName" keys fill the item layout's views.
        if (NavUtil.navGuanLiQueryDataList != null) {
            shouye_guanli_query_adapter = new SimpleAdapter(getActivity(), NavUtil.getQueryGridDataList(getContext(), NavUtil.navGuanLiQueryDataList),
                    R.layout.shouye_guanli_query_grid_item,
                    new String[]{"queryIcon", "queryName"},
                    new int[]{R.id.queryIcon, R.id.queryName});

            shouye_guanli_query.setAdapter(shouye_guanli_query_adapter);
            // The notify call follows setAdapter on the freshly built adapter.
            shouye_guanli_query_adapter.notifyDataSetChanged();
        }


        if (NavUtil.navAppDataList != null) {
            // Same steps as above for the app grid, using the "appIcon" and "appName" keys.
            shouye_app_adapter = new SimpleAdapter(getActivity(), NavUtil.getAppGridDataList(getContext(), NavUtil.navAppDataList),
                    R.layout.shouye_app_grid_item,
                    new String[]{"appIcon", "appName"},
                    new int[]{R.id.appIcon, R.id.appName});

            shouye_app_gridView.setAdapter(shouye_app_adapter);
            shouye_app_adapter.notifyDataSetChanged();
        }

        // Sections are only ever set to VISIBLE here and never back to GONE. Once shown, a section
        // stays visible even if a later list comes back empty.
        if (NavUtil.navGuanLiQueryDataList != null && NavUtil.navGuanLiQueryDataList.size() > 0) {
            shouye_guanli_lr.setVisibility(View.VISIBLE);
        }


        if (NavUtil.navAppDataList != null && NavUtil.navAppDataList.size() > 0) {
            shouye_app_lr.setVisibility(View.VISIBLE);
        }
    }
}
