// Stand-in for MPAndroidChart's YAxis (chart renderer, not served): the value range of the chart and
// its labels.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float customMin = Float.NaN;
    private float customMax = Float.NaN;
    private int labelCount = 6;
    private boolean startAtZero = true;
    private float spaceTop = 10f;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** Room above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** The lowest value shown: the one set, else 0 or the data minimum. */
    public float getAxisMin(float dataMin) {
        if (!Float.isNaN(customMin)) {
            return customMin;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown: the one set, else the data maximum plus spaceTop. */
    public float getAxisMax(float dataMax, float axisMin) {
        float max = !Float.isNaN(customMax) ? customMax : dataMax + (dataMax - axisMin) * spaceTop / 100f;
        return max > axisMin ? max : axisMin + 1f;
    }
}
