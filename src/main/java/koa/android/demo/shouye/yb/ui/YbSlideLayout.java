/*
 * Slides a list row horizontally to reveal a menu parked past the right edge of its content. Sizes
 * recorded in onMeasure drive both the menu's placement in onLayout and the scroll clamp of [0,
 * menuWidth] in onTouchEvent. onInterceptTouchEvent claims horizontal drags, onTouchEvent scrolls
 * with the finger, and on release openMenu or closeMenu starts a Scroller animation that
 * computeScroll advances frame by frame. A listener hears opens, closes and each touch-down.
 */
package koa.android.demo.shouye.yb.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.R;

public class YbSlideLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View menuView;
    private View contentView;
    private int viewHeight;
    private int contentWidth;
    private int menuWidth;
    private Scroller scroller;
    /**
     * startX/startY hold the last processed pointer position for incremental scrolling, while
     * downX/downY keep the touch-down position for judging the drag direction.
     */
    private float startX, startY, downX, downY;


    public YbSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy reports the call as supported, the regular body is skipped; most methods
        // in this class open with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2132,
                new Class[0], void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Both children must exist under these ids, because onMeasure and onLayout use them
        // without a null check.
        contentView = findViewById(R.id.shouye_yb_list_item_content_lr);
        menuView = findViewById(R.id.shouye_yb_list_item_shouhui_menu);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2133,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        menuWidth = menuView.getMeasuredWidth();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{(byte) (changed ? 1 : 0), l, t, r, b}, this, changeQuickRedirect, false, 2134,
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // FrameLayout places every child at the left edge, so the menu is moved to start where the
        // content ends; with content 1080 px and menu 200 px it sits at 1080..1280, off screen
        // until scrollX reaches 200.
        menuView.layout(contentWidth, 0, contentWidth + menuWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2135,
                new Class[]{MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = startX = event.getX();
                downY = startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                event.getY();
                float dx = moveX - startX;
                //移动，根据手指移动距离进行偏移
                int newScrollX = (int) (getScrollX() - dx);
                // Scrolling by the negative of dx makes the content follow the finger. With
                // menuWidth 200 and scrollX 50, a 30 px leftward move gives 80, while a 100 px
                // rightward move gives -50, clamped to 0.
                if (newScrollX < 0) {
                    newScrollX = 0;
                }
                if (newScrollX > menuWidth) {
                    newScrollX = menuWidth;
                }
                scrollTo(newScrollX, getScrollY());
                startX = event.getX();

                // Once the drag is more horizontal than vertical and over 6 px from touch-down,
                // the parent is asked to stop intercepting so it cannot take over the rest of the
                // swipe.
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY) && Math.abs(event.getX() - downX) > 6) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release snaps to whichever state is nearer: with menuWidth 200, scrollX 101
                // opens and 100 closes.
                if (getScrollX() > menuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2136,
                new Class[]{MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = startX = event.getX();
                downY = startY = event.getY();
                // Every touch-down is reported through onMove before any scrolling happens.
                if (onStateChangeListener != null) {
                    onStateChangeListener.onMove(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Same direction test as onTouchEvent; returning true takes the gesture from the
                // children so later MOVE events reach onTouchEvent. A SwipeRefreshLayout two
                // levels up is disabled meanwhile so the swipe cannot start a refresh, and
                // re-enabled when the motion is not a horizontal drag.
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY) && Math.abs(event.getX() - downX) > 6) {
                    if (getParent().getParent() instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) getParent().getParent()).setEnabled(false);
                    }
                    return true;
                } else {
                    if (getParent().getParent() instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) getParent().getParent()).setEnabled(true);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2137,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The distance is what remains to reach menuWidth, so a half-open row animates only the
        // rest of the way.
        int dx = menuWidth - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY());
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2138,
                new Class[0], void.class).isSupported) {
            return;
        }
        int dx = 0 - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY());
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2139,
                new Class[0], void.class).isSupported) {
            return;
        }
        super.computeScroll();
        // While the Scroller is still running, each frame moves to its current position and
        // invalidates again, chaining redraws until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Public and also set through setOnStateChangeListener; every call site checks for null, so no
     * listener means no callbacks.
     */
    public OnStateChangeListener onStateChangeListener;

    public interface OnStateChangeListener {
        void onOpen(YbSlideLayout slideLayout);

        void onClose(YbSlideLayout slideLayout);

        void onMove(YbSlideLayout slideLayout);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }
}
