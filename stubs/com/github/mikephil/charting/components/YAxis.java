// Stand-in for MPAndroidChart v3.1's YAxis (library not served here): keeps the top space on top of the axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float spaceTop = 10f;

    /** Space above the highest value, in percent of the axis range. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }
}
