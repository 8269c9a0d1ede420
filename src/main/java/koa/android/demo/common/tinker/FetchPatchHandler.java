/*
 * Handler subclass that adds nothing to android.os.Handler's behaviour.
 */
package koa.android.demo.common.tinker;

import android.os.Handler;

public class FetchPatchHandler extends Handler {
}
