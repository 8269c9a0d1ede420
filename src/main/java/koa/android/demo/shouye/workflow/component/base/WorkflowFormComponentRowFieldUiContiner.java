/*
 * Creates the right-hand part of a form row, the horizontal container the widget is placed in. It
 * registers the container under the given table, field and view-type keys and returns it
 * unattached; WorkflowFormBuild adds it after the label.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

//------表单域右侧容器------
public class WorkflowFormComponentRowFieldUiContiner {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentRowFieldUiContiner(Context context){
		_context = context;
	}
	
	public LinearLayout getLinearLayout(String tableName,String fieldName,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tableName, fieldName, viewType}, this, changeQuickRedirect, false, 1694, new Class[]{String.class, String.class, String.class}, LinearLayout.class);
		if (proxyResult.isSupported) {
			return (LinearLayout)proxyResult.result;
		}
		// Width 0 with weight 1 gives this container all the width the fixed label leaves. For a
		// row of width W, in the units of the dp2px values, the root's 5+5 padding, the field's 10
		// left padding and the 80 label leave W − 100, before this container's own right padding.
		LinearLayout.LayoutParams layoutFieldUiParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutFieldUiParams.weight = 1.0F;
		LinearLayout layoutFieldUi = new LinearLayout(_context);
		layoutFieldUi.setId(WorkflowFormComponentIdUtils.generateViewId());		
		layoutFieldUi.setLayoutParams(layoutFieldUiParams);		
		// The right padding keeps the widget off the row edge and mirrors the field container's
		// left padding.
		layoutFieldUi.setPadding(0, 0, PxAndDpUtil.dp2px(10, _context), 0); //右padding
		layoutFieldUi.setOrientation(LinearLayout.HORIZONTAL);		
		
		WorkflowFormMainComponentViewManage.addView(tableName,fieldName,viewType,layoutFieldUi);
		return layoutFieldUi;
	}

}
