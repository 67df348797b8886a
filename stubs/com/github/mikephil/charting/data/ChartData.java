// Stand-in for MPAndroidChart's ChartData (chart renderer, not served): the x labels and the data set
// of one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final T dataSet;

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /** The number of x positions: the labels, or the entries when there are more of them. */
    public int getXValCount() {
        int n = xVals.size();
        for (Entry e : dataSet.getYVals()) {
            n = Math.max(n, e.getXIndex() + 1);
        }
        return n;
    }

    public T getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : dataSet.getYVals()) {
            min = Math.min(min, e.getVal());
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : dataSet.getYVals()) {
            max = Math.max(max, e.getVal());
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
