// Stand-in for MPAndroidChart's ColorTemplate (chart renderer, not served): a set of soft colours for
// bars and slices.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(150, 214, 140), Color.rgb(255, 226, 130), Color.rgb(255, 186, 120),
            Color.rgb(140, 200, 240), Color.rgb(240, 160, 180)
    };
}
