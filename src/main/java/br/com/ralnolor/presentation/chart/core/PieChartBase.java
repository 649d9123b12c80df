package br.com.ralnolor.presentation.chart.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Base class for diagrams using a category series.
 */
public abstract class PieChartBase extends ChartBase {

    /** Data set used by the chart. */
    private CategorySeries  mDataSet  = null;
    
    /** Renderer used by the chart. */
    private DefaultRenderer mRenderer = null;
    
    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size          must be of the enum type ChartSize
     */
    public PieChartBase(Context context, ChartBase.ChartSize size) {
        super(context, size);
        // Private, so subclasses reach the dataset and renderer only through the parameters of
        // buildChart.
        mDataSet  = new CategorySeries("");
        mRenderer = new DefaultRenderer();
    }

    /**
     * Builds the chart according to the pre-initialized renderer.
     * The pie chart is build and provided as a view.
     * @return the view to display the chart
     */
    @Override
    public View getChartView() {

        // Initialize the renderer and fill it with all properties 
        preInitializeRenderer(mRenderer);
        // Defaults first, then buildChart, so the subclass can override them and fill the series
        // before the item count is checked.
        buildChart(mDataSet, mRenderer);
        
        // Create the view to display the chart or a no data view
        View view;
        
        // Pie data is counted by items, not series; zero items shows the no-data text.
        if (mDataSet != null && mDataSet.getItemCount() > 0) {
            GraphicalView chart = ChartFactory.getPieChartView(mContext, mDataSet, mRenderer);
            view = chart;
            buildFullScreenIntent(chart, mDataSet, mRenderer, getChartTitle());
        } else {
            view = getNoDataView();
        }
        return view;
    }

    /**
     * Installs a click listener on the chart which opens it in full screen.
     * 
     * @param chart    the chart view
     * @param dataset  dataset of the chart
     * @param renderer renderer of the chart
     * @param title    title of the chart
     */
    public void buildFullScreenIntent(GraphicalView chart, final CategorySeries dataset, final DefaultRenderer renderer, final String title) {
        // The full-screen listener replaces the pro feature listener only when
        // hasFullScreenPermission returns true.
        if (hasFullScreenPermission(chart)) {
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (mMonitor) {
                        // Only the base large settings apply; a plain DefaultRenderer needs no XY
                        // cast.
                        setLargeViewProperties(renderer);
                        Intent i = ChartFactory.getPieChartIntent(mContext, dataset, renderer, title);
                        mContext.startActivity(i);
                    };
                }
            });
        }
    }
    
    /**
     * (Re-)Builds the chart. 
     * 
     * This is the core method of a chart. All necessary building blocks have to be
     * initialized based on the chart's size.
     * 
     * @param dataSet  dataset of this chart
     * @param renderer renderer for this chart
     */
    protected abstract void buildChart(CategorySeries dataSet, DefaultRenderer renderer);
}
