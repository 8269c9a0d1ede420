// Stand-in for BubbleLayout (com.xujiaji.happybubble), not served by any registry: a FrameLayout that
// draws a rounded bubble (bubble colour, with a shadow in the shadow colour) behind its content, with
// a small arrow on the side facing the view it points at.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int bubbleColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private BubbleDialog.Position lookSide = BubbleDialog.Position.TOP;
    private int lookOffset = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null); // for the shadow layer
        setLook(BubbleDialog.Position.TOP, -1);
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    /** Puts the arrow on the given side, offset pixels along it (-1: the middle). */
    void setLook(BubbleDialog.Position side, int offset) {
        lookSide = side;
        lookOffset = offset;
        int pad = (int) (8 * density), look = (int) (10 * density);
        setPadding(pad + (side == BubbleDialog.Position.LEFT ? look : 0), pad + (side == BubbleDialog.Position.TOP ? look : 0),
                pad + (side == BubbleDialog.Position.RIGHT ? look : 0), pad + (side == BubbleDialog.Position.BOTTOM ? look : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arrow size, corner radius, padding and shadow radius are fixed here, whereas the
        // library's BubbleLayout lets each be set through setters such as setLookLength,
        // setLookWidth, setBubbleRadius and setShadowRadius.
        float shadow = 3 * density, look = 10 * density, r = 6 * density;
        RectF box = new RectF(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        switch (lookSide) {
            case LEFT: box.left += look; break;
            case TOP: box.top += look; break;
            case RIGHT: box.right -= look; break;
            default: box.bottom -= look; break;
        }
        boolean vertical = lookSide == BubbleDialog.Position.TOP || lookSide == BubbleDialog.Position.BOTTOM;
        float along = lookOffset < 0 ? (vertical ? getWidth() : getHeight()) / 2f : lookOffset;
        along = Math.max(r + look, Math.min(along, (vertical ? getWidth() : getHeight()) - r - look));
        Path path = new Path();
        path.addRoundRect(box, r, r, Path.Direction.CW);
        Path arrow = new Path();
        switch (lookSide) {
            case LEFT: arrow.moveTo(box.left, along - look); arrow.lineTo(box.left - look, along); arrow.lineTo(box.left, along + look); break;
            case TOP: arrow.moveTo(along - look, box.top); arrow.lineTo(along, box.top - look); arrow.lineTo(along + look, box.top); break;
            case RIGHT: arrow.moveTo(box.right, along - look); arrow.lineTo(box.right + look, along); arrow.lineTo(box.right, along + look); break;
            default: arrow.moveTo(along - look, box.bottom); arrow.lineTo(along, box.bottom + look); arrow.lineTo(along + look, box.bottom); break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadow, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
    }
}
