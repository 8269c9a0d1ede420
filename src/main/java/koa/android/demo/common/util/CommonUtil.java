/*
 * Gives an EditText keyboard focus and sets the activity window to keep the soft keyboard visible,
 * so the field is ready for typing.
 */
package koa.android.demo.common.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 常用操作工具类
 */

public class CommonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取焦点，软键盘默认弹出
     * @param editText
     * @param activity
     */
    public static void queryInputFocues(EditText editText,Activity activity) {
        if (PatchProxy.proxy(new Object[]{editText, activity}, null, changeQuickRedirect, true, 418, new Class[]{EditText.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both focus flags are set before requestFocus, which has no effect on a view that cannot
        // take focus in the current mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard shows when the window gets focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
