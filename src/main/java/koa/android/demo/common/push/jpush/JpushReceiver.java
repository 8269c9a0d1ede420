/*
 * Handles broadcasts from the JPush SDK by matching the intent action against fixed action
 * strings. Only the notification-opened action does any work: it caches the notification id, the
 * extra payload and an open flag of 1 through PushCacheUtil, then asks PushUtil to navigate. Any
 * exception is printed and swallowed.
 */
package koa.android.demo.common.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import koa.android.demo.common.push.PushCacheUtil;
import koa.android.demo.common.push.PushUtil;

/**
 * 接收极光推送信息的广播
 */
public class JpushReceiver extends BroadcastReceiver
{

	public void onReceive(Context context, Intent intent)
	{
		try
		{
			Bundle bundle = intent.getExtras();
			// The registration, message, notification-received, rich-push and connection actions
			// are matched but left empty, so they are ignored.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
			{
			}
			else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
			{
			}
			else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
			{
			}
			else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
			{
				//打开自定义的Activity
				int id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				String extra = bundle.getString("cn.jpush.android.EXTRA");
				// The cache writes come before gotoNextActivity is called, so the values are
				// already stored when it runs.
				PushCacheUtil.setNotifactionId(context, String.valueOf(id));
				PushCacheUtil.setNotifactionData(context, extra);
				PushCacheUtil.setNotifactionOpenStatus(context, 1);
				PushUtil pushUtil = new PushUtil(context);
				pushUtil.gotoNextActivity();

			}
			else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
			{
			}
			else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
			{
			}
		}
		catch (Exception e)
		{
			// For example, an opened intent with no extras makes bundle null, and the resulting
			// exception ends here.
			e.printStackTrace();
		}
	}
}
