/*
 * Shows or hides a delete icon at the right end of a search box's text view. The drawable is
 * loaded through the Context given at construction, sized to its minimum dimensions and placed as
 * the right compound drawable; the cancel method takes it away again.
 */
package koa.android.demo.shouye.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import koa.android.demo.R;

public class SearchInputDrawableIconUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private Context context;
	
	public SearchInputDrawableIconUtil(Context context) {
		this.context = context;
	}
	/**
	 * @description 设置输入框内容改变时才显示的右侧图标
	 */
	public void setSearchInputDrawableIcon(TextView editV){
		if (PatchProxy.proxy(new Object[]{editV}, this, changeQuickRedirect, false, 1630, new Class[]{TextView.class}, Void.TYPE).isSupported) {
			return;
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.del2);
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());//必须设置图片大小，否则不显示
	    // setCompoundDrawables uses the bounds set on the line above, unlike
	    // setCompoundDrawablesWithIntrinsicBounds.
	    editV.setCompoundDrawables(null, null, drawable, null);
	}
	/**
	 * @description 取消输入框右侧图片
	 */
	public void cancelSearchInputDrawableIcon(TextView editV){
		if (PatchProxy.proxy(new Object[]{editV}, this, changeQuickRedirect, false, 1631, new Class[]{TextView.class}, Void.TYPE).isSupported) {
			return;
		}
		// Clears all four compound drawables, so any left, top or bottom icon is removed as well.
		editV.setCompoundDrawables(null, null, null, null);
	}
}
