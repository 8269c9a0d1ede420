/*
 * Handles clicks on Xiaomi push notifications. It stores the message id and the extra map,
 * re-serialised as a JSON string, in PushCacheUtil with an open flag of 1, then calls PushUtil to
 * navigate. A message with a null extra map is ignored.
 */
package koa.android.demo.common.push.mipush;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

import koa.android.demo.common.push.PushCacheUtil;
import koa.android.demo.common.push.PushUtil;

/**
 * 消息接受广播类 处理点击消息
 */
public class MiPushReceiver extends PushMessageReceiver
{

	/**
	 * 处理通知点击
	 * 
	 * @param context
	 * @param message
	 */
	public void onNotificationMessageClicked(Context context, MiPushMessage message)
	{
		String msgID = message.getMessageId();
		Map<String, String> map = message.getExtra();
		if (map != null)
		{
			// The map is written to JSON text and parsed back, so {type=task} is cached as the
			// string {"type":"task"}.
			JSONObject extraObject = JSONObject.parseObject(JSON.toJSONString(map));
			if (extraObject != null)
			{
				String messageIndex = extraObject.toJSONString();
				// 打开自定义程序
				PushCacheUtil.setNotifactionId(context, msgID);
				PushCacheUtil.setNotifactionData(context, messageIndex);
				PushCacheUtil.setNotifactionOpenStatus(context, 1);
				PushUtil pushUtil = new PushUtil(context);
				pushUtil.gotoNextActivity();
			}
		}
	}
}
