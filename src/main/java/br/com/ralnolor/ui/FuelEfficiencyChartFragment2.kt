/*
 * Plots fuel efficiency against odometer as a line chart with one line per fuel, and shows a toast
 * with the reading when a point is tapped. onCreate unwraps the per-fuel series and the vehicle
 * from the arguments, onCreateView inflates the chart layout, and onViewCreated calls
 * populateChart. populateChart builds one LineDataSet per map entry, then attaches the data, the
 * styling and this fragment as the selection listener. Each point carries its Fuel as entry data,
 * so onValueSelected can format the value for that fuel's type.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import org.parceler.Parcels

class FuelEfficiencyChartFragment2 : BaseChartFragment(), OnChartValueSelectedListener {

    // Resolved once on first use and handed to the base fragment
    override val chart: LineChart by lazy { requireView().findViewById(R.id.chart) }

    /**
     * For each fuel, pairs of raw efficiency (first) and odometer reading (second). It is set in
     * onCreate and read by populateChart, so the arguments must be present before the view is
     * created.
     */
    private lateinit var fuelEfficiencyMap: Map<Fuel, List<ParcelablePair<Double, Int>>>
    private lateinit var vehicle: Vehicle

    private fun populateChart() {
        val dataSets = arrayListOf<LineDataSet>()
        // The index i is the entry's position in the map's iteration order and picks the line
        // color, so each fuel takes the next color of chartColors.
        fuelEfficiencyMap.entries.forEachIndexed { i, entry ->
            val (fuel, values) = entry
            val y = ArrayList<Entry>()
            values.forEach {
                val efficiency = uomHelper.convertEfficiency(
                    it.first,
                    vehicle,
                    fuel.type
                )
                // A pair (12.5, 45000) becomes an Entry at x = 45000f, with y equal to 12.5
                // converted for this vehicle and fuel type. The Fuel itself rides along as data
                // for onValueSelected.
                y.add(
                    Entry(
                        it.second.toFloat(),
                        efficiency.toFloat(),
                        fuel
                    )
                )
            }
            val unit = uomHelper.getEfficiencyUnit(vehicle, fuel.type)
            // This is the legend label: a fuel named Regular with a unit string of "km/l" gives
            // "Regular (km/l)".
            val title = "${fuel.name} ($unit)"
            val set = LineDataSet(y, title).also {
                styleLineDataSet(it)
                it.setDrawValues(false)
                it.setColor(chartColors[i])
                // This runs after setColor, so the point circles take the same color as the line.
                it.setCircleColor(it.getColor())
            }

            dataSets.add(set)
        }

        requireView().findViewById<LineChart>(R.id.chart).apply {
            xAxis.apply {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
            }
            axisLeft.apply {
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
            }
            styleLegend(legend)
            styleLineChart(this)
            // This replaces any earlier chart data with the sets built above.
            data = LineData(dataSets)
            description.setEnabled(false)
            setOnChartValueSelectedListener(this@FuelEfficiencyChartFragment2)
            // The Y values animate in over 1400 ms.
            animateY(1400)
        }
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
        // The cast holds because populateChart stores the Fuel as each entry's data.
        val fuel = entry.data as Fuel

        val odometerLabel = getString(
            R.string.odometer,
            uomHelper.getDistanceShort(vehicle)
        )
        // x holds the odometer reading as a float, which is truncated back to a whole number for
        // display.
        val odometerValue = entry.x.toInt()
        val efficiencyValue = uomHelper.formatEfficiency(
            entry.y.toDouble(),
            vehicle,
            fuel.type
        )
        val efficiencyLabel = getString(R.string.efficiency)
        val message =
            "$odometerLabel: $odometerValue\n$efficiencyLabel: $efficiencyValue"
        // The toast is skipped when the fragment is no longer attached, since there is then no
        // context to show it.
        context?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { sceneBundle ->
            fuelEfficiencyMap = Parcels.unwrap(sceneBundle.getParcelable(ARG_DATA))
            vehicle = Parcels.unwrap(sceneBundle.getParcelable(ARG_VEHICLE))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chart_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateChart()
    }

    override fun onNothingSelected() {
        // Do nothing!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
