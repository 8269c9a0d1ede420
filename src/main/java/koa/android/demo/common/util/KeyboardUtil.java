/*
 * Decides whether a touch fell outside an EditText, and hides the soft keyboard for a window
 * token. The two steps are separate, so a caller can test first and hide only on true. The Context
 * passed to the constructor supplies the InputMethodManager.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyboardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context _context;

    public KeyboardUtil(Context context) {
        this._context = context;
    }

    /**
     * Bounds come from getLocationInWindow plus the view size and are compared with the event's
     * getX/getY, so the event must carry window coordinates. Points on an edge count as outside.
     * Example: a 300x50 view at (20, 100) and a touch at (10, 120) give true; null or non-EditText
     * views give false.
     */
    public boolean isShouldHideKeyboard(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 495, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        // Hide when the touch lies outside the EditText bounds
        if (motionEvent.getX() <= left || motionEvent.getX() >= right || motionEvent.getY() <= top || motionEvent.getY() >= bottom) {
            return true;
        }
        return false;
    }

    public void hideKeyboard(IBinder iBinder) {
        if (PatchProxy.proxy(new Object[]{iBinder}, this, changeQuickRedirect, false, 496, new Class[]{IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null token is ignored. With HIDE_NOT_ALWAYS a keyboard shown with SHOW_FORCED
        // stays open.
        if (iBinder != null) {
            ((InputMethodManager) this._context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
