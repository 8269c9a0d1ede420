/*
 * Builds one form row per call and appends it to a caller-supplied LinearLayout. The row is a
 * vertical root holding a horizontal field container (a fixed-width label plus a weighted widget
 * container) and, below it, a thin separator line. getComponentUi picks the widget from the params
 * model's component name and falls back to WorkflowFormComponentBaseImpl when no name matches or
 * the chosen component returns null. Each row container and the label is registered with
 * WorkflowFormMainComponentViewManage under the row's table and field names by the helper that
 * creates it. The context and activity given at construction are passed to every helper and
 * component.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.base.BaseActivity;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiAddress;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiContainerCheckBox;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiContainerDateTime;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiContainerText;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiDateTime;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiEditText;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiFile;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiInstruction;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiRadio;
import koa.android.demo.shouye.workflow.component.ui.WorkflowFormComponentUiRefrence;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentNameConst;

public class WorkflowFormBuild {
	
	/**
	 * Patch hook shared by all instances: when a patch set here supports a method, that method
	 * returns the patch's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	private BaseActivity _activity = null;
	
	public WorkflowFormBuild(Context context,BaseActivity activity){
		_context = context;
		_activity = activity;		
	}
	
	/**
	 * 渲染表单组件（外部调用主方法）
	 */
	public synchronized void buildComponentUi(LinearLayout layoutGroup,WorkflowFormComponentParamsModel data){
		// If an installed patch handles this call, nothing is built or added here.
		if (PatchProxy.proxy(new Object[]{layoutGroup,data}, this, changeQuickRedirect, false, 1688, new Class[]{LinearLayout.class,WorkflowFormComponentParamsModel.class}, Void.TYPE).isSupported) {
			return;
		}
		
		// All pieces are created before any nesting. Each helper registers its view under the same
		// table and field names with its own view-type key, so one row yields several
		// registrations.
		LinearLayout layoutRoot = new WorkflowFormComponentRowRootContiner(_context).getLinearLayout(data.getTableName(),data.getFieldName(),WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner); //表单根容器		
		LinearLayout layoutField = new WorkflowFormComponentRowFieldContiner(_context).getLinearLayout(data.getTableName(),data.getFieldName(),WorkflowFormComponentKeyViewTypeConst.viewType_rowFieldContiner); //表单域容器		
		View rowLine = new WorkflowFormComponentRowLine(_context).getView(data.getTableName(),data.getFieldName(),WorkflowFormComponentKeyViewTypeConst.viewType_rowLine); //行分割线		
		TextView uiLabel = new WorkflowFormComponentFieldUiLabel(_context).getTextView(data.getTableName(),data.getFieldName(),data.getTextLabel(),WorkflowFormComponentKeyViewTypeConst.viewType_fieldUiLabel); //标签容器		
		LinearLayout layoutFieldUi = new WorkflowFormComponentRowFieldUiContiner(_context).getLinearLayout(data.getTableName(),data.getFieldName(),WorkflowFormComponentKeyViewTypeConst.viewType_rowFieldUiContiner); //表单右侧容器	
		// The widget depends on both data.getComponentName() and data.isRead(); see
		// getComponentUi.
		layoutFieldUi.addView(getComponentUi(data)); //渲染各种UI组件
		
		// Nesting order sets the screen layout: the label sits left of the widget container in the
		// horizontal field row, and the separator sits under the field row in the vertical root.
		layoutField.addView(uiLabel);
		layoutField.addView(layoutFieldUi);
		layoutRoot.addView(layoutField);
		layoutRoot.addView(rowLine);

		// GONE rather than INVISIBLE, so a hidden line or row takes no space. A hidden row is
		// still built, registered and added to layoutGroup, so it can later be shown again.
		if(data.isLineHidden() == true){
			rowLine.setVisibility(View.GONE); 
		}
		if(data.isHidden() == true){
			layoutRoot.setVisibility(View.GONE); 
		}
		
		// Rows appear in layoutGroup in the order buildComponentUi is called for them.
		layoutGroup.addView(layoutRoot);
	}
	
	/**
	 * 动态渲染表单UI组件
	 */
	private synchronized View getComponentUi(WorkflowFormComponentParamsModel data){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1689, new Class[]{WorkflowFormComponentParamsModel.class}, View.class);
		if (proxyResult.isSupported) {
			return (View)proxyResult.result;
		}
		
		// Names are compared as constant.equals(name), so a null component name matches nothing
		// and reaches the default below. date and dateTime share the date-time class, and
		// flowTitle reuses the text component.
		WorkflowFormComponentBase componentBase = null;
		if(WorkflowFormComponentNameConst.editText.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiEditText(_context,_activity); //文本组件
		}else if(WorkflowFormComponentNameConst.date.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiDateTime(_context,_activity); //日期组件
		}else if(WorkflowFormComponentNameConst.dateTime.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiDateTime(_context,_activity); //时间日期组件
		}else if(WorkflowFormComponentNameConst.containerText.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiContainerText(_context,_activity); //输入框容器
		}else if(WorkflowFormComponentNameConst.containerCheckbox.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiContainerCheckBox(_context,_activity); //多选容器	
		}else if(WorkflowFormComponentNameConst.flowTitle.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiEditText(_context,_activity); //流程标题 暂时处理成文本组件
		}else if(WorkflowFormComponentNameConst.file.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiFile(_context,_activity); //附件上传组件
		}else if(WorkflowFormComponentNameConst.address.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiAddress(_context,_activity); //地址组件
		}else if(WorkflowFormComponentNameConst.radio.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiRadio(_context,_activity); //单选按钮
		}else if(WorkflowFormComponentNameConst.containerDateTime.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiContainerDateTime(_context,_activity); //日期时间容器
		}else if(WorkflowFormComponentNameConst.instruction.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiInstruction(_context,_activity); //说明文本
		}else if(WorkflowFormComponentNameConst.refrence.equals(data.getComponentName())){
			componentBase = new WorkflowFormComponentUiRefrence(_context,_activity); //引用组件
		}
		
		// A name missing from the chain above, including null, gets the base implementation, which
		// shows a placeholder text instead of failing.
		if(componentBase == null){
			componentBase = new WorkflowFormComponentBaseImpl(_context,_activity);
		}
		
		View view = null;
		// Read-only rows ask for the read view, editable rows for the modify view. If the specific
		// component returns null, a fresh base implementation is asked for the same kind of view,
		// so the caller gets its placeholder instead of null.
		if(data.isRead() == true){
			 view = componentBase.getComponentReadUiView(data);
			 if(view == null){
				 componentBase = new WorkflowFormComponentBaseImpl(_context,_activity);
				 view = componentBase.getComponentReadUiView(data);
			 }
		}else{
			 view = componentBase.getComponentModifyUiView(data);
			 if(view == null){
				 componentBase = new WorkflowFormComponentBaseImpl(_context,_activity);
				 view = componentBase.getComponentModifyUiView(data);
			 }
		}
		
		
		return view;
	}
	
}
