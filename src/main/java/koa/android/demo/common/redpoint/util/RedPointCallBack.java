/*
 * Completion callback for RedPointUtil.getRedPointData, reporting success or failure.
 */
package koa.android.demo.common.redpoint.util;

public interface RedPointCallBack
{
	public void onSucess();

	public void onFailure();
}
