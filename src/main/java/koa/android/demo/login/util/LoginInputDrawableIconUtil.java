/*
 * Swaps the small icons inside the login user-name and password fields: the set methods show the
 * field's leading icon plus a del2 icon at the right end, and the cancel methods keep only the
 * leading icon. Each call loads fresh drawables from the context's resources.
 */
package koa.android.demo.login.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import koa.android.demo.R;

public class LoginInputDrawableIconUtil {

	/**
	 * Used only to reach resources for the icon drawables.
	 */
	private Context context;
	
	public LoginInputDrawableIconUtil(Context context){
		this.context=context;
	}
	/**
	 * 设置用户名输入框前小图标和后小图标
	 * @param tv
	 */
	public void setUserIdInputDrawableIcon(TextView tv){
		Drawable drawableRight =context.getResources().getDrawable(R.drawable.del2);
		// setCompoundDrawables draws with each drawable's current bounds, so without setBounds the
		// icon would have empty bounds and not show; the minimum size used here is normally the
		// image's own size.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		Drawable drawableLeft =context.getResources().getDrawable(R.drawable.user);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		//使用代码设置该控件的上下左右图片,顺序是左上右下（没有就传null）
		tv.setCompoundDrawables(drawableLeft, null, drawableRight, null);
	}
	/**
	 * 清空用户名输入框前小图标和后小图标
	 * @param tv
	 */
	public void cancelUserIdInputDrawableIcon(TextView tv){
		// Passing null for the right slot removes any del2 icon that a set call placed there.
		Drawable drawableLeft =context.getResources().getDrawable(R.drawable.user);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		//使用代码设置该控件的上下左右图片,顺序是左上右下（没有就传null）
		tv.setCompoundDrawables(drawableLeft, null, null, null);
	}

	/**
	 * 设置密码输入框前小图标和后小图标
	 * @param tv
	 */
	public void setPasswrodInputDrawableIcon(TextView tv){
		Drawable drawableRight =context.getResources().getDrawable(R.drawable.del2);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		Drawable drawableLeft =context.getResources().getDrawable(R.drawable.password);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		//使用代码设置该控件的上下左右图片,顺序是左上右下（没有就传null）
		tv.setCompoundDrawables(drawableLeft, null, drawableRight, null);
	}
	/**
	 * 清空密码输入框前小图标和后小图标
	 * @param tv
	 */
	public void cancelPasswordInputDrawableIcon(TextView tv){
		Drawable drawableLeft =context.getResources().getDrawable(R.drawable.password);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		//使用代码设置该控件的上下左右图片,顺序是左上右下（没有就传null）
		tv.setCompoundDrawables(drawableLeft, null, null, null);
	}
}
