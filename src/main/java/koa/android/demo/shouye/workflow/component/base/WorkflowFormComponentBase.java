/*
 * The contract every form widget meets: one method builds a field's read-only view, the other its
 * editable view.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.view.View;

import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentParamsModel;

//------基础接口类，所有表单组件继承此类------
public interface WorkflowFormComponentBase {	
	
	public abstract View getComponentReadUiView(WorkflowFormComponentParamsModel data);
	
	public abstract View getComponentModifyUiView(WorkflowFormComponentParamsModel data);

}
