/*
 * Builds the views for a plain text form field: a read-only TextView in view mode and a
 * background-less EditText in edit mode. Both builders first take the field's text settings from
 * getEditTextParamsModel, which never returns null. They fill the view through setValue and
 * register it in WorkflowFormMainComponentViewManage under the field's table and field names as
 * the field's value view. Unlike other field types, the value view itself is returned, not a
 * wrapping row, so its 15dp vertical padding sets the row height.
 */
package koa.android.demo.shouye.workflow.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.base.WorkflowFormComponentBaseImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentEditTextParamsModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * 主表单信息UI输出
 * 文本框 UI
 */
public class WorkflowFormComponentUiEditText extends WorkflowFormComponentBaseImpl {
    /**
     * Static hook read by each PatchProxy.proxy call below; a call it handles returns the routed
     * result in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public WorkflowFormComponentUiEditText(Context context, BaseActivity activity) {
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
        // When the hook handles the call, no view is built or registered.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1947, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        // 获取相关的params
        WorkflowFormComponentEditTextParamsModel workflowFormComponentEditTextParamsModel = this.getEditTextParamsModel(workflowFormComponentParamsModel);
        
        // TextView
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full width with vertical centring, so the alignment set by the gravity below governs
        // where the text sits.
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this._context);
        textView.setId(WorkflowFormComponentIdUtils.generateViewId());
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#454545"));
        textView.setPadding(0, PxAndDpUtil.dp2px(15, this._context), 0, PxAndDpUtil.dp2px(15, this._context));
        // 设置值
        this.setValue(workflowFormComponentEditTextParamsModel, textView, false);
        
        {//添加到内存
            // UI 字段值
            WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, textView);
        }
        
        return textView;
    }
    
    /**
     * 获取UI条件 - 编辑
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    @Override
    public View getComponentModifyUiView(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1948, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        
        // 获取相关的params
        WorkflowFormComponentEditTextParamsModel workflowFormComponentEditTextParamsModel = this.getEditTextParamsModel(workflowFormComponentParamsModel);
        
        // EditText
        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The EditText is both the registered value view and the returned view, so reading the
        // registry afterwards gives what the user has typed.
        EditText oilWearEditText = new EditText(this._context);
        oilWearEditText.setId(WorkflowFormComponentIdUtils.generateViewId());
        oilWearEditText.setLayoutParams(editTextLayoutParams);
        // A missing tip becomes an empty hint instead of null.
        oilWearEditText.setHint(StringUtil.nullToEmpty(workflowFormComponentEditTextParamsModel.getTextTip()));
        oilWearEditText.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
        // Removing the background also removes the default underline, so the field blends into the
        // form row.
        oilWearEditText.setBackground(null);
        oilWearEditText.setPadding(0, PxAndDpUtil.dp2px(15, this._context), 0, PxAndDpUtil.dp2px(15, this._context));
        oilWearEditText.setTextColor(Color.parseColor("#454545"));
        if (workflowFormComponentParamsModel.isTextIsRightAlign()) {
            oilWearEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            oilWearEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        
        // 是否是数字
        if (workflowFormComponentEditTextParamsModel.isNumber()) {
            //设置输入框里面内容为数字类型
            oilWearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        
        // 设置值
        this.setValue(workflowFormComponentEditTextParamsModel, oilWearEditText, true);
        
        {//添加到内存
            // UI 字段值
            WorkflowFormMainComponentViewManage.addView(workflowFormComponentParamsModel.getTableName(), workflowFormComponentParamsModel.getFieldName(), WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi, oilWearEditText);
        }
        
        return oilWearEditText;
    }
    
    /**
     * 设置值
     *
     * @param mComponentView
     */
    private void setValue(WorkflowFormComponentEditTextParamsModel workflowFormComponentEditTextParamsModel, View mComponentView, boolean isEditText) {
        // The boolean is wrapped as a Byte of 1 or 0 for the proxy argument array.
        if (PatchProxy.proxy(new Object[]{workflowFormComponentEditTextParamsModel, mComponentView, new Byte(isEditText ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1949, new Class[]{WorkflowFormComponentEditTextParamsModel.class, View.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        
        // The raw value first passes through StringUtil.replaceChar, and a null result becomes an
        // empty string, so setText never gets null.
        String tempValue = StringUtil.nullToEmpty(StringUtil.replaceChar(workflowFormComponentEditTextParamsModel.getTextValue()));
        // The flag only picks the cast; EditText extends TextView, so both branches end in the
        // same setText call.
        if (isEditText) {
            ((EditText) mComponentView).setText(tempValue);
        } else {
            ((TextView) mComponentView).setText(tempValue);
        }
    }
    
    /**
     * 获取 EditText params 统一入口
     *
     * @param workflowFormComponentParamsModel
     * @return
     */
    private WorkflowFormComponentEditTextParamsModel getEditTextParamsModel(WorkflowFormComponentParamsModel workflowFormComponentParamsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workflowFormComponentParamsModel}, this, changeQuickRedirect, false, 1950, new Class[]{WorkflowFormComponentParamsModel.class}, WorkflowFormComponentEditTextParamsModel.class);
        if (result.isSupported) {
            return (WorkflowFormComponentEditTextParamsModel) result.result;
        }
        // Fields without text settings get an empty model, so the builders never need a null
        // check, and a missing text tip or value ends up as empty text.
        WorkflowFormComponentEditTextParamsModel workflowFormComponentEditTextParamsModel = workflowFormComponentParamsModel.getEditTextParamsModel();
        if (workflowFormComponentEditTextParamsModel == null) {
            workflowFormComponentEditTextParamsModel = new WorkflowFormComponentEditTextParamsModel();
        }
        
        return workflowFormComponentEditTextParamsModel;
    }
    
    
}
