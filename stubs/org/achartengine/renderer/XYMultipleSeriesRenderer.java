// Stand-in for AChartEngine 1.1.0's XYMultipleSeriesRenderer (library not served here): keeps the axis settings and text labels of an XY chart.
package org.achartengine.renderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Only getXTextLabel reads a value back in this stub; AChartEngine offers a getter for each axis
 * setting.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private String yTitle = "";
    private float axisTitleTextSize;
    private int xLabels = 5;
    private double xAxisMin = Double.MAX_VALUE;
    private double xAxisMax = -Double.MAX_VALUE;
    private double yAxisMin = Double.MAX_VALUE;
    private boolean panXEnabled;
    private boolean panYEnabled;
    private boolean zoomXEnabled;
    private boolean zoomYEnabled;
    private final Map<Double, String> xTextLabels = new HashMap<Double, String>();

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public void setAxisTitleTextSize(float textSize) {
        this.axisTitleTextSize = textSize;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        this.zoomXEnabled = enabledX;
        this.zoomYEnabled = enabledY;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }
}
