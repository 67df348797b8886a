// Stand-in for MPAndroidChart's LineDataSet (chart renderer, not served): how the line and its points
// are drawn (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Keeps a line chart's drawing settings as plain fields with setters and getters;
 * setCubicIntensity clamps its value to 0.05..1, so 2 becomes 1 and 0 becomes 0.05.
 */
public class LineDataSet extends DataSet<Entry> {
    private int circleColor = Color.rgb(140, 200, 240);
    private float circleRadius = 4f;
    private float cubicIntensity = 0.2f;
    private boolean drawCircleHole = true;
    private boolean drawCircles = true;
    private boolean drawCubic;
    private boolean drawFilled;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Kept for a highlighted point; the stand-in charts highlight nothing. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
