/*
 * Sets up Xiaomi push for a stored Context. init registers with the id and key from AppGlobalConst
 * only when shouldInit finds that the calling process is the app's main process. It then installs
 * the logger in every process. setAlignName sets an alias, passing null as the third argument.
 */
package koa.android.demo.common.push.mipush;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;

public class MipushUtils
{

	private Context _context;

	public MipushUtils(Context context)
	{
		_context = context;
	}

	/**
	 * 初始化小米推送
	 */
	public void init()
	{
		if (shouldInit())
		{
			MiPushClient.registerPush(_context, AppGlobalConst.getAppMiPushAppId(), AppGlobalConst.getAppMiPushAppKey());
		}
		// Every method of this logger has an empty body, so SDK log output is discarded.
		LoggerInterface logger = new LoggerInterface()
		{

			public void log(String content)
			{
			}

			@Override
			public void log(String content, Throwable t)
			{
			}

			public void setTag(String tag)
			{
			}
		};
		Logger.setLogger(_context, logger);
	}

	/**
	 * 设置别名
	 * 
	 * @param Alignname
	 */
	public void setAlignName(String Alignname)
	{
		MiPushClient.setAlias(_context, Alignname, null);
	}

	/**
	 * 只在主进程中初始化
	 * 
	 * @return boolean    true： 初始化  false：不初始化
	 */
	private boolean shouldInit()
	{
		ActivityManager am = ((ActivityManager)_context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = _context.getPackageName();
		int myPid = android.os.Process.myPid();
		// If no entry matches this pid, the loop ends without a match and the method returns
		// false.
		for (ActivityManager.RunningAppProcessInfo info : processInfos)
		{
			// The main process is the one whose name equals the package name. A process with our
			// pid but a different name fails this check.
			if (info.pid == myPid && mainProcessName.equals(info.processName))
			{
				return true;
			}
		}
		return false;
	}

}
