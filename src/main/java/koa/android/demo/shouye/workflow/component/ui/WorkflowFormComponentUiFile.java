/*
 * Builds the attachment area for a file form field by placing a description list, a two-column
 * image grid and a hidden holder view into one vertical container. The read and edit entry points
 * both delegate to getFileUiView; read mode passes false for both flags and edit mode passes true,
 * which enables adding and deleting. WorkflowFormComponentFileBuild.Builder takes the activity,
 * the grid, the list and the field's params, so the filling of the grid and list is left to it.
 * The hidden holder carries the file settings as its tag and is the view registered as the field's
 * value under its table and field names.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.build.WorkflowFormComponentFileBuild;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentFileParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.ui.WorkFlowFormListView;
import koa.android.demo.ui.MyGridView;

/**
 * 主表单信息UI输出
 * 文件样式 UI
 */
public class WorkflowFormComponentUiFile extends WorkflowFormComponentBaseImpl {
    /**
     * Static hook checked by each PatchProxy.proxy call; when it handles a call, the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public WorkflowFormComponentUiFile(Context context, BaseActivity activity) {
        super(context, activity);
    }
    
    /**
     * 获取UI条件 - 查看
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    @Override
    public View getComponentReadUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1951, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        // Read mode gets no add entry and no delete action.
        return getFileUiView(workflowFormComponentParamsModel, false, false);
    }
    
    /**
     * 获取UI条件 - 编辑
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    @Override
    public LinearLayout getComponentModifyUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        // The return type is narrowed to LinearLayout, matching what getFileUiView builds.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1952, new Class[]{WorkflowFormComponentParamsModel.class}, LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        
        // Edit mode turns on both adding and deleting files.
        return getFileUiView(workflowFormComponentParamsModel, true, true);
    }
    
    /**
     * 获取文件的Ui信息
     *
     * @param workflowFormComponentParamsModel
     * @param isModify
     * @param isDel
     * @return
     */
    private LinearLayout getFileUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel, boolean isModify, boolean isDel) {
        // Both flags are wrapped as Byte values of 1 or 0 for the proxy argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel, new Byte(isModify ? (byte) 1 : (byte) 0), new Byte(isDel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1953, new Class[]{WorkflowFormComponentParamsModel.class, boolean.class, boolean.class}, LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        
        // 参数
        WorkflowFormComponentFileParamsModel workflowFormComponentFileParamsModel = workflowFormComponentParamsModel.getFileParamsModel();
        
        // 根布局 - 背景
        LinearLayout.LayoutParams bglinearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 means the container expects a horizontal parent and takes the
        // space left beside other views in it.
        bglinearLayoutParams.weight = 1;
        LinearLayout bgLinearLayout = new LinearLayout(this._context);
        bgLinearLayout.setLayoutParams(bglinearLayoutParams);
        bgLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The 50dp minimum keeps the row visible when there is nothing to list or show.
        bgLinearLayout.setMinimumHeight(PxAndDpUtil.dp2px(50, this._context));
        bgLinearLayout.setPadding(0, 0, PxAndDpUtil.dp2px(10, this._context), 0);
        
        // 标题
        LinearLayout.LayoutParams mainDescriptionviewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WorkFlowFormListView mainDescriptionListview = new WorkFlowFormListView(this._context);
        mainDescriptionListview.setId(WorkflowFormComponentIdUtils.generateViewId());
        mainDescriptionListview.setLayoutParams(mainDescriptionviewlayoutParams);
        // Removing the divider and using a transparent selector keeps the list looking like plain
        // text instead of selectable rows.
        mainDescriptionListview.setDivider(null);
        mainDescriptionListview.setSelector(R.color.transparent);
        
        // 图片
        LinearLayout.LayoutParams gridviewlayoutParams = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(190, this._context), LinearLayout.LayoutParams.WRAP_CONTENT);
        gridviewlayoutParams.setMargins(0, PxAndDpUtil.dp2px(2, this._context), 0, PxAndDpUtil.dp2px(10, this._context));
        MyGridView gridview = new MyGridView(this._context);
        gridview.setId(WorkflowFormComponentIdUtils.generateViewId());
        gridview.setLayoutParams(gridviewlayoutParams);
        gridview.setNumColumns(2);
        gridview.setHorizontalSpacing(PxAndDpUtil.dp2px(2, this._context));
        gridview.setVerticalSpacing(PxAndDpUtil.dp2px(2, this._context));
        gridview.setSelector(R.color.transparent);
        
        // 辅助参数
        TextView paramsTextView = new TextView(this._context);
        paramsTextView.setId(WorkflowFormComponentIdUtils.generateViewId());
        // The tag carries the file settings so that code reading the registered view can get them
        // without going back to the params.
        paramsTextView.setTag(workflowFormComponentFileParamsModel);
        // GONE takes no space, so this view only holds data and does not affect the layout.
        paramsTextView.setVisibility(View.GONE);
        
        bgLinearLayout.addView(mainDescriptionListview);
        bgLinearLayout.addView(gridview);
        bgLinearLayout.addView(paramsTextView);
        
        // 组装
        new WorkflowFormComponentFileBuild.Builder(
                // 基础参数
                this._activity,
                // 显示图片控件
                gridview,
                // 显示主表单其他信息控件
                mainDescriptionListview)
                .setIsShowAdd(isModify)
                .setIsDel(isDel)
                .setWorkflowFormComponentParamsModel(workflowFormComponentParamsModel)
                .build();
        
        
        {//添加到内存
            // UI 字段值
            WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, paramsTextView);
        }
        
        return bgLinearLayout;
    }
    
}
