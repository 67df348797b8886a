// Stand-in for MPAndroidChart's Easing (chart renderer, not served): the easing curves the chart
// animations are given.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad;

        /** Maps the animation's time fraction (0..1) to its progress (0..1). */
        public float apply(float t) {
            return t < 0.5f ? 2f * t * t : 1f - (2f - 2f * t) * (2f - 2f * t) / 2f;
        }
    }
}
