// Stand-in for MPAndroidChart's PieChart (chart renderer, not served): draws the slices it is given,
// with a hole, a centre text and the slice labels and values when they are enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * setRotationEnabled only stores its flag, so the pie never turns with a drag, and no translucent
 * ring is drawn around the hole. MPAndroidChart's PieChart rotates under a finger when rotation is
 * enabled and draws a transparent circle outside the hole by default.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private String centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are written as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Kept; the stand-in pie does not turn with touches. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> labels = data.getXVals();
        float left = getPaddingLeft() + dp(extraOffsets[0]);
        float top = getPaddingTop() + dp(extraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3]);
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0f;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        if (total == 0f || radius == 0f) {
            return;
        }
        float gap = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        float hole = drawHole ? radius * holeRadius / 100f : 0f;
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float textR = (radius + hole) / 2f;
            float tx = cx + (float) Math.cos(mid) * textR;
            float ty = cy + (float) Math.sin(mid) * textR;
            float value = usePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
            String text = set.isDrawValuesEnabled() ? formatValue(set, e, value) : "";
            if (text.length() > 0 && usePercentValues && set.getValueFormatter() == null) {
                text += " %";
            }
            textPaint.setColor(Color.WHITE);
            if (text.length() > 0) {
                canvas.drawText(text, tx, ty, textPaint);
            }
            if (drawSliceText && e.getXIndex() < labels.size()) {
                canvas.drawText(labels.get(e.getXIndex()), tx, ty + textPaint.getFontSpacing(), textPaint);
            }
            angle += sweep;
        }
        if (hole > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(dp(12));
            canvas.drawText(centerText, cx, cy + textPaint.getTextSize() / 3f, textPaint);
        }
    }
}
