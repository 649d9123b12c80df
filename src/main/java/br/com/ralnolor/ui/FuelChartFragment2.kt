/*
 * Draws a line chart of one vehicle's cost per distance against odometer, with one line per fuel,
 * and shows the chosen point's values in a toast. onCreate unwraps the fuel map and vehicle from
 * the arguments with Parceler. onViewCreated then builds the data sets and applies the styling
 * inherited from BaseChartFragment. Selecting a point calls onValueSelected, which formats its
 * coordinates with uomHelper.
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
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class FuelChartFragment2 : BaseChartFragment(), OnChartValueSelectedListener {

    // Looked up in the current view on each read of chart.
    private val chartLazy get() = requireView().findViewById<LineChart>(R.id.chart)

    /**
     * Both fields are set only when arguments exist; reading them without that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vehicle: Vehicle
    private lateinit var fuelCpdMap: Map<Fuel, List<ParcelablePair<Double, Int>>>

    /**
     * Each fuel gets the colour at its position in the map's iteration order.
     */
    private fun populateChart() {
        val dataSets = mutableListOf<LineDataSet>()

        fuelCpdMap.entries.forEachIndexed { i, fuelListEntry ->
            val fuel = fuelListEntry.key
            val fuelList = fuelListEntry.value

            // A pair (0.35, 12000) becomes the point x = 12000 odometer, y = 0.35 cost per
            // distance, carrying the fuel as entry data.
            val costPerDistance = fuelList.map {
                Entry(it.second.toFloat(), it.first.toFloat(), fuel)
            }

            val costPerDistanceDataSet = LineDataSet(
                    costPerDistance,
                fuel.name
            )

            styleLineDataSet(costPerDistanceDataSet)
            costPerDistanceDataSet.setDrawValues(false)
            costPerDistanceDataSet.setColor(chartColors[i])
            // Circles take the line colour just set.
            costPerDistanceDataSet.setCircleColor(costPerDistanceDataSet.getColor())
            dataSets.add(costPerDistanceDataSet)
        }

        chart.apply {
            xAxis.apply {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
            }
            axisLeft.apply {
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
            }

            legend.apply { styleLegend(this) }

            styleLineChart(this)

            val lineData = LineData(dataSets.toList())
            data = lineData

            description.setEnabled(false)
            // Selecting a point calls onValueSelected on this fragment.
            setOnChartValueSelectedListener(this@FuelChartFragment2)
            // Values rise from the axis over 1,400 ms.
            animateY(1_400)
        }


    }

    /**
     * The odometer is x truncated toward zero. For example, x = 12000.7 shows as 12000, followed
     * by y formatted as a price per distance unit.
     */
    override fun onValueSelected(entry: Entry, h: Highlight) {
        val odometer = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        val odometerValue = entry.x.toInt().toString()

        val pricePerDistance = uomHelper.formatPrice(entry.y.toDouble())
        val pricePerDistanceTitle = getString(
            R.string.refueling_view_price_per_distance,
            uomHelper.getDistanceShort(vehicle)
        )

        val message = "$odometer: $odometerValue\n" +
                "$pricePerDistanceTitle: $pricePerDistance"

        // With the fragment detached, context is null and no toast appears.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onNothingSelected() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            fuelCpdMap = org.parceler.Parcels.unwrap(it.getParcelable("arg_data"))
            vehicle = org.parceler.Parcels.unwrap(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chart_line, container, /* attachToParent */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateChart()
    }

    /**
     * Each read calls findViewById again, so the view must exist.
     */
    override val chart: LineChart
        get() = chartLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
