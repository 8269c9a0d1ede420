// Stand-in for PieChart (com.github.mikephil.charting.charts), not served by any registry: draws one
// slice per entry, its angle in proportion to the entry's value and in the data set's colours, with
// entry labels and values, the hole and its translucent ring, the centre text, the description and
// the legend. animateXY sweeps the slices open.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Each frame, onDraw reads data, the stored settings and phase. Most setters only store a value,
 * which shows at the next redraw.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = Color.WHITE;
    private float phase = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextSize = sp(12);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText == null ? "" : centerText;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = sp(size);
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * A single phase runs from 0 to 1 over the longer of the two durations and scales every sweep.
     * The library instead runs separate X and Y phases, each with its own duration.
     */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float small = sp(10);
        textPaint.setTextSize(small);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float legendHeight = legend.isEnabled() ? small * 2 : 0;
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = 360f * entries.get(i).getValue() / total * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float r = radius * (1 + holeRadius / 100f) / 2;
            float x = cx + (float) (r * Math.cos(mid)), y = cy + (float) (r * Math.sin(mid));
            textPaint.setColor(entryLabelColor);
            // Here the label is drawn at the slice's text point and the value a line below it. The
            // library draws the value at that point and the entry label a line below.
            canvas.drawText(entries.get(i).getLabel(), x, y, textPaint);
            textPaint.setColor(set.getValueTextColor());
            canvas.drawText(String.format("%.1f", entries.get(i).getValue()), x, y + small * 1.2f, textPaint);
            angle += sweep;
        }
        paint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        if (drawCenterText && centerText.length() > 0) {
            TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(centerTextColor);
            centerPaint.setTextSize(centerTextSize);
            int width = (int) Math.max(1, radius * holeRadius / 100f * 2 * 0.9f);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        if (description.getText() != null && description.getText().length() > 0) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - small, getHeight() - legendHeight - small / 2, textPaint);
        }
        if (legend.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.BLACK);
            float x = small, y = getHeight() - small * 0.6f;
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - small * 0.8f, x + small * 0.8f, y, paint);
                x += small * 1.2f;
                canvas.drawText(entries.get(i).getLabel(), x, y, textPaint);
                x += textPaint.measureText(entries.get(i).getLabel()) + small;
            }
        }
    }
}
