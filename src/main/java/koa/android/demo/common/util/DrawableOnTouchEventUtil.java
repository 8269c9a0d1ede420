/*
 * Turns taps on a TextView's left and right compound drawables into OnDrawableListener callbacks.
 * The constructor installs mOnTouchListener on the view. On each ACTION_UP that listener compares
 * the raw x of the touch with the view edges, moved inward by the drawable widths, and calls
 * onLeft or onRight.
 */
package koa.android.demo.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: EditText 左右图标控制
 */

public class DrawableOnTouchEventUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * LEFT and RIGHT index getCompoundDrawables(), whose array order is left, top, right, bottom.
     */
    private final int LEFT = 0;
    private Context context;
    private OnDrawableListener listener;
    /**
     * Extra pixels that widen the right hit area to the left; the left area gets no such margin.
     */
    private int movePx;
    private TextView mTextView;
    private final int RIGHT = 2;
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 482, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Icons react on release, and only when a listener is set.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && DrawableOnTouchEventUtil.this.listener != null) {
                Drawable drawable = DrawableOnTouchEventUtil.this.mTextView.getCompoundDrawables()[LEFT];
                // The left icon is tested first, so a touch that falls in both areas goes to
                // onLeft. Returning true consumes the event; false leaves it to the view's normal
                // handling.
                if (drawable != null && motionEvent.getRawX() <= DrawableOnTouchEventUtil.this.mTextView.getLeft() + drawable.getBounds().width()) {
                    DrawableOnTouchEventUtil.this.listener.onLeft(view, drawable);
                    return true;
                }
                Drawable rightDrawable = DrawableOnTouchEventUtil.this.mTextView.getCompoundDrawables()[RIGHT];
                // Example: getRight() 600, icon 40 px wide, movePx 10, so onRight fires for rawX
                // of 550 or more.
                if (rightDrawable != null && motionEvent.getRawX() >= (DrawableOnTouchEventUtil.this.mTextView.getRight() - rightDrawable.getBounds().width()) - DrawableOnTouchEventUtil.this.movePx) {
                    DrawableOnTouchEventUtil.this.listener.onRight(view, rightDrawable);
                    return true;
                }
            }
            return false;
        }
    };

    public interface OnDrawableListener {
        void onLeft(View view, Drawable drawable);

        void onRight(View view, Drawable drawable);
    }

    /**
     * textView must be non-null, because the touch listener is set on it right away.
     */
    public DrawableOnTouchEventUtil(Context context,TextView textView,OnDrawableListener onDrawableListener,int movePx) {
        this.mTextView = textView;
        this.mTextView.setOnTouchListener(this.mOnTouchListener);
        this.context = context;
        this.movePx = movePx;
        this.listener = onDrawableListener;
    }
}
