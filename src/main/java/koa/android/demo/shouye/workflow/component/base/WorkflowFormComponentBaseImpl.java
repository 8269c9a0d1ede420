/*
 * Acts as the fallback form component when no specific widget matches or a widget returns null.
 * Both of its views are a right-aligned placeholder TextView on a coloured background, registered
 * with WorkflowFormMainComponentViewManage under the field's table and field names. The read view
 * delegates to the modify view, so a subclass that overrides only getComponentModifyUiView gets
 * that same view in read mode.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;
import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

//------基础实现类，所有表单组件实现此类------
public class WorkflowFormComponentBaseImpl implements WorkflowFormComponentBase {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set once by the constructor. WorkflowFormBuild passes in the same context and activity it
	 * was built with.
	 */
	public android.content.Context _context = null;
	public BaseActivity _activity = null;
	
	public WorkflowFormComponentBaseImpl(Context context,BaseActivity activity){
		_context = context;
		_activity = activity;
	}	
	
	@Override
	public View getComponentReadUiView(WorkflowFormComponentParamsModel data) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1690, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
		if (proxyResult.isSupported) {
			return (View)proxyResult.result;
		}
		// Goes through the overridable getComponentModifyUiView, so a subclass's modify view is
		// returned here too.
		return getComponentModifyUiView(data); //因基类无法实现，就只能交由继承类实现只读方法，否则就还是走修改方法
	}
	
	@Override
	public View getComponentModifyUiView(WorkflowFormComponentParamsModel data) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1691, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
		if (proxyResult.isSupported) {
			return (View)proxyResult.result;
		}
		// MATCH_PARENT in both directions fills the widget container that WorkflowFormBuild places
		// this view in.
		LinearLayout.LayoutParams layoutLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);		
		TextView uiField = new TextView(_context);
		uiField.setId(WorkflowFormComponentIdUtils.generateViewId());
		uiField.setLayoutParams(layoutLabelParams);
		uiField.setText("该组件尚未实现...");
		uiField.setTextSize(WorkflowFormComponentCommonConst.ui_text_size);
		uiField.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		uiField.setTextColor(Color.parseColor("#ffffff"));
		uiField.setBackgroundColor(_context.getResources().getColor(R.color.color7));
		// Registered under viewType_fieldUi with the row's table and field names, alongside the
		// keys the row containers register under their own view types.
		WorkflowFormMainComponentViewManage.addView(data.getTableName(),data.getFieldName(),WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi,uiField);		
		return uiField;
	}
	
	
	
}
