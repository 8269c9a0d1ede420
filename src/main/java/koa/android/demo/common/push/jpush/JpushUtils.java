/*
 * Wraps the JPush SDK around one stored Context. init enables debug mode and starts the SDK, and
 * setAlignName sets an alias.
 */
package koa.android.demo.common.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JpushUtils
{
	private Context _context;
	
	public JpushUtils(Context context)
	{
		_context = context;
	}
	
	/**
	 * 初始化推送
	 */
	public void init()
	{
		JPushInterface.setDebugMode(true);
		JPushInterface.init(_context);// 初始化 JPush
	}

	/**
	 * 设置别名
	 */
	public void setAlignName(String Alignname)
	{
		// Every alias request uses the fixed sequence number 1.
		JPushInterface.setAlias(_context, 1, Alignname);
	}
}
