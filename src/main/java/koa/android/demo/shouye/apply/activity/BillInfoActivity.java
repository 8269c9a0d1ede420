/*
 * Shows the current user's bills in a swipeable list, lets a row be deleted from the user's own
 * bills, opens a detail screen on tap and opens a search screen from the toolbar. loadData and
 * deleteFromMine post JSON with the user id to the server, and their callbacks hand the raw result
 * to _handler as message codes 1 to 4, which handleMsg switches on. A load merges two server lists
 * into dataList and builds a new adapter over it, while a confirmed delete removes one row from
 * that same list. dataList is shared by the click listeners and handleMsg, so list-view positions
 * and list indexes must stay in step.
 */
package koa.android.demo.shouye.apply.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.http.HttpSendUtil;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.http.OkHttpCallBack;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.me.cache.UserCache;
import koa.android.demo.shouye.apply.adapter.BillInfoAdapter;
import koa.android.demo.shouye.apply.model.BillInfoModel;
import koa.android.demo.shouye.apply.model.BillInfoResultModel;
import koa.android.demo.ui.custom.CustomToolBar;

/**
 * 收据明细
 *
 */
public class BillInfoActivity extends BaseActivity{

    private CustomToolBar boolbar;
    private SwipeMenuListView shouye_app_bill_list;
    private SwipeRefreshLayout shouye_app_bill_srf;

    /**
     * Rebuilt on each successful load; after a delete it is handed the shortened list through
     * onDateChange.
     */
    BillInfoAdapter adapter;

    /**
     * Backs the adapter; a row's position in the list view is used directly as its index here,
     * both in the item click and in the swipe menu click.
     */
    List<BillInfoModel> dataList = new ArrayList<>();


    @Override
    public void initView() {
        boolbar=findViewById(R.id.boolbar);
        shouye_app_bill_list=findViewById(R.id.shouye_app_bill_list);
        shouye_app_bill_srf=findViewById(R.id.shouye_app_bill_srf);

        // The back arrow only closes this screen.
        boolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //跳转到查询页面
        boolbar.getRightLayout1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_context, BillInfoQueryActivity.class);
                startActivity(intent);
            }
        });

        // Passes the tapped row's id to the detail screen under the key "bindId".
        shouye_app_bill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(_context, BillDetailInfoActivity.class);
                intent.putExtra("bindId", dataList.get(i).getId());
                startActivity(intent);
            }
        });

        shouye_app_bill_srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMsg starts a fresh list on a successful load, so rows are not shown twice.
                loadData();
            }
        });
    }

    @Override
    public void initData() {

        // The swipe menu and its listeners are set up before the first load is sent, and the list
        // stays empty until handleMsg receives code 1.
        initListMenu();
        loadData();
    }



    //初始化布局配置
    private void  initListMenu(){
        // Builds the swipe menu for each row from the view type the list reports for it: only type
        // 1 gets a red delete button 70dp wide, and any other type gets no items, so those rows
        // show no swipe action.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        // 删除
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                                0x3F, 0x25)));
                        deleteItem.setWidth(PxAndDpUtil.dp2px(70, _context));
                        deleteItem.setTitle("删除");
                        deleteItem.setTitleSize(14);
                        deleteItem.setTitleColor(0xffffffff);
                        menu.addMenuItem(deleteItem);
                        break;
                }
            }
        };

        shouye_app_bill_list.setMenuCreator(creator);

        shouye_app_bill_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete button, the only item the creator adds.
                if(index==0){
                    // The id goes along to the response in the message data so the same row can be
                    // removed once the server confirms.
                    deleteFromMine(dataList.get(position).getId(),position);

                }
                return true;
            }
        });


        // Pull-to-refresh is turned off while a row is being swiped sideways, so the same gesture
        // cannot also start a reload, and it is turned back on when the swipe ends.
        shouye_app_bill_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                //滑动的时候，刷新不可用
                shouye_app_bill_srf.setEnabled(false);

            }

            @Override
            public void onSwipeEnd(int position) {
                //滑动结束，刷新可用
                shouye_app_bill_srf.setEnabled(true);
            }
        });

    }

    /**
     * Requests the user's bills with the user id in the JSON body and both login tokens passed to
     * the URL builder. Success posts code 1 with the raw response text, and failure posts code 2
     * with no payload; parsing happens only in handleMsg.
     */
    private void loadData(){
        JSONObject object = new JSONObject();
        object.put("userId", UserCache.getUserModel(_context).getUserid());//userid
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
        new HttpSendUtil(_context, HttpUrlNoa.getBillInfo(
                LoginCacheUtil.getToken(_context),
                LoginCacheUtil.getKcpToken(_context)), object.toString(), okHttpCallBack).sendPost();
    }


    //从我的收据中删除对应的数据
    private void deleteFromMine(String bindId,int position){
        // Same request shape as loadData, with the bill id added under "id"; success posts code 3
        // carrying the response, the position and the id, and failure posts code 4.
        JSONObject object = new JSONObject();
        object.put("userId", UserCache.getUserModel(_context).getUserid());//userid
        object.put("id",bindId );
        OkHttpCallBack okHttpCallBack = new OkHttpCallBack() {
            @Override
            public void onSucess(String result) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = result;
                msg.arg1=position;
                Bundle data = new Bundle();
                data.putString("bindId", bindId);
                msg.setData(data);
                _handler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = 4;
                _handler.sendMessage(msg);
            }
        };
        new HttpSendUtil(_context, HttpUrlNoa.billDeleteFromMine(
                LoginCacheUtil.getToken(_context),
                LoginCacheUtil.getKcpToken(_context)), object.toString(), okHttpCallBack).sendPost();
    }

    /**
     * Runs for each message posted by the two request methods. Every path ends by stopping the
     * refresh spinner, except an unsuccessful delete, which returns before that line.
     */
    @Override
    public void handleMsg(Message msg) {
        switch(msg.what) {
            case 1:
                //收据信息
                CommonResultModel<BillInfoResultModel>     commonResultModel = JSONObject.parseObject(
                    (String) msg.obj, new TypeReference<CommonResultModel<BillInfoResultModel>>() {});
                // A null parse result shows nothing, and an unsuccessful one shows the server's
                // message; either way the current rows stay.
                if(commonResultModel==null||!commonResultModel.isSuccess()){
                    if(commonResultModel!=null){
                        getToast().showText(commonResultModel.getMessage());
                    }
                    break;
                }
                // With no data, the list and adapter are left as they were.
                BillInfoResultModel modelList= commonResultModel.getData();
                if(modelList!=null){
                    // A fresh list is needed because the mine and minColl rows are appended.
                    dataList = new ArrayList<>();
                    //合并
                    for(BillInfoModel model:modelList.getMine()){
                        // Rows from getMine are tagged 0 and rows from getMinColl 1, mine first:
                        // with 2 and 3 rows, indexes 0–1 carry type 0 and indexes 2–4 carry type
                        // 1.
                        model.setBillType(0);
                        dataList.add(model);
                    }
                    for(BillInfoModel model:modelList.getMinColl()){
                        model.setBillType(1);
                        dataList.add(model);
                    }
                    // A new adapter is set on each load rather than notifying the old one, since
                    // dataList now refers to a new list.
                    adapter = new BillInfoAdapter(_context, dataList);
                    shouye_app_bill_list.setAdapter(adapter);
                }
                break;

            case 2:
            // Both failed requests show the same network error text and leave the list untouched.
            case 4:
                getToast().showText("网络异常");
                break;

            case 3:
                CommonResultModel<String> deleteResultModel = JSONObject.parseObject(
                        (String) msg.obj, new TypeReference<CommonResultModel<String>>() {});
                if(deleteResultModel==null||!deleteResultModel.isSuccess()){
                    if(deleteResultModel!=null){
                        getToast().showText(deleteResultModel.getMessage());
                    }
                    return;
                }

                String delId=msg.getData().getString("bindId");
                // The row is removed locally only after the server reports success, found by the
                // id captured when the delete was sent.
                for(int i=0;i<dataList.size();i++){
                    // Only the first row with a matching id is removed; if none matches, or the id
                    // is null, the list stays as it is.
                    if(delId!=null&&delId.equals(dataList.get(i).getId())){
                        dataList.remove(i);
                        adapter.onDateChange(dataList);
                        break;
                    }
                }
                break;


        }
        shouye_app_bill_srf.setRefreshing(false);
    }

    @Override
    public int initLayout() {
        // The layout must hold the toolbar, the swipe list and the refresh layout looked up in
        // initView.
        return R.layout.shouye_app_bill_activity;
    }



}
