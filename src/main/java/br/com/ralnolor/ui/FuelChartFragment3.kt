/*
 * Shows how the refuelings passed in the fragment arguments split by fuel, as a pie chart of
 * summed volumes. onCreate unwraps the refueling list, and once the view exists onViewCreated
 * calls setupChart, which totals each fuel's volume, builds the percent-formatted data set and a
 * custom legend, and animates the chart. Each slice carries its Fuel as entry data, so tapping a
 * slice lets onValueSelected write that fuel's name and volume into the chart centre.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class FuelChartFragment3 : BaseChartFragment(), OnChartValueSelectedListener {

    /**
     * Looks the chart up in the inflated view on first access, so chart must not be read before
     * onCreateView has returned.
     */
    private val chartLazy: Lazy<PieChart> = lazy {
        requireView().findViewById(R.id.chart)
    }
    override val chart: PieChart
        get() = chartLazy.value

    private lateinit var refuelingList: List<Refueling>

    private fun setupChart() {
        val chart = requireView().findViewById<PieChart>(R.id.chart).apply {
            // With percent values on, slice labels show shares of the total, so volumes 50 and 150
            // display as 25% and 75%.
            setUsePercentValues(true)
            description.setEnabled(false)
        }

        // Fuels without any volume yet start from zero
        val fuelDistribution = mutableMapOf<Fuel, Double>().withDefault { 0.0 }
        // Volumes are summed per Fuel key: two refuelings giving fuel A 30 and 20 leave A at 50 in
        // the map.
        refuelingList.forEach { refueling ->
            val fuels = refueling.fuelList.map { it.fuel }
            fuels.forEach { fuel ->
                fuelDistribution[fuel] = fuelDistribution.getValue(fuel) + refueling.getVolumeBySubType(fuel.type, fuel.id)
            }
        }

        // The map's iteration order fixes the slice order, and the legend below walks the same
        // map, so slice and legend colours line up by index.
        val items = fuelDistribution.map { PieEntry(it.value.toFloat(), it.key.name, it.key) }
        val dataSet = PieDataSet(items, "").apply {
            setValueFormatter(PercentFormatter(requireView().findViewById(R.id.chart)))
            setValueTextSize(this@FuelChartFragment3.valueTextSize)
            setValueTextColor(onPrimaryColor)
            setColors(chartColors.toList())
        }

        chart.legend.run {
            styleLegend(this)
            // Legend labels keep the absolute volume, formatted for the fuel's type, since the
            // slices only show percentages.
            setCustom(fuelDistribution.entries.mapIndexed { index, item ->
                val formattedVolume = uomHelper.formatVolume(item.key.type, item.value)
                LegendEntry().apply {
                    formColor = chartColors[index]
                    label = "${item.key.name} - $formattedVolume"
                }
            })
        }


        stylePieChart(chart)
        chart.data = PieData(dataSet)
        chart.setOnChartValueSelectedListener(this)

        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // The entry's data is the Fuel attached in setupChart, and its y is that fuel's summed
        // volume.
        val fuel = e.data as Fuel
        val value = e.y
        val formattedVolume = uomHelper.formatVolume(fuel.type, value.toDouble())
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        chart.centerText = SpannableString("${fuel.name} - $formattedVolume")
    }

    override fun onNothingSelected() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // setupChart reads this list, so it has to be set here, before onViewCreated runs.
            refuelingList = org.parceler.Parcels.unwrap(args.getParcelable("arg_data"))
            val vehicle: Vehicle = org.parceler.Parcels.unwrap(args.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chart_pie, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
