/*
 * Static fields shared across screens, with no synchronization or reset logic of their own.
 */
package koa.android.demo.shouye.db.util;

public class DbRecordUtil {
	/**
	 * @description 记录当前要刷新的任务
	 */
	public static boolean currentTaskReload;
	
	//用来记录提交后返回，提醒的信息
	public static String currentTaskToastMsg= "";
}
