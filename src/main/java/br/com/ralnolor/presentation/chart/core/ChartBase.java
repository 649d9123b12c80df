package br.com.ralnolor.presentation.chart.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Base class representing a chart.
 */
public abstract class ChartBase  {

    /**
     * Simple enumeration of supported chart sizes.
     */
    public enum ChartSize {
        MINI,
        SMALL,
        LARGE,
    }
    
    /** Reference to the application's context.  */
    protected Context mContext = null;
    
    /** Chart size. */
    protected ChartSize mSize = ChartSize.SMALL;
    
    /** Monitor for synchronized regions. */
    protected Object mMonitor = new Object();
    
    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size          must be of the enum type ChartSize
     */
    public ChartBase(Context context, ChartSize size) {
        mContext = context;
        mSize = size;
    }
    
    /**
     * Provides the chart's view, which could be of the type
     * GraphicalView or could be a TextView if no data is available.
     * 
     * @return  the chart's view.
     */
    public abstract View getChartView();
    
    /**
     * Checks the full screen permission. For an existing chart a click
     * listener showing the pro feature message is installed.
     * 
     * @param chart         the chart for which the full sceen permission
     *                      has to be checked
     * @return false if the chart exists, true otherwise
     */
    protected boolean hasFullScreenPermission(GraphicalView chart) {
        // Returns false for every non-null chart, after installing a listener that shows the pro
        // feature message; true only when chart is null.
        boolean hasPermission = true;
        if (chart != null) {
            hasPermission = false;
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (mMonitor) {
                        Toast.makeText(mContext, R.string.pro_feature_message, Toast.LENGTH_LONG).show();
                    };
                }
            });
        }
        return hasPermission;
    }
    
    /**
     * Sets the specific properties of the mini render.
     * 
     * @param renderer
     *            the renderer to configure
     */
    protected void setMiniViewProperties(DefaultRenderer renderer) {
        // getDimension gives scaled float pixels for text sizes; getDimensionPixelSize gives whole
        // pixels because setMargins takes an int array.
        float labelsSize =  mContext.getResources().getDimension(R.dimen.label_text_size_small);
        float legendSize =  mContext.getResources().getDimension(R.dimen.legend_text_size_small);
        float titleSize  =  mContext.getResources().getDimension(R.dimen.title_text_size_small);
        int margin_top    = mContext.getResources().getDimensionPixelSize(R.dimen.margin_top_small);
        int margin_left   = mContext.getResources().getDimensionPixelSize(R.dimen.margin_left_small);
        int margin_bottom = mContext.getResources().getDimensionPixelSize(R.dimen.margin_bottom_small);
        int margin_right  = mContext.getResources().getDimensionPixelSize(R.dimen.margin_right_small);
        
        renderer.setShowLabels(true);
        renderer.setShowLegend(false);
        renderer.setChartTitleTextSize(titleSize);
        renderer.setLabelsTextSize(labelsSize);
        renderer.setLegendTextSize(legendSize);
        renderer.setAntialiasing(true);
        renderer.setInScroll(true);
        // Array order is top, left, bottom, right.
        renderer.setMargins(new int[] {margin_top, margin_left, margin_bottom, margin_right });
    }
    
    /**
     * Sets the properties of the render for the small render.
     * 
     * @param renderer
     *            the renderer to configure
     */
    protected void setSmallViewProperties(DefaultRenderer renderer) {
        // Starts from the mini settings, including any subclass override of setMiniViewProperties,
        // then turns the legend on and sets the title.
        setMiniViewProperties(renderer);
        renderer.setShowLabels(true);
        renderer.setShowLegend(true);
        renderer.setChartTitle(getChartTitle());
    }
    
    /**
     * Sets the specific properties of the large render.
     * 
     * @param renderer
     *            the renderer to configure
     */
    protected void setLargeViewProperties(DefaultRenderer renderer) {
        // Only labels, legend, pan, zoom and margins change here; title size and antialiasing keep
        // the values set for the embedded size.
        float labelsSize =  mContext.getResources().getDimension(R.dimen.label_text_size_large);
        float legendSize =  mContext.getResources().getDimension(R.dimen.legend_text_size_large);
        int margin_top    = mContext.getResources().getDimensionPixelSize(R.dimen.margin_top_large);
        int margin_left   = mContext.getResources().getDimensionPixelSize(R.dimen.margin_left_large);
        int margin_bottom = mContext.getResources().getDimensionPixelSize(R.dimen.margin_bottom_large);
        int margin_right  = mContext.getResources().getDimensionPixelSize(R.dimen.margin_right_large);
        
        renderer.setShowLabels(true);
        renderer.setShowLegend(true);
        renderer.setPanEnabled(true);
        renderer.setZoomEnabled(true);
        renderer.setLabelsTextSize(labelsSize);
        renderer.setLegendTextSize(legendSize);
        renderer.setMargins(new int[] {margin_top, margin_left, margin_bottom, margin_right });
    }
    
    /**
     * Sets the properties of the renderer which are the same for all chart sizes.
     * 
     * @param renderer
     *            the renderer to configure
     */
    protected void preInitializeRenderer(DefaultRenderer renderer) {
        // common properties for all chart sizes
        renderer.setPanEnabled(false);
        // Pan and zoom start off for every size; only setLargeViewProperties turns them back on.
        renderer.setZoomEnabled(false);
        renderer.setShowGrid(true);
        renderer.setAxesColor(Color.DKGRAY);
        renderer.setLabelsColor(Color.LTGRAY);

        // chart specific properties depending on it's size 
        switch (mSize) {
            // A null mSize throws NullPointerException at this switch; the default branch treats
            // any constant added later as SMALL.
            case MINI : setMiniViewProperties(renderer);
                        break;
            case SMALL: setSmallViewProperties(renderer);
                        break;
            case LARGE: setLargeViewProperties(renderer);
                        break;
            default:    setSmallViewProperties(renderer);
                        break;
        }
    }

    /**
     * Provides the chart's title.
     * 
     * @return the chart's title
     */
    protected abstract String getChartTitle();
    
    /**
     * Provides a view to display a stand in for a chart with no data.
     * 
     * @return  view displaying a stand in for a chart
     */
    protected View getNoDataView() {
        TextView msgTextView = new TextView(mContext);
        msgTextView.setText(R.string.car_tab_cha_gallery_no_chart_data);
        msgTextView.setGravity(Gravity.CENTER);
        // The text fills the parent and is centered, so it takes the place the chart would have
        // occupied.
        msgTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return msgTextView;
    }
}
