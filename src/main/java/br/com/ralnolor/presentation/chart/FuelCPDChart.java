package br.com.ralnolor.presentation.chart;

import android.content.Context;

import br.com.ralnolor.R;
import br.com.ralnolor.core.Summary;
import br.com.ralnolor.presentation.chart.core.BarChartBase;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.util.MeasurementUnits;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Bars of the lowest, average and highest fuel cost per distance of each fuel type, out of the
 * statistics of RefuelingController.buildRefuelingStatistics.
 */
public class FuelCPDChart extends BarChartBase {

    /** Keys of the statistics drawn, one series each, in this order. */
    private static final String[] CPD_KEYS = new String[] { "MinCpd", "AvgCpd", "MaxCpd" };

    /** Statistics a fuel type, as built by RefuelingController. */
    private HashMap<Integer, HashMap<String, Object>> mStatistics = null;

    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     * @param statistics   the refueling statistics, a map a fuel type
     */
    public FuelCPDChart(Context context, ChartBase.ChartSize size, HashMap<Integer, HashMap<String, Object>> statistics) {
        super(context, size);
        mStatistics = statistics;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChartTitle() {
        return mContext.getString(R.string.car_tab_cha_fuel_cpd_title, new MeasurementUnits(mContext).getDistanceUnityCode());
    }

    /**
     * {@inheritDoc}
     * 
     * The fuel types stand at x = 1, 2, ... in the order of car_tab_gas_fuel_type_array; a type
     * with no measured interval (an average of 0) and the totals entry are left out.
     */
    @Override
    protected void buildChart(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer) {
        String[] fuelTypes = mContext.getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
        String[] titles = mContext.getResources().getStringArray(R.array.car_tab_cha_fuel_cpd_series);
        XYSeries[] series = new XYSeries[CPD_KEYS.length];
        int x = 0;

        for (int i = 0; i < CPD_KEYS.length; i++) {
            series[i] = new XYSeries(titles[i]);
        }
        for (Integer fuelType : new TreeSet<Integer>(mStatistics.keySet())) {
            HashMap<String, Object> stats = mStatistics.get(fuelType);
            if (!Summary.FUEL_GLOBAL_TYPE_INDEX.equals(fuelType) && (Float) stats.get("AvgCpd") > 0) {
                x++;
                for (int i = 0; i < CPD_KEYS.length; i++) {
                    series[i].add(x, (Float) stats.get(CPD_KEYS[i]));
                }
                renderer.addXTextLabel(x, fuelTypes[fuelType]);
            }
        }
        if (x == 0) {
            return;
        }
        for (int i = 0; i < CPD_KEYS.length; i++) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(FuelDistributionChart.CHART_COLORS[i]);
            dataSet.addSeries(series[i]);
            renderer.addSeriesRenderer(seriesRenderer);
        }
        renderer.setXLabels(0);
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(x + 0.5);
        renderer.setYAxisMin(0);
    }
}
