/*
 * Screen for arranging apps: a drag grid shows the chosen apps and a list below it shows the rest,
 * both fed from static data held by AppManageDataUtil. initData shows a loading view and starts
 * the load with the activity handler; handleMsg then stores the loaded list, calls setData and
 * builds both views, or clears the list and shows a toast on failure. The grid and the list
 * adapter call back into this activity through CustomDragGridInterface to refresh each other, open
 * an app or finish editing. Finishing saves the arrangement and returns it as JSON in the result
 * intent.
 */
package koa.android.demo.shouye.appmanage.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.model.CommonResultModel;
import koa.android.demo.common.util.LoadingUtil;
import koa.android.demo.shouye.appmanage.adapter.AppManageListAdapter;
import koa.android.demo.shouye.appmanage.model.AppManageDataLoadModel;
import koa.android.demo.shouye.appmanage.model.AppManageDataModel;
import koa.android.demo.shouye.appmanage.model.AppManageModel;
import koa.android.demo.shouye.appmanage.ui.AppManageDragGrid;
import koa.android.demo.shouye.appmanage.util.AppManageDataUtil;
import koa.android.demo.shouye.appmanage.util.OpenAppManageUtil;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.custom.CustomToolBar;

public class AppManageActivity extends BaseActivity implements AppManageDragGrid.CustomDragGridInterface {

    private CustomToolBar toolbar;
    private WorkFlowFormListView appmanage_list;
    private AppManageDragGrid appmanage_gragGrid;
    private LinearLayout loading_lr;
    private AppManageListAdapter listAdapter;


    @Override
    public int initLayout() {
        return R.layout.shouye_appmanage_activity;
    }

    @Override
    public void initView() {
        loading_lr = (LinearLayout) findViewById(R.id.loading_lr);
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        // Right button 3 acts as the edit/done toggle, and its label is the only record here of
        // which mode is current.
        toolbar.getRightLayout3().setVisibility(View.VISIBLE);
        toolbar.getRightBtn3().setText("编辑");
        appmanage_gragGrid = (AppManageDragGrid) findViewById(R.id.appmanage_gragGrid);
        appmanage_list = (WorkFlowFormListView) findViewById(R.id.appmanage_list);
        toolbar.getRightBtn3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbar.getRightBtn3().getText().equals("编辑")) {
                    toolbar.getRightBtn3().setText("完成");
                } else {
                    toolbar.getRightBtn3().setText("编辑");
                }
                // Switching modes is left to the grid's own manage button, clicked here so the
                // grid's handler runs.
                appmanage_gragGrid.getDragGridManagebtn().performClick();
            }
        });
        toolbar.setOnItemClickListener(new CustomToolBar.OnItemClickListener() {
            @Override
            public void click() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // handleMsg cancels this loading view after each message except a failed save.
        LoadingUtil.showLoding(loading_lr, "...");
        AppManageDataUtil.loadData(_context, _handler);
    }

    private void setAdapterData() {
        // Views are built only when the static list is set; a failed load nulls it, so both views
        // stay empty.
        if (AppManageDataUtil.appManageDataModelList != null) {
            appmanage_gragGrid.changeData(AppManageDataUtil.getModifyData(), false, true, true);
            // Both the grid and the list report back to this activity, so a change in one can
            // rebuild the other through dataChange or btnClickBack.
            appmanage_gragGrid.setCustomDragGridInterface(this);
            listAdapter = new AppManageListAdapter(_context, AppManageDataUtil.getOtherDataList(), false, false, false);
            listAdapter.setCustomDragGridInterface(this);
            appmanage_list.setAdapter(listAdapter);
        }
    }


    @Override
    public void btnClickBack(AppManageDataModel dataModel, boolean renovateBack) {
        // renovateBack false ends editing: the arrangement is saved with the handler, returned as
        // JSON under "appJson", and the screen closes; true only refreshes the list of other apps.
        if (!renovateBack) {
            AppManageDataUtil.saveData(_context, dataModel.getData(), _handler);
            Intent intent = new Intent();
            intent.putExtra("appJson", JSONArray.toJSONString(dataModel.getData()));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            listAdapter.onDateChange(AppManageDataUtil.getOtherDataList(), renovateBack, false, false);
        }
    }

    @Override
    public void onItemClick(AppManageModel appManageModel) {
        OpenAppManageUtil.open(_parentActivity, _context, appManageModel);
    }

    @Override
    public void dataChange(boolean isShow, boolean queryBackIsShow, boolean isShowAll) {
        // Any change rebuilds the grid and the list from AppManageDataUtil, so the two views show
        // the same split of apps.
        appmanage_gragGrid.changeData(AppManageDataUtil.getModifyData(), true, true, true);
        listAdapter.onDateChange(AppManageDataUtil.getOtherDataList(), true, false, false);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                // Case 1 is the load reply; a null parse or isSuccess false counts as failure.
                AppManageDataLoadModel appManageDataLoadModel = JSONObject.parseObject((String) msg.obj, new TypeReference<AppManageDataLoadModel>() {
                });
                if (appManageDataLoadModel != null && appManageDataLoadModel.isSuccess()) {
                    // The list must be stored before setAdapterData, which checks this static
                    // field.
                    AppManageDataUtil.appManageDataModelList = appManageDataLoadModel.getData();
                }
                if (appManageDataLoadModel != null && appManageDataLoadModel.isSuccess()) {
                    AppManageDataUtil.setData();
                    setAdapterData();
                } else {
                    if (appManageDataLoadModel != null) {
                        Toast.makeText(_context, appManageDataLoadModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the list on failure makes setAdapterData skip building views.
                    AppManageDataUtil.appManageDataModelList = null;
                }
                break;
            case 2:
                // Cases 2 and 4 only show a network error toast before the loading view is
                // cancelled.
                Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                CommonResultModel commonResultModel = JSONObject.parseObject((String) msg.obj, new TypeReference<CommonResultModel>() {
                });
                // Case 3 handles a save reply; on failure the early return leaves the loading view
                // as it is.
                if (!commonResultModel.isSuccess()) {
                    Toast.makeText(_context, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 4:
                Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
                break;
        }
        // Reached for every case except a failed save, ending the loading started in initData.
        LoadingUtil.cancelLoading(loading_lr);
    }
}
