// Stand-in for MPAndroidChart v3.1's Legend (library not served here): keeps the custom rows and placement the app sets.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private final List<LegendEntry> customEntries = new ArrayList<>();
    private boolean custom;
    private boolean wordWrapEnabled;

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    /** Whether rows that do not fit on one line continue on the next. */
    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    /** Replaces the rows the chart would list from its data sets with the given ones. */
    public void setCustom(List<LegendEntry> entries) {
        customEntries.clear();
        customEntries.addAll(entries);
        custom = true;
    }

    public boolean isLegendCustom() {
        return custom;
    }

    /** The custom rows, in the order given; empty when none were set. */
    public LegendEntry[] getEntries() {
        return customEntries.toArray(new LegendEntry[0]);
    }
}
