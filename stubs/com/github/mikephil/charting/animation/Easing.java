// Stand-in for MPAndroidChart v3.1's Easing (library not served here): the easing curve the app passes to animateY.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /** Quadratic ease in the first half, quadratic ease out in the second. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            if (t < 0.5f) {
                return 2f * t * t;
            }
            float u = 1f - t;
            return 1f - 2f * u * u;
        }
    };
}
