// Stand-in for MPAndroidChart's LineChart (chart renderer, not served): draws the line through the
// values it is given, with a circle and the value at each point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws one data set, with no highlight lines on a tap, and writes its values whatever their
 * count. MPAndroidChart's LineChart draws several data sets and writes values only while their
 * count stays under the maximum visible count.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        Path path = new Path();
        float intensity = set.getCubicIntensity();
        for (int i = 0; i < entries.size(); i++) {
            float x = xPos(entries.get(i).getXIndex());
            float y = yPos(entries.get(i).getVal());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.isDrawCubicEnabled()) {
                Entry prev = entries.get(i - 1);
                float px = xPos(prev.getXIndex());
                float py = yPos(prev.getVal());
                float dx = (x - px) * intensity;
                path.cubicTo(px + dx, py, x - dx, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setColor(set.getColor(0));
        if (set.isDrawFilledEnabled() && !entries.isEmpty()) {
            Path fill = new Path(path);
            fill.lineTo(xPos(entries.get(entries.size() - 1).getXIndex()), content.bottom);
            fill.lineTo(xPos(entries.get(0).getXIndex()), content.bottom);
            fill.close();
            paint.setAlpha(70);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        float r = dp(set.getCircleRadius());
        for (Entry e : entries) {
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, r, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, r / 2f, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(set, e, e.getVal()), x, y - r - dp(3), textPaint);
            }
        }
    }
}
