/*
 * Draws efficiency against odometer as a line chart with one line per fuel type, keyed by an
 * integer type rather than a Fuel object, and toasts the details of a tapped point. onCreate
 * unwraps the per-type series and the vehicle from the arguments, and onCreateView inflates the
 * chart layout. onViewCreated then calls populateChart, which builds one styled LineDataSet per
 * type and registers this fragment as the selection listener. The Int type is stored on every
 * point, so onValueSelected can format the value with the same type.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.ralnolor.R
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

class TypeEfficiencyChartFragment : BaseChartFragment(), OnChartValueSelectedListener {
    // Resolved once on first use and handed to the base fragment
    override val chart: LineChart by lazy { requireView().findViewById(R.id.chart) }

    /**
     * Maps each fuel type code to pairs of raw efficiency (first) and odometer reading (second).
     * The code also indexes R.array.fuel_types, so it must lie within that array's bounds.
     */
    private lateinit var typeEfficiencyMap: Map<Int, List<ParcelablePair<Double, Int>>>
    private lateinit var vehicle: Vehicle

    private fun populateChart() {
        val dataSets = arrayListOf<LineDataSet>()

        // The map's iteration order decides both the line order and the color each line takes from
        // chartColors.
        typeEfficiencyMap.entries.forEachIndexed { i, entry ->
            val (fuelType, values) = entry
            val y = ArrayList<Entry>()
            values.forEach {
                val efficiency = uomHelper.convertEfficiency(
                    it.first,
                    vehicle,
                    fuelType
                )
                // For the pair (9.8, 120000) and type 1, the point sits at x = 120000f and y = 9.8
                // converted for type 1, with 1 boxed as its data.
                y.add(
                    Entry(
                        it.second.toFloat(),
                        efficiency.toFloat(),
                        fuelType
                    )
                )
            }
            // The name is taken from the string array by position, so type 0 takes the first item.
            val fuelTypes = resources.getStringArray(R.array.fuel_types)
            val fuelName = fuelTypes[fuelType]
            val unit = uomHelper.getEfficiencyUnit(vehicle, fuelType)
            val title = "$fuelName ($unit)"
            val set = LineDataSet(y, title).also {
                styleLineDataSet(it)
                it.setDrawValues(false)
                it.setColor(chartColors[i])
                // The color is read after setColor, so the circles match the line.
                it.setCircleColor(it.color)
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
            // This replaces any earlier data with the sets built above.
            data = LineData(dataSets)
            description.setEnabled(false)
            setOnChartValueSelectedListener(this@TypeEfficiencyChartFragment)
            animateY(1400)
        }
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {

        val odometerLabel = getString(
            R.string.odometer,
            uomHelper.getDistanceShort(vehicle)
        )
        // The odometer reading is cut to an integer.
        val odometerValue = entry.x.toInt()
        // entry.data is the boxed type stored in populateChart, so the cast to Int holds.
        val efficiencyValue = uomHelper.formatEfficiency(
            entry.y.toDouble(),
            vehicle,
            entry.data as Int
        )
        val efficiencyLabel = getString(R.string.efficiency)
        val message =
            "$odometerLabel: $odometerValue\n$efficiencyLabel: $efficiencyValue"
        // Without an attached context, no toast is shown.
        context?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both lateinit fields stay unset, and populateChart throws when it
        // reads them.
        arguments?.let { sceneBundle ->
            typeEfficiencyMap = Parcels.unwrap(sceneBundle.getParcelable(ARG_DATA))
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

    override fun onNothingSelected() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
