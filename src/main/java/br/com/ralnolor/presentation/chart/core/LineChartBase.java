package br.com.ralnolor.presentation.chart.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.ralnolor.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base class for line charts using a multiple XY series data set.
 */
public abstract class LineChartBase extends ChartBase {
    
    /** Data set used by the chart. */
    protected XYMultipleSeriesDataset mDataSet = null;
    
    /** Renderer used by the chart. */
    protected XYMultipleSeriesRenderer mRenderer = null;
    
    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size          must be of the enum type ChartSize
     */
    public LineChartBase(Context context, ChartBase.ChartSize size) {
        super(context, size);
        // Both are created once per chart and reused by every getChartView call and by the
        // full-screen intent.
        mDataSet  = new XYMultipleSeriesDataset();
        mRenderer = new XYMultipleSeriesRenderer();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setMiniViewProperties(DefaultRenderer renderer) {
        super.setMiniViewProperties(renderer);
        // The cast requires an XYMultipleSeriesRenderer; mRenderer is declared as one, any other
        // DefaultRenderer throws ClassCastException.
        XYMultipleSeriesRenderer myRenderer = (XYMultipleSeriesRenderer) renderer;
        float axisSize =  mContext.getResources().getDimension(R.dimen.axis_text_size_small);
        myRenderer.setAxisTitleTextSize(axisSize);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setLargeViewProperties(DefaultRenderer renderer) {
        super.setLargeViewProperties(renderer);
        XYMultipleSeriesRenderer myRenderer = (XYMultipleSeriesRenderer) renderer;
        float axisSize =  mContext.getResources().getDimension(R.dimen.axis_text_size_large);
        // Enables pan and zoom on both axes, on top of the global flags set by the base method.
        myRenderer.setPanEnabled(true, true);
        myRenderer.setZoomEnabled(true, true);
        myRenderer.setAxisTitleTextSize(axisSize);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void preInitializeRenderer(DefaultRenderer renderer) {
        // The base method runs the size switch first, so the per-axis pan and zoom below end up
        // off for every size, LARGE included; the full-screen listener turns them on again through
        // setLargeViewProperties.
        super.preInitializeRenderer(renderer);
        ((XYMultipleSeriesRenderer)renderer).setPanEnabled(false, false);
        ((XYMultipleSeriesRenderer)renderer).setZoomEnabled(false, false);
    }

    /**
     * Builds the chart according to the pre-initialized renderer.
     * The line chart is build and provided as a view.
     * @return the view to display the chart
     */
    @Override
    public View getChartView() {

        // Initialize the renderer and fill it with all properties 
        preInitializeRenderer(mRenderer);
        // buildChart runs on every call, on the same dataset and renderer, after the defaults so
        // it can override them.
        buildChart(mDataSet, mRenderer);
        
        // Create the view to display the chart or a no data view
        View view;
        
        // The chart view and its click listener are made only when at least one series exists;
        // otherwise the no-data text is returned.
        if (mDataSet != null && mDataSet.getSeriesCount() > 0) {
            GraphicalView chart = ChartFactory.getLineChartView(mContext, mDataSet, mRenderer);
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
    public void buildFullScreenIntent(GraphicalView chart, final XYMultipleSeriesDataset dataset, final XYMultipleSeriesRenderer renderer, final String title) {
        if (hasFullScreenPermission(chart)) {
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (mMonitor) {
                        // Large settings are written into the same renderer the embedded chart
                        // uses, then the intent carries that renderer.
                        setLargeViewProperties(renderer);
                        Intent i = ChartFactory.getLineChartIntent(mContext, dataset, renderer, title);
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
    protected abstract void buildChart(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer);
}
