package br.com.ralnolor.presentation.chart.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base class for bar charts.
 */
public abstract class BarChartBase extends LineChartBase {
    
    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     */
    public BarChartBase(Context context, ChartBase.ChartSize size) {
        super(context, size);
    }
    
    @Override
    /**
     * Builds the chart according to the pre-initialized renderer.
     * The bar chart is build and provided as a view.
     * @return the view to display the chart
     */
    public View getChartView() {

        // Initialize the renderer and fill it with all properties
        preInitializeRenderer(mRenderer);
        // Renderer defaults are applied before buildChart so the subclass can override them, and
        // the dataset is checked only after buildChart has filled it.
        buildChart(mDataSet, mRenderer);
        
        View view;
    
        // No series shows the no-data text, and no click listener is installed.
        if (mDataSet != null && mDataSet.getSeriesCount() > 0) {
            // DEFAULT bar type is used here and in the full-screen intent, so both displays lay
            // bars out the same way.
            GraphicalView chart = ChartFactory.getBarChartView(mContext, mDataSet, mRenderer, BarChart.Type.DEFAULT);
            view = chart;
            buildFullScreenIntent(chart, mDataSet, mRenderer, getChartTitle());
        } else {
            view = getNoDataView();
        }
        
        return view;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void buildFullScreenIntent(GraphicalView chart, final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer, final String title) {
        if (hasFullScreenPermission(chart)) {
            // A view keeps one click listener, so this replaces the pro feature listener set by
            // hasFullScreenPermission.
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (mMonitor) {
                        // Large settings are written into the renderer the embedded chart also
                        // uses, before the intent takes it.
                        setLargeViewProperties(renderer);
                        Intent i = ChartFactory.getBarChartIntent(mContext, dataset, renderer, BarChart.Type.DEFAULT, title);
                        mContext.startActivity(i);
                    };
                }
            });
        }
    }
}
