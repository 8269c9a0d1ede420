/*
 * Listens to every global layout pass, measures how far the visible window frame falls short of
 * the root view's height, and calls the one registered listener only when the up or down state
 * flips.
 */
package koa.android.demo.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的布局：可见区域比根视图矮出一截(超过其四分之一)时视为键盘弹出
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    /**
     * This is the last state reported. Because it starts false, a layout that already has the
     * keyboard up fires one "active" callback.
     */
    private boolean isKeyboardActive = false;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                int screenHeight = getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                // Example: root 2000px with the visible bottom at 1200 gives 800 > 500, so active.
                // A bottom at 1900 gives 100, so a bar-sized gap does not count as a keyboard.
                boolean active = keyboardHeight > screenHeight / 4;
                // Repeated layouts in the same state are ignored, so the listener sees only
                // transitions.
                if (active != isKeyboardActive) {
                    isKeyboardActive = active;
                    if (listener != null) {
                        // When the keyboard is hidden, the height is reported as 0 rather than the
                        // leftover gap.
                        listener.onKeyboardStateChanged(active, active ? keyboardHeight : 0);
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. A flip that happens before this is set still updates
     * isKeyboardActive but is never delivered.
     */
    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }
}
