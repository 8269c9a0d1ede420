/*
 * Creates the left-hand caption of a form row: a TextView dp2px(80) wide, filling the row's
 * height, with the given text. It is registered with WorkflowFormMainComponentViewManage under the
 * caller's table, field and view-type keys before being returned, and the caller attaches it.
 */
package koa.android.demo.shouye.workflow.component.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.util.PxAndDpUtil;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentIdUtils;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentCommonConst;

//------标签容器------
public class WorkflowFormComponentFieldUiLabel {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context _context = null;
	
	public WorkflowFormComponentFieldUiLabel(Context context){
		_context = context;
	}
	
	public TextView getTextView(String tableName,String fieldName,String text,String viewType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tableName, fieldName, text, viewType}, this, changeQuickRedirect, false, 1692, new Class[]{String.class, String.class, String.class, String.class}, TextView.class);
		if (proxyResult.isSupported) {
			return (TextView)proxyResult.result;
		}
		// The fixed width gives every row's label column the same width. The widget container next
		// to it then takes the remaining width by weight.
		LinearLayout.LayoutParams layoutLabelParams = new LinearLayout.LayoutParams(PxAndDpUtil.dp2px(80, _context), LinearLayout.LayoutParams.MATCH_PARENT);		
		TextView uiLabel = new TextView(_context);
		uiLabel.setId(WorkflowFormComponentIdUtils.generateViewId());
		uiLabel.setLayoutParams(layoutLabelParams);
		uiLabel.setText(text);
		uiLabel.setTextSize(WorkflowFormComponentCommonConst.ui_label_size);
		uiLabel.setGravity(Gravity.CENTER_VERTICAL);
		uiLabel.setTextColor(Color.parseColor("#454545"));
		// Only top and bottom are padded. The left inset comes from the field container's own
		// dp2px(10) left padding.
		uiLabel.setPadding(0, PxAndDpUtil.dp2px(15,_context), 0, PxAndDpUtil.dp2px(15, _context));
		
		// Registration happens before returning, so the label is tracked even before the caller
		// adds it to a parent.
		WorkflowFormMainComponentViewManage.addView(tableName,fieldName,viewType,uiLabel);	
		return uiLabel;
	}
	
	

}
