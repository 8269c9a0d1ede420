// Stand-in for HandyGridView (com.huxq17.handygridview), not served by any registry: a GridView whose
// items can be dragged to another position. In LONG_PRESS and TOUCH modes a long press on an item
// picks it up; in TOUCH mode moving the finger from an item also picks it up; NONE drags nothing.
// The item follows the finger, and each time it passes over another (non-fixed) position the
// adapter (an OnItemMovedListener) is told onItemMoved(from, to) and the grid is refreshed. Near the
// top or bottom edge the grid scrolls at the scroll speed. Columns are never rearranged, so
// auto-optimize has nothing to do.
package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.huxq17.handygridview.listener.OnItemMovedListener;

public class HandyGridView extends GridView {
    public enum MODE {
        TOUCH, LONG_PRESS, NONE
    }

    private MODE mode = MODE.LONG_PRESS;
    private int scrollSpeed = 750;
    private final int touchSlop;
    private float downX, downY, touchX, touchY;
    private int downPosition = INVALID_POSITION, dragPosition = INVALID_POSITION;
    private float grabX, grabY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mode != MODE.NONE) {
                startDrag();
            }
        }
    };

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public boolean isTouchMode() {
        return mode == MODE.TOUCH;
    }

    public boolean isNoneMode() {
        return mode == MODE.NONE;
    }

    public void setAutoOptimize(boolean autoOptimize) {
    }

    /** Pixels per second that the grid scrolls while an item is dragged near its edge. */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    private OnItemMovedListener movedListener() {
        return getAdapter() instanceof OnItemMovedListener ? (OnItemMovedListener) getAdapter() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        boolean moved = Math.hypot(touchX - downX, touchY - downY) > touchSlop;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                downPosition = pointToPosition((int) touchX, (int) touchY);
                // Just after the grid's own long click (tap timeout + long press timeout), so an
                // OnItemLongClickListener runs (and may change the mode) before the item is picked up.
                postDelayed(longPress, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved && dragPosition == INVALID_POSITION) {
                    removeCallbacks(longPress);
                    if (mode == MODE.TOUCH) {
                        startDrag();
                    }
                }
                if (dragPosition != INVALID_POSITION) {
                    dragTo();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragPosition != INVALID_POSITION) {
                    dragPosition = INVALID_POSITION;
                    placeDragged();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        OnItemMovedListener listener = movedListener();
        View child = getChildAt(downPosition - getFirstVisiblePosition());
        if (downPosition == INVALID_POSITION || child == null || listener == null || listener.isFixed(downPosition)) {
            return;
        }
        dragPosition = downPosition;
        grabX = downX - child.getLeft();
        grabY = downY - child.getTop();
        // The grid and its parents stop handling this gesture: the item has it now.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, touchX, touchY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragTo();
    }

    private void dragTo() {
        OnItemMovedListener listener = movedListener();
        int target = pointToPosition((int) touchX, (int) touchY);
        if (target != INVALID_POSITION && target != dragPosition && !listener.isFixed(target)) {
            listener.onItemMoved(dragPosition, target);
            dragPosition = target;
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
        int step = scrollSpeed * 16 / 1000;
        if (touchY < getHeight() / 8f) {
            scrollListBy(-step);
        } else if (touchY > getHeight() * 7 / 8f) {
            scrollListBy(step);
        }
        placeDragged();
    }

    /** Puts the dragged item under the finger, and every other item in its own cell. */
    private void placeDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean dragged = getFirstVisiblePosition() + i == dragPosition;
            child.setTranslationX(dragged ? touchX - grabX - child.getLeft() : 0);
            child.setTranslationY(dragged ? touchY - grabY - child.getTop() : 0);
            child.setTranslationZ(dragged ? 8 : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placeDragged();
    }
}
