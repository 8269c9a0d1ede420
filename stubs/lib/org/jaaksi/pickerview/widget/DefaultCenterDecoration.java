// Stand-in for PickerView (org.jaaksi.pickerview.widget), not served by any registry: the two lines
// that mark the selected row of a PickerView.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DefaultCenterDecoration {
    public static int sDefaultLineColor = Color.GRAY;
    public static float sDefaultLineWidth = 1f;
    /** Insets of the lines from the selected row's bounds; negative top/bottom move them outwards. */
    public static Rect sDefaultMarginRect;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mMargin;

    public DefaultCenterDecoration() {
        mPaint.setColor(sDefaultLineColor);
        mPaint.setStrokeWidth(sDefaultLineWidth);
        mMargin = sDefaultMarginRect == null ? new Rect() : new Rect(sDefaultMarginRect);
    }

    public void drawIndicator(Canvas canvas, float left, float top, float right, float bottom) {
        float l = left + mMargin.left;
        float r = right - mMargin.right;
        canvas.drawLine(l, top + mMargin.top, r, top + mMargin.top, mPaint);
        canvas.drawLine(l, bottom - mMargin.bottom, r, bottom - mMargin.bottom, mPaint);
    }
}
