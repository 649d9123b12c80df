// Stand-in for MPAndroidChart v3.1's PercentFormatter (library not served here): labels a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/**
 * Without a chart the value is taken to be a percentage already and gets " %" appended. With a pie
 * chart the sign is added only while that chart shows percent values.
 */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter() {
        this.pieChart = null;
    }

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        String number = format.format(value);
        if (pieChart != null && !pieChart.isUsePercentValuesEnabled()) {
            return number;
        }
        return number + " %";
    }
}
