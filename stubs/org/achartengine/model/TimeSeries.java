// Stand-in for AChartEngine 1.1.0's TimeSeries (library not served here): an XYSeries whose x is a date in milliseconds.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
