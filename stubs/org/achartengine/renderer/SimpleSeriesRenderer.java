// Stand-in for AChartEngine 1.1.0's SimpleSeriesRenderer (library not served here): the colour of one series or slice.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

    private int color;

    public void setColor(int color) {
        this.color = color;
    }
}
