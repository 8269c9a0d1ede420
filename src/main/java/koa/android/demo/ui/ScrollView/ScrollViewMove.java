/*
 * Gives this ScrollView a pull-and-spring-back effect at its scroll limits. onFinishInflate
 * captures the first child. Each touch then passes through commOnTouchEvent before the normal
 * ScrollView handling. At the top or bottom limit, a drag shifts the child by a quarter of each
 * finger step. On release the child animates back to the bounds saved in normal. Each method first
 * asks PatchProxy, and when the proxy reports the call as supported the method skips its own body.
 */
package koa.android.demo.ui.ScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScrollViewMove extends ScrollView {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Resting bounds of inner while it is pulled. An empty rect means no pull is in progress, which
   * is what isNeedAnimation tests.
   */
  private Rect normal = new Rect();
  // damping divisor applied to the drag distance
  private static final int size = 4;
  private View inner;
  /**
   * Y of the previous touch event, so each move applies only the step since the last event, not
   * the whole drag.
   */
  private float y;

  public ScrollViewMove(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollViewMove(Context context) {
    super(context);
  }

  @Override
  public void onFinishInflate() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2156, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onFinishInflate();
    // Only the first child is used. With no child, inner stays null and onTouchEvent gives plain
    // ScrollView behaviour.
    if (getChildCount() > 0) inner = getChildAt(0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2157, new Class[]{MotionEvent.class}, Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (inner == null) return super.onTouchEvent(ev);
    else {
      commOnTouchEvent(ev);
    }
    return super.onTouchEvent(ev);
  }

  public void commOnTouchEvent(MotionEvent ev) {
    if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2158, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
      return;
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        y = ev.getY();
        break;
      case MotionEvent.ACTION_UP:
        if (isNeedAnimation()) {
          animation();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        final float preY = y;
        float nowY = ev.getY();
        // The cast happens before the division. A 10px downward step gives (int)(-10)/4 = -2, and
        // the layout below moves the child down 2px. Steps under 4px give 0.
        int deltaY = (int) (preY - nowY) / size;
        y = nowY;
        if (isNeedMove()) {
          // The first move at a limit only records the resting bounds and does not shift the
          // child.
          if (normal.isEmpty()) {
            normal.set(inner.getLeft(), inner.getTop(), inner.getRight(),
              inner.getBottom());
            return;
          }
          inner.layout(inner.getLeft(), inner.getTop() - deltaY,
            inner.getRight(), inner.getBottom() - deltaY);
        }
        break;
      default:
        break;
    }
  }

  public void animation() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Animates from the displaced top to normal.top while the layout is reset to normal at once.
    // Clearing normal afterwards ends the pull.
    TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(), normal.top);
    ta.setDuration(200);
    inner.startAnimation(ta);
    inner.layout(normal.left, normal.top, normal.right, normal.bottom);
    normal.setEmpty();

  }

  public boolean isNeedAnimation() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2160, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    return !normal.isEmpty();
  }

  public boolean isNeedMove() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2161, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Example: a child measured at 1500 in a 1000-high view gives offset 500, so this is true at
    // scrollY 0 or 500. A child shorter than the view gives a negative offset, which leaves only
    // scrollY 0.
    int offset = inner.getMeasuredHeight() - getHeight();
    int scrollY = getScrollY();

    if (scrollY == 0 || scrollY == offset) {
      return true;
    }
    return false;
  }
}
