// Stand-in for MPAndroidChart's BarChart (chart renderer, not served): draws the bars it is given,
// with their values above them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws only its single data set and highlights nothing on a tap, unlike MPAndroidChart's
 * BarChart, which draws several data sets side by side and highlights the bar that is touched.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are written only while there are at most this many bars. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarDataSet set = data.getDataSet();
        float half = xStep * (1f - set.getBarSpacePercent() / 100f) / 2f;
        boolean values = set.isDrawValuesEnabled() && set.getYVals().size() <= maxVisibleValueCount;
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        float zero = yPos(Math.max(yMin, Math.min(yMax, 0f)));
        for (int i = 0; i < set.getYVals().size(); i++) {
            BarEntry e = set.getYVals().get(i);
            float x = xPos(e.getXIndex());
            float y = Math.max(content.top, Math.min(content.bottom, yPos(e.getVal())));
            if (drawBarShadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(x - half, content.top, x + half, content.bottom, paint);
            }
            paint.setColor(set.getColor(i));
            canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), paint);
            if (values) {
                float ty = drawValueAboveBar ? y - dp(3) : y + textPaint.getTextSize() + dp(2);
                canvas.drawText(formatValue(set, e, e.getVal()), x, ty, textPaint);
            }
        }
    }
}
