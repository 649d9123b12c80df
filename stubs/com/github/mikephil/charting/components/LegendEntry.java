// Stand-in for MPAndroidChart v3.1's LegendEntry (library not served here): one legend row, its label and colour.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry() {
    }
}
