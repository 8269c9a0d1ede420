/*
 * Creates the separator drawn under each form row: a full-width View dp2px(1) high with a solid
 * background colour, registered under the given table, field and view-type keys. WorkflowFormBuild
 * adds it below the field container and sets it GONE when the row's line is hidden.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

//------控件行分割线------
public class WorkflowFormComponentRowLine {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentRowLine(Context context){
		_context = context;
	}
	
	public View getView(String tableName,String fieldName,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tableName, fieldName, viewType}, this, changeQuickRedirect, false, 1696, new Class[]{String.class, String.class, String.class}, View.class);
		if (proxyResult.isSupported) {
			return (View)proxyResult.result;
		}
		// The height is the only size that gives the line its thickness. Width follows the row
		// root, which insets it by the root's side padding.
		LinearLayout.LayoutParams viewLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PxAndDpUtil.dp2px(1, _context));
	    View rowLine = new View(_context);
	    rowLine.setId(WorkflowFormComponentIdUtils.generateViewId());		
	    rowLine.setLayoutParams(viewLineParams);
	    rowLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
	    
	    // Registered before being returned, so a hidden line is still tracked under its keys.
	    WorkflowFormMainComponentViewManage.addView(tableName,fieldName,viewType,rowLine);
	    return rowLine;
	}

}
