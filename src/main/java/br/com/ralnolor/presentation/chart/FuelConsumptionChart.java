package br.com.ralnolor.presentation.chart;

import android.content.Context;
import android.graphics.Color;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.presentation.chart.core.TimeLineChartBase;
import br.com.ralnolor.util.MeasurementUnits;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * Time line of the fuel consumption measured at each full tank of the given refuelings, in the
 * consumption unit of the preferences.
 */
public class FuelConsumptionChart extends TimeLineChartBase {

    /** Refuelings of the period shown, in mileage order. */
    private List<Refueling> mRefuelings = null;

    /**
     * Constructs a new instance.
     * 
     * @param context      reference to the application context
     * @param size         must be of the enum type ChartSize
     * @param refuelings   the refuelings to chart
     */
    public FuelConsumptionChart(Context context, ChartBase.ChartSize size, List<Refueling> refuelings) {
        super(context, size);
        mRefuelings = refuelings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getChartTitle() {
        return mContext.getString(R.string.car_tab_cha_fuel_consumption_title);
    }

    /**
     * {@inheritDoc}
     * 
     * One point a full tank that closes an interval, as GasControlView shows it; a period
     * without any gives no series, hence the no data view.
     */
    @Override
    protected void buildChart(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer renderer) {
        MeasurementUnits units = new MeasurementUnits(mContext);
        RefuelingController controller = new RefuelingController(mContext);
        TimeSeries series = new TimeSeries(units.getConsumptionUnity());

        for (Refueling refueling : mRefuelings) {
            Float consumption = controller.getRefuelingCurrentMPG(refueling);
            if (consumption != null) {
                if (units.useEuropeanMPG()) {
                    consumption = units.metricToEuropeanMpg(consumption);
                } else if (units.useUKImperialMPG()) {
                    consumption = units.getUKImperialMpg(consumption);
                }
                series.add(refueling.getDate(), consumption);
            }
        }
        if (series.getItemCount() > 0) {
            XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
            seriesRenderer.setColor(Color.rgb(0, 150, 136));
            dataSet.addSeries(series);
            renderer.addSeriesRenderer(seriesRenderer);
            renderer.setYTitle(units.getConsumptionUnity());
        }
    }
}
