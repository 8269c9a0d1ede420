/*
 * Creates a full-width vertical container whose height wraps its content and registers it under
 * the given table, field and view-type keys. Unlike the other row builders, it also attaches the
 * container to the supplied parent itself before returning it.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;

//------控件行容器,该容器内存放的为真实UI元素------
public class WorkflowFormComponentRowGroupContiner {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentRowGroupContiner(Context context){
		_context = context;
	}
	
	/**
	 * parent must be non-null, because addView is called on it. With a null parent, the view is
	 * already registered before the call throws.
	 */
	public LinearLayout getLinearLayout(LinearLayout parent,String tableName,String fieldName,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, tableName, fieldName, viewType}, this, changeQuickRedirect, false, 1695, new Class[]{LinearLayout.class, String.class, String.class, String.class}, LinearLayout.class);
		if (proxyResult.isSupported) {
			return (LinearLayout)proxyResult.result;
		}
		LinearLayout.LayoutParams layoutFieldUiGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	      
		LinearLayout layoutFieldUiGroup = new LinearLayout(_context);
		layoutFieldUiGroup.setLayoutParams(layoutFieldUiGroupParams);
		layoutFieldUiGroup.setId(WorkflowFormComponentIdUtils.generateViewId());
		// Vertical orientation stacks children top to bottom, so each child added later becomes a
		// new line in the group.
		layoutFieldUiGroup.setOrientation(LinearLayout.VERTICAL);		
		WorkflowFormMainComponentViewManage.addView(tableName,fieldName,viewType,layoutFieldUiGroup);
		// The layout is already attached here, so callers must not add the returned layout to
		// another parent; Android rejects adding a view that already has a parent.
		parent.addView(layoutFieldUiGroup);	
		return layoutFieldUiGroup;
	}

}
