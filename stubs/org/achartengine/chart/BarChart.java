// Stand-in for AChartEngine 1.1.0's BarChart (library not served here): only its bar layout types.
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}
