/*
 * Creates the horizontal container that holds a row's label followed by its widget container, with
 * a dp2px(10) left padding. It registers the container under the given table, field and view-type
 * keys and returns it without attaching it; WorkflowFormBuild adds it to the row root.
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

//------控件行标签和标签对应容器------
public class WorkflowFormComponentRowFieldContiner {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentRowFieldContiner(Context context){
		_context = context;
	}
	
	public LinearLayout getLinearLayout(String tableName,String fieldName,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tableName, fieldName, viewType}, this, changeQuickRedirect, false, 1693, new Class[]{String.class, String.class, String.class}, LinearLayout.class);
		if (proxyResult.isSupported) {
			return (LinearLayout)proxyResult.result;
		}
		// Height 0 with weight 1 makes the vertical root give this container whatever space is
		// left after the separator line. Its width matches the root.
		LinearLayout.LayoutParams layoutFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutFieldParams.weight = 1.0F;		
		LinearLayout layoutField = new LinearLayout(_context);
		layoutField.setLayoutParams(layoutFieldParams);
		layoutField.setId(WorkflowFormComponentIdUtils.generateViewId());        
		layoutField.setOrientation(LinearLayout.HORIZONTAL);
		// Only the left side is padded; the matching right inset comes from the widget container
		// placed inside.
		layoutField.setPadding(PxAndDpUtil.dp2px(10, _context), 0, 0, 0); //左padding
		
		WorkflowFormMainComponentViewManage.addView(tableName,fieldName,viewType,layoutField);
		return layoutField;
	}
}
