// Stand-in for AChartEngine 1.1.0's ChartFactory (library not served here): views and intents that keep the dataset and renderer they are given; the intents open GraphicalActivity.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.Serializable;

public class ChartFactory {

    private static final String LINE = "line";
    private static final String BAR = "bar";
    private static final String PIE = "pie";
    private static final String TIME = "time";

    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, LINE, dataset, renderer);
    }

    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String activityTitle) {
        return getChartIntent(context, LINE, dataset, renderer, activityTitle);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // The bar type is ignored here, unlike AChartEngine, which lays the bars out by it.
        return new GraphicalView(context, BAR, dataset, renderer);
    }

    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type, String activityTitle) {
        // The bar type is not put in the intent, so the opened activity cannot lay the bars out by
        // it.
        return getChartIntent(context, BAR, dataset, renderer, activityTitle);
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, PIE, dataset, renderer);
    }

    public static Intent getPieChartIntent(Context context, CategorySeries dataset, DefaultRenderer renderer, String activityTitle) {
        return getChartIntent(context, PIE, dataset, renderer, activityTitle);
    }

    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        // The date format is ignored here, unlike AChartEngine, which labels the time axis with
        // it.
        return new GraphicalView(context, TIME, dataset, renderer);
    }

    public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format, String activityTitle) {
        return getChartIntent(context, TIME, dataset, renderer, activityTitle);
    }

    private static Intent getChartIntent(Context context, String type, Serializable dataset, DefaultRenderer renderer, String activityTitle) {
        Intent intent = new Intent(context, GraphicalActivity.class);
        intent.putExtra(GraphicalActivity.TYPE, type);
        intent.putExtra(GraphicalActivity.DATASET, dataset);
        intent.putExtra(GraphicalActivity.RENDERER, renderer);
        intent.putExtra(GraphicalActivity.TITLE, activityTitle);
        return intent;
    }
}
