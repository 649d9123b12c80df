// Stand-in for AChartEngine 1.1.0's GraphicalView (library not served here): a plain view that keeps the chart's kind, dataset and renderer; it draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private final String chartType;
    private final Object dataset;
    private final DefaultRenderer renderer;

    GraphicalView(Context context, String chartType, Object dataset, DefaultRenderer renderer) {
        super(context);
        this.chartType = chartType;
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** The XYMultipleSeriesDataset, or the CategorySeries of a pie. */
    public Object getDataset() {
        return dataset;
    }

    public DefaultRenderer getRenderer() {
        return renderer;
    }
}
