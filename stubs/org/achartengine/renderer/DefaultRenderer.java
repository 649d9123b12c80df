// Stand-in for AChartEngine 1.1.0's DefaultRenderer (library not served here): keeps the chart settings and series renderers it is given.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each setter only stores its value and nothing reads it back, while AChartEngine's renderer has a
 * getter for each setting and its charts draw with them.
 */
public class DefaultRenderer implements Serializable {

    private String chartTitle = "";
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float legendTextSize;
    private int axesColor;
    private int labelsColor;
    private boolean showLabels;
    private boolean showLegend;
    private boolean showGrid;
    private boolean antialiasing;
    private boolean inScroll;
    private boolean panEnabled;
    private boolean zoomEnabled;
    private int[] margins;
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public void setChartTitleTextSize(float textSize) {
        this.chartTitleTextSize = textSize;
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        this.legendTextSize = textSize;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
