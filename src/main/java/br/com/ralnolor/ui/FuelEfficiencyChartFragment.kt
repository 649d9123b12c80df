/*
 * Draws a stacked bar chart with one bar per station and one stack segment per fuel type, from a
 * map of station to (fuel, efficiency) pairs that onCreate unwraps from the fragment arguments.
 * Once the view exists, drawChart collects the distinct fuels, turns each station's pairs into a
 * float array in that fuel order, and styles the axes, legend and dataset. Tapping a bar opens a
 * dialog that lists that station's efficiencies, formatted through uomHelper. Bar x positions,
 * axis labels and the dialog lookup all rely on the map's key iteration order.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.ui.helpers.showSnackbarResIdPlain
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.parceler.Parcels

class FuelEfficiencyChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    private lateinit var vehicle: Vehicle
    /**
     * A null key stands for a station with no place; the position of a key in iteration order is
     * its bar index everywhere in this class.
     */
    private lateinit var stationEfficiencyMap: Map<SimplePlace?, List<ParcelablePair<Fuel, Double>>>

    private val barChart: BarChart get() = requireView().findViewById(R.id.chart)

    // stations without a place get the "not specified" label
    private val stationAxisFormatter = object : ValueFormatter() {
        // Truncates the float axis value to a bar index, walks the key set to that position and
        // cuts the text to 22 characters.
        override fun getFormattedValue(value: Float): String = stationEfficiencyMap.keys.elementAt(value.toInt())?.toString()?.take(22)
                ?: getString(R.string.place_not_specified)
    }

    private fun drawChart() {
        // Distinct fuels in first-seen order across all stations; their positions become stack
        // slots, colors and legend labels. Example: station A [gasoline, ethanol], station B
        // [diesel] gives [gasoline, ethanol, diesel].
        val fuelTypes = mutableListOf<Fuel>().apply {
            stationEfficiencyMap.values.forEach { efficiencies ->
                efficiencies.forEach { p ->
                    if (!contains(p.first)) {
                        add(p.first)
                    }
                }
            }
        }

        // Empty when the map is empty or every station has an empty list; nothing is drawn then.
        if (fuelTypes.isEmpty()) {
            requireView().showSnackbarResIdPlain(R.string.not_available)
            return
        }

        val entries = stationEfficiencyMap.values.mapIndexed { index, efficiencies ->
            BarEntry(index.toFloat(), buildEfficiencyValues(efficiencies, fuelTypes))
        }

        // With one fuel the dataset label names it; with several, the legend shows the stack
        // labels instead.
        val datasetText = if (fuelTypes.size == 1) fuelTypes[0].name else ""
        val dataSet = BarDataSet(entries, datasetText).apply {
            styleBarDataSet(this)
            // subList throws IndexOutOfBoundsException if chartColors holds fewer colors than
            // there are fuel types.
            colors = chartColors.asList().subList(0, fuelTypes.size)
            stackLabels = fuelTypes.map { it.name }.toTypedArray()
            setDrawValues(false)
        }

        barChart.xAxis.apply {
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            valueFormatter = stationAxisFormatter
            labelRotationAngle = -90f
            textColor = textColorMedium
            // One label per station so every bar can be named by stationAxisFormatter.
            setLabelCount(entries.size, false)
        }

        barChart.axisLeft.apply {
            axisMinimum = 0f
            setTextSize(valueTextSize)
            textColor = textColorMedium
        }

        barChart.legend.apply {
            styleLegend(this)
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            setYOffset(8f)
        }

        styleBarChart(barChart)

        barChart.data = BarData(dataSet)

        barChart.description.isEnabled = false

        // Highlights the whole stacked bar; the tap handler uses only entry.x, so the segment
        // tapped does not matter.
        barChart.isHighlightFullBarEnabled = true

        barChart.setOnChartValueSelectedListener(this)

        barChart.animateY(1400, Easing.EaseInOutQuad)
    }

    /**
     * Fills one slot per entry of fuelTypes, so every station's stack lines up with the same
     * colors. Example: fuelTypes [gasoline, ethanol, diesel] and efficiencies [(ethanol, 9.5)]
     * give [0, 9.5, 0]. If a fuel appears twice, the first pair wins because of the break.
     */
    private fun buildEfficiencyValues(efficiencies: List<ParcelablePair<Fuel, Double>>, fuelTypes: List<Fuel>): FloatArray {
        val values = FloatArray(fuelTypes.size)
        // take zero as default value
        for (i in values.indices) {
            values[i] = 0.0f
        }
        for ((index, fuel) in fuelTypes.withIndex()) {
            for (efficiency in efficiencies) {
                if (efficiency.first == fuel) {
                    values[index] = efficiency.second.toFloat()
                    break
                }
            }
        }
        return values
    }

    /**
     * entry.x is the bar index set in drawChart; only the station's own pairs are listed, not the
     * zero-filled slots, each as a bold fuel name followed by its formatted value.
     */
    override fun onValueSelected(entry: Entry, h: Highlight) {
        val placeIndex = entry.x.toInt()
        val place = stationEfficiencyMap.keys.elementAt(placeIndex)
        val builder = StringBuilder()
        for (efficiency in stationEfficiencyMap.values.elementAt(placeIndex)) {
            val values = uomHelper.formatEfficiency(efficiency.second, vehicle, efficiency.first.type)
            builder.append("<b>${efficiency.first.name}:</b> $values<br/>")
        }
        // No parent is passed because the inflated view is handed to the dialog.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_dialog_html_text, null)
        view.findViewById<TextView>(R.id.content).text = HtmlCompat.fromHtml(builder.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(place?.toString() ?: getString(R.string.place_not_specified))
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun onNothingSelected() {}
    override val chart get() = barChart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys must be present; drawChart and onValueSelected read these lateinit fields.
            stationEfficiencyMap = Parcels.unwrap(it.getParcelable<Parcelable>("arg_data"))
            vehicle = Parcels.unwrap(it.getParcelable<Parcelable>("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_chart_bar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because barChart is looked up through requireView.
        drawChart()
    }
}
