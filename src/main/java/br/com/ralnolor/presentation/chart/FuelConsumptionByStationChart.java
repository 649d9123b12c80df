package br.com.ralnolor.presentation.chart;

import android.content.Context;
import android.text.TextUtils;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.presentation.chart.core.BarChartBase;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.util.MeasurementUnits;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bars of the average fuel consumption measured at the full tanks of each gas station, in the
 * consumption unit of the preferences. A full tank counts for the station where it was filled.
 */
public class FuelConsumptionByStationChart extends BarChartBase {

    /** Refuelings of the period shown, in mileage order. */
    private List<Refueling> mRefuelings = null;

    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     * @param refuelings   the refuelings to chart
     */
    public FuelConsumptionByStationChart(Context context, ChartBase.ChartSize size, List<Refueling> refuelings) {
        super(context, size);
        mRefuelings = refuelings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChartTitle() {
        return mContext.getString(R.string.car_tab_cha_consumption_by_station_title);
    }

    /**
     * {@inheritDoc}
     * 
     * The bars stand at x = 1, 2, ... in the stations' alphabetical order, labelled with their
     * names; a full tank without a station counts under the "not available" text.
     */
    @Override
    protected void buildChart(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer) {
        MeasurementUnits units = new MeasurementUnits(mContext);
        RefuelingController controller = new RefuelingController(mContext);
        // Per station: [0] sum of the consumptions, [1] their count.
        TreeMap<String, float[]> byStation = new TreeMap<String, float[]>(String.CASE_INSENSITIVE_ORDER);

        for (Refueling refueling : mRefuelings) {
            Float consumption = controller.getRefuelingCurrentMPG(refueling);
            if (consumption != null) {
                String station = TextUtils.isEmpty(refueling.getGasStation()) ? mContext.getString(R.string.not_avaliable)
                        : refueling.getGasStation();
                float[] sums = byStation.get(station);
                if (sums == null) {
                    sums = new float[2];
                    byStation.put(station, sums);
                }
                sums[0] += consumption;
                sums[1]++;
            }
        }
        if (byStation.isEmpty()) {
            return;
        }
        XYSeries series = new XYSeries(units.getConsumptionUnity());
        int x = 0;
        for (Map.Entry<String, float[]> entry : byStation.entrySet()) {
            float average = entry.getValue()[0] / entry.getValue()[1];
            if (units.useEuropeanMPG()) {
                average = units.metricToEuropeanMpg(average);
            } else if (units.useUKImperialMPG()) {
                average = units.getUKImperialMpg(average);
            }
            series.add(++x, average);
            renderer.addXTextLabel(x, entry.getKey());
        }
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(FuelDistributionChart.CHART_COLORS[0]);
        dataSet.addSeries(series);
        renderer.addSeriesRenderer(seriesRenderer);
        renderer.setXLabels(0);
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(x + 0.5);
        renderer.setYAxisMin(0);
        renderer.setYTitle(units.getConsumptionUnity());
    }
}
