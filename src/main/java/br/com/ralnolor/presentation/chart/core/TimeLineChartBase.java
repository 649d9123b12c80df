package br.com.ralnolor.presentation.chart.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base class for diagrams, which are using a time line.
 */
public abstract class TimeLineChartBase extends LineChartBase {
    
    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size          must be of the enum type ChartSize
     */
    public TimeLineChartBase(Context context, ChartBase.ChartSize size) {
        super(context, size);
    }
    
    /**
     * Builds the chart according to the pre-initialized renderer.
     * The time line chart is build and provided as a view.
     * @return the view to display the chart
     */
    @Override
    public View getChartView() {

        // Initialize the renderer and fill it with all properties 
        preInitializeRenderer(mRenderer);
        // Defaults first, then buildChart, so the subclass can override them and fill the series
        // before the count check.
        buildChart(mDataSet, mRenderer);
        
        // Create the view to display the chart or a no data view
        View view;
        
        if (mDataSet != null && mDataSet.getSeriesCount() > 0) {
            // MM/yy formats x values as two-digit month and year; the full-screen intent uses the
            // same pattern so both displays match.
            GraphicalView chart = ChartFactory.getTimeChartView(mContext, mDataSet, mRenderer, "MM/yy");
            view = chart;
            buildFullScreenIntent(chart, mDataSet, mRenderer, getChartTitle());
        } else {
            view = getNoDataView();
        }
        return view;
    }

    /**
     * {@inheritDoc}
     * 
     * This implementation is based on a time series.
     */
    @Override
    public void buildFullScreenIntent(GraphicalView chart, final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer, final String title) {
        if (hasFullScreenPermission(chart)) {
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (mMonitor) {
                        // Large settings go into the shared renderer before the time chart intent
                        // is built from it.
                        setLargeViewProperties(renderer);
                        Intent i = ChartFactory.getTimeChartIntent(mContext, dataset, renderer, "MM/yy", title);
                        mContext.startActivity(i);
                    };
                }
            });
        }
    }
}
