/*
 * Creates the outermost container of one form row: a full-width vertical LinearLayout that wraps
 * its content, with a dp2px(50) minimum height and dp2px(5) padding on both sides. It registers
 * the layout under the given table, field and view-type keys. WorkflowFormBuild stacks the field
 * container and the separator line in it, adds it to the group and hides the whole row through it.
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

//------控件行容器,该容器内存放的为标签和其对应UI组件------
public class WorkflowFormComponentRowRootContiner {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentRowRootContiner(Context context){
		_context = context;
	}
	
	public LinearLayout getLinearLayout(String tableName,String fieldName,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tableName, fieldName, viewType}, this, changeQuickRedirect, false, 1697, new Class[]{String.class, String.class, String.class}, LinearLayout.class);
		if (proxyResult.isSupported) {
			return (LinearLayout)proxyResult.result;
		}
		LinearLayout.LayoutParams layoutRootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layoutRoot = new LinearLayout(_context);
		layoutRoot.setLayoutParams(layoutRootParams);
		layoutRoot.setId(WorkflowFormComponentIdUtils.generateViewId());
		// A row never gets shorter than this minimum. The field container, which has weight 1,
		// takes whatever height this leaves after the separator.
		layoutRoot.setMinimumHeight(PxAndDpUtil.dp2px(50, _context)); //设置UI体的最小高度
		// Vertical, so the field container added first sits above the separator line added after
		// it.
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		// The side padding insets both the field container and the separator, so the line stops
		// short of the group's edges by this amount on each side.
		layoutRoot.setPadding(PxAndDpUtil.dp2px(5, _context), 0, PxAndDpUtil.dp2px(5, _context), 0);
		
		WorkflowFormMainComponentViewManage.addView(tableName, fieldName, viewType, layoutRoot);
		return layoutRoot;
	}

}
