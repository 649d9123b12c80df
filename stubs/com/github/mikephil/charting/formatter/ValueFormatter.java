// Stand-in for MPAndroidChart v3.1's ValueFormatter (library not served here): turns a value or axis position into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The label for a value; this plain form prints the number. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
