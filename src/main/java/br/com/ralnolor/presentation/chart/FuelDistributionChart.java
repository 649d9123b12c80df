package br.com.ralnolor.presentation.chart;

import android.content.Context;
import android.graphics.Color;

import br.com.ralnolor.R;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.presentation.chart.core.PieChartBase;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pie of the fuel volume put in the tank, one slice a fuel type.
 */
public class FuelDistributionChart extends PieChartBase {

    /** Colours of the slices, bars and lines of the fuel charts, taken in turn. */
    static final int[] CHART_COLORS = new int[] { Color.rgb(0, 150, 136), Color.rgb(255, 152, 0),
            Color.rgb(63, 81, 181), Color.rgb(233, 30, 99), Color.rgb(139, 195, 74), Color.rgb(121, 85, 72),
            Color.rgb(0, 188, 212) };

    /** Refuelings of the period shown. */
    private List<Refueling> mRefuelings = null;

    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     * @param refuelings   the refuelings to chart
     */
    public FuelDistributionChart(Context context, ChartBase.ChartSize size, List<Refueling> refuelings) {
        super(context, size);
        mRefuelings = refuelings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChartTitle() {
        return mContext.getString(R.string.car_tab_cha_fuel_distribution_title);
    }

    /**
     * {@inheritDoc}
     * 
     * The slices follow the order of car_tab_gas_fuel_type_array.
     */
    @Override
    protected void buildChart(CategorySeries dataSet, DefaultRenderer renderer) {
        String[] fuelTypes = mContext.getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
        TreeMap<Integer, Float> volumeByType = new TreeMap<Integer, Float>();

        for (Refueling refueling : mRefuelings) {
            Float volume = volumeByType.get(refueling.getFuelType());
            volumeByType.put(refueling.getFuelType(), (volume != null ? volume : 0f) + refueling.getVolume());
        }
        int idx = 0;
        for (Map.Entry<Integer, Float> entry : volumeByType.entrySet()) {
            SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
            seriesRenderer.setColor(CHART_COLORS[idx++ % CHART_COLORS.length]);
            dataSet.add(fuelTypes[entry.getKey()], entry.getValue());
            renderer.addSeriesRenderer(seriesRenderer);
        }
    }
}
