// Stand-in for PatternLockerView (com.github.ihsg.patternlocker), not served by any registry: a 3x3
// grid of cells. A touch gesture hits cells (indices 0..8, row by row), which are reported in order
// through onStart/onChange/onComplete; the drawn pattern clears itself a moment after the finger
// lifts (onClear). Hit cells and the linking line are drawn in the hit colour.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch events collect each newly entered cell once into hitIndexList and pass copies of that list
 * to the listener, and onDraw paints from the same list. The clear runnable empties the list: it
 * is posted when the finger lifts and removed on the next press. No error state or attribute
 * styling exists here, unlike the library view, which can also show an error status and take its
 * colours from layout attributes.
 */
public class PatternLockerView extends View {
    private static final long CLEAR_DELAY = 1000;
    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private int normalColor = Color.LTGRAY;
    private int hitColor = Color.BLUE;
    private float touchX, touchY;
    private boolean drawing;
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            hitIndexList.clear();
            invalidate();
            if (listener != null) {
                listener.onClear(PatternLockerView.this);
            }
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View, and no pattern colours are read from them.
     */
    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public PatternLockerView setHitColor(int hitColor) {
        this.hitColor = hitColor;
        return this;
    }

    /** Applies the colours set so far. */
    public void buildWithDefaultStyle() {
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /** The cell whose circle holds (x, y), or -1. */
    private int hitCell(float x, float y) {
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                hitIndexList.clear();
                drawing = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitIndexList));
                }
                postDelayed(clear, CLEAR_DELAY);
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        int cell = hitCell(touchX, touchY);
        if (cell >= 0 && !hitIndexList.contains(cell)) {
            hitIndexList.add(cell);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 3;
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            paint.setColor(hit ? hitColor : normalColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (hit) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        paint.setColor(hitColor);
        for (int i = 1; i < hitIndexList.size(); i++) {
            int a = hitIndexList.get(i - 1), b = hitIndexList.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        if (drawing && !hitIndexList.isEmpty()) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
