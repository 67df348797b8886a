// Stand-in for MPAndroidChart's ViewPortHandler (chart renderer, not served): holds the zoom and drag
// matrix of a chart; a horizontal scale of 2 shows half of the points at a time.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    public float getScaleX() {
        matrix.getValues(values);
        return Math.max(1f, values[Matrix.MSCALE_X]);
    }

    public float getTransX() {
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Moves the content by dx, keeping it within [-(scale-1)*width, 0]. */
    public void dragX(float dx, float contentWidth) {
        float min = -(getScaleX() - 1f) * contentWidth;
        float trans = Math.max(min, Math.min(0f, getTransX() + dx));
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = trans;
        matrix.setValues(values);
    }
}
