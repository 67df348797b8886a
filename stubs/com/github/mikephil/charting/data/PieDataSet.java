// Stand-in for MPAndroidChart's PieDataSet (chart renderer, not served): slices and the gap between
// them (dp).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    private float sliceSpace;
    private float selectionShift = 12f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** Kept for a selected slice; the stand-in pie selects nothing. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
