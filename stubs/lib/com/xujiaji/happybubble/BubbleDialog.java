// Stand-in for BubbleDialog (com.xujiaji.happybubble), not served by any registry: a dialog with no
// title that shows its content inside a BubbleLayout beside the clicked view, at the first of the
// given positions where it fits on the screen, with the bubble's arrow pointing at the view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position[] positions = {Position.TOP};
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setBubbleLayout(new BubbleLayout(context));
    }

    /** Where to show the bubble relative to the clicked view, tried in this order. */
    public BubbleDialog setPosition(Position... positions) {
        this.positions = positions;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        if (contentView != null) {
            addContentView(contentView);
        }
        return this;
    }

    /** No dimmed background behind the bubble. */
    public BubbleDialog setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog addContentView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        bubbleLayout.removeAllViews();
        bubbleLayout.addView(view);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout.getParent() != null) {
            ((ViewGroup) bubbleLayout.getParent()).removeView(bubbleLayout);
        }
        setContentView(bubbleLayout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (clickedView == null) {
            params.gravity = Gravity.CENTER;
        } else {
            // The stub works out the placement once, when show is called, so a later move of the
            // clicked view or a screen change does not reposition the bubble. The library's dialog
            // places itself again on layout changes.
            place(params);
        }
        getWindow().setAttributes(params);
        super.show();
    }

    private void place(WindowManager.LayoutParams params) {
        DisplayMetrics screen = getContext().getResources().getDisplayMetrics();
        int[] at = new int[2];
        clickedView.getLocationOnScreen(at);
        int vw = clickedView.getWidth(), vh = clickedView.getHeight();
        Position chosen = positions.length > 0 ? positions[0] : Position.TOP;
        for (Position position : positions) {
            bubbleLayout.setLook(look(position), -1);
            bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            int w = bubbleLayout.getMeasuredWidth(), h = bubbleLayout.getMeasuredHeight();
            boolean fits = position == Position.BOTTOM ? at[1] + vh + h <= screen.heightPixels
                    : position == Position.TOP ? at[1] - h >= 0
                    : position == Position.RIGHT ? at[0] + vw + w <= screen.widthPixels : at[0] - w >= 0;
            if (fits) {
                chosen = position;
                break;
            }
        }
        bubbleLayout.setLook(look(chosen), -1);
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        int w = bubbleLayout.getMeasuredWidth(), h = bubbleLayout.getMeasuredHeight();
        int x, y;
        if (chosen == Position.TOP || chosen == Position.BOTTOM) {
            x = Math.max(0, Math.min(at[0] + vw / 2 - w / 2, screen.widthPixels - w));
            y = chosen == Position.BOTTOM ? at[1] + vh : at[1] - h;
            bubbleLayout.setLook(look(chosen), at[0] + vw / 2 - x);
        } else {
            x = chosen == Position.RIGHT ? at[0] + vw : at[0] - w;
            y = Math.max(0, Math.min(at[1] + vh / 2 - h / 2, screen.heightPixels - h));
            bubbleLayout.setLook(look(chosen), at[1] + vh / 2 - y);
        }
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y + offsetY;
    }

    /** The side of the bubble that faces the clicked view. */
    private static Position look(Position position) {
        switch (position) {
            case LEFT: return Position.RIGHT;
            case TOP: return Position.BOTTOM;
            case RIGHT: return Position.LEFT;
            default: return Position.TOP;
        }
    }
}
