// Stand-in for PickerView (org.jaaksi.pickerview.widget), not served by any registry: one wheel
// column. Dragging moves the items past the centre row; on release the centre item is selected.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
    public static int sDefaultVisibleItemCount = 5;
    /** Row height in dp. */
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;
    /** Text sizes in dp. */
    public static int sOutTextSize = 18;
    public static int sCenterTextSize = 20;
    public static int sCenterColor = Color.BLACK;
    public static int sOutColor = Color.GRAY;

    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefaultCenterDecoration mDecoration = new DefaultCenterDecoration();
    private final int mItemSize;
    private final float mOutTextSize;
    private final float mCenterTextSize;
    private final int mCenterColor = sCenterColor;
    private final int mOutColor = sOutColor;
    private int mVisibleItemCount = sDefaultVisibleItemCount;
    private boolean mIsCirculation = sDefaultIsCirculation;
    private List<CharSequence> mItems = new ArrayList<CharSequence>();
    private int mSelected;
    private int mDownSelected;
    private float mOffset;
    private float mLastY;
    private OnSelectedListener mListener;

    public PickerView(Context context) {
        super(context);
        mItemSize = Util.dip2px(context, sDefaultItemSize);
        mOutTextSize = Util.dip2px(context, sOutTextSize);
        mCenterTextSize = Util.dip2px(context, sCenterTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumWidth(mItemSize);
    }

    public void setVisibleItemCount(int visibleItemCount) {
        mVisibleItemCount = visibleItemCount;
        requestLayout();
    }

    public void setIsCirculation(boolean isCirculation) {
        mIsCirculation = isCirculation;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setItems(List<CharSequence> items, int selectedPosition) {
        mItems = items;
        mSelected = selectedPosition;
        mOffset = 0;
        invalidate();
    }

    public List<CharSequence> getItems() {
        return mItems;
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    /** Selects a position as a finished drag would, and tells the listener. */
    public void setSelectedPosition(int position) {
        mSelected = position;
        mOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onSelected(this, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemSize * mVisibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mItems.size();
        float centerY = getHeight() / 2f;
        int half = mVisibleItemCount / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int position = mSelected + i;
            if (mIsCirculation) {
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float y = centerY + i * mItemSize + mOffset;
            float fraction = Math.min(1f, Math.abs(y - centerY) / mItemSize);
            mPaint.setTextSize(mCenterTextSize + (mOutTextSize - mCenterTextSize) * fraction);
            mPaint.setColor(fraction < 0.5f ? mCenterColor : mOutColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mItems.get(position).toString(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        mDecoration.drawIndicator(canvas, 0, centerY - mItemSize / 2f, getWidth(), centerY + mItemSize / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownSelected = mSelected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the previous items to the centre.
                while (mOffset > mItemSize / 2f && (mIsCirculation || mSelected > 0)) {
                    mSelected = (mSelected - 1 + mItems.size()) % mItems.size();
                    mOffset -= mItemSize;
                }
                while (mOffset < -mItemSize / 2f && (mIsCirculation || mSelected < mItems.size() - 1)) {
                    mSelected = (mSelected + 1) % mItems.size();
                    mOffset += mItemSize;
                }
                invalidate();
                return true;
            // Release selects whatever row is nearest the centre at once, with no fling or
            // settling animation. The library's PickerView keeps scrolling after a fling and eases
            // the nearest row into the centre.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelected != mDownSelected) {
                    setSelectedPosition(mSelected);
                } else {
                    mOffset = 0;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
