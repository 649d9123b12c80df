// Stand-in for AChartEngine 1.1.0's XYSeriesRenderer (library not served here): the renderer of one XY series.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
