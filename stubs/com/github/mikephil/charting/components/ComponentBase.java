// Stand-in for MPAndroidChart's ComponentBase (chart renderer, not served): what the axes and the
// legend share: shown or not, text size in dp.
package com.github.mikephil.charting.components;

public class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
