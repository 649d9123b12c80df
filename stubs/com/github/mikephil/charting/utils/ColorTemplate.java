// Stand-in for MPAndroidChart v3.1's ColorTemplate (library not served here): a preset list of colours; these values are this stand-in's own.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Five distinct colours, used in turn. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(211, 47, 47),
            Color.rgb(25, 118, 210),
            Color.rgb(56, 142, 60),
            Color.rgb(245, 124, 0),
            Color.rgb(123, 31, 162)
    };
}
