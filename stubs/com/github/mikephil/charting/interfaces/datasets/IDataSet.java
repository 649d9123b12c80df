// Stand-in for MPAndroidChart v3.1's IDataSet (library not served here): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();
}
