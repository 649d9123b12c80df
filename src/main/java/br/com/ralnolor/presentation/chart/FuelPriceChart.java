package br.com.ralnolor.presentation.chart;

import android.content.Context;

import br.com.ralnolor.R;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.presentation.chart.core.TimeLineChartBase;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.TreeMap;

/**
 * Time line of the price per unit paid at each refueling, one line a fuel type.
 */
public class FuelPriceChart extends TimeLineChartBase {

    /** Refuelings of the period shown, in mileage order. */
    private List<Refueling> mRefuelings = null;

    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     * @param refuelings   the refuelings to chart
     */
    public FuelPriceChart(Context context, ChartBase.ChartSize size, List<Refueling> refuelings) {
        super(context, size);
        mRefuelings = refuelings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChartTitle() {
        return mContext.getString(R.string.car_tab_cha_fuel_price_title);
    }

    /**
     * {@inheritDoc}
     * 
     * The lines follow the order of car_tab_gas_fuel_type_array and take their colours from
     * CHART_COLORS in that order.
     */
    @Override
    protected void buildChart(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer) {
        String[] fuelTypes = mContext.getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
        TreeMap<Integer, TimeSeries> seriesByType = new TreeMap<Integer, TimeSeries>();

        for (Refueling refueling : mRefuelings) {
            TimeSeries series = seriesByType.get(refueling.getFuelType());
            if (series == null) {
                series = new TimeSeries(fuelTypes[refueling.getFuelType()]);
                seriesByType.put(refueling.getFuelType(), series);
            }
            series.add(refueling.getDate(), refueling.getPrice());
        }
        int idx = 0;
        for (TimeSeries series : seriesByType.values()) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(FuelDistributionChart.CHART_COLORS[idx++ % FuelDistributionChart.CHART_COLORS.length]);
            dataSet.addSeries(series);
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }
}
