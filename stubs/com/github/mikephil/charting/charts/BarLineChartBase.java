// Stand-in for MPAndroidChart's BarLineChartBase (chart renderer, not served): the axes, labels and
// horizontal zoom/drag shared by the bar and line charts; the subclasses draw the bars or the line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * This stub zooms only through the view port matrix set from outside. Pinch and double-tap zoom
 * are absent, setScaleEnabled and setPinchZoom only store their flags, and a drag scrolls sideways
 * only while the scale is above 1. The right axis is kept but never drawn, and setLabelCount's
 * force flag is ignored, so the left labels always split the range into equal steps.
 * MPAndroidChart differs on each point: it zooms by gesture, shows the right axis by default and
 * rounds its labels to even intervals.
 */
public abstract class BarLineChartBase<D extends ChartData<?>> extends Chart<D> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean pinchZoom;
    protected boolean drawGridBackground = true;
    protected boolean drawBorders;
    /** Set in each draw: the data area, the value range and the room per x position. */
    protected final RectF content = new RectF();
    protected float yMin, yMax, xStep;
    private float lastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept; the stand-in charts zoom only through the view port matrix. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** x position of the centre of x index i. */
    protected float xPos(int i) {
        return content.left + viewPortHandler.getTransX() + xStep * (i + 0.5f);
    }

    protected float yPos(float value) {
        return content.bottom - (value * phaseY - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !dragEnabled || viewPortHandler.getScaleX() <= 1f) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            viewPortHandler.dragX(event.getX() - lastTouchX, content.width());
            invalidate();
        }
        lastTouchX = event.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float textH = textPaint.getFontSpacing();
        yMin = axisLeft.getAxisMin(data.getYMin());
        yMax = axisLeft.getAxisMax(data.getYMax(), yMin);
        int labels = axisLeft.getLabelCount();
        float labelW = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < labels; i++) {
                labelW = Math.max(labelW, textPaint.measureText(axisLabel(i, labels)));
            }
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xTextH = xAxis.isEnabled() ? textPaint.getFontSpacing() + dp(4) : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(getPaddingLeft() + dp(extraOffsets[0]) + dp(8) + (labelW > 0 ? labelW + dp(4) : 0),
                getPaddingTop() + dp(extraOffsets[1]) + dp(8) + (xTop ? xTextH : 0),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]) - dp(12),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - dp(4) - (xTop ? 0 : xTextH));
        int count = Math.max(1, data.getXValCount());
        xStep = content.width() * viewPortHandler.getScaleX() / count;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels; i++) {
                float y = content.bottom - content.height() * i / (labels - 1);
                canvas.drawLine(content.left, y, content.right, y, paint);
                canvas.drawText(axisLabel(i, labels), content.left - dp(4), y + textH / 3f, textPaint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        canvas.save();
        canvas.clipRect(content.left - dp(4), 0, content.right + dp(8), getHeight());
        if (xAxis.isEnabled()) {
            drawXLabels(canvas, xTop);
        }
        drawData(canvas);
        canvas.restore();
    }

    private String axisLabel(int i, int labels) {
        float value = yMin + (yMax - yMin) * i / (labels - 1);
        return Math.abs(yMax - yMin) >= labels ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private void drawXLabels(Canvas canvas, boolean top) {
        List<String> xVals = data.getXVals();
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (String s : xVals) {
            widest = Math.max(widest, textPaint.measureText(s));
        }
        float room = widest + xAxis.getSpaceBetweenLabels() * textPaint.measureText("0");
        int every = Math.max(1, (int) Math.ceil(room / xStep));
        float y = top ? content.top - dp(4) : content.bottom + textPaint.getFontSpacing();
        for (int i = 0; i < xVals.size(); i += every) {
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(xPos(i), content.top, xPos(i), content.bottom, paint);
            }
            canvas.drawText(xVals.get(i), xPos(i), y, textPaint);
        }
        paint.setColor(Color.GRAY);
        float axisY = top ? content.top : content.bottom;
        canvas.drawLine(content.left, axisY, content.right, axisY, paint);
    }

    /** Draws the bars or the line into {@link #content}, using xPos and yPos. */
    protected abstract void drawData(Canvas canvas);
}
