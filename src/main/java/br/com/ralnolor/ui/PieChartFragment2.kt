/*
 * Shows a pie chart of total refueling cost per place, with each slice labelled by its place and
 * shown as a percentage of the overall sum. onCreate unpacks the refueling list from the fragment
 * arguments, and onViewCreated then calls populateChart. populateChart sums costs per place,
 * builds one slice per place and styles the chart, or shows a snackbar when no refueling has a
 * place. Tapping a slice calls onValueSelected, which writes the place and its cost, formatted as
 * currency, into the chart's centre text.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.ralnolor.R
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.helpers.UiUtils

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import org.parceler.Parcels

class PieChartFragment2 : BaseChartFragment(), OnChartValueSelectedListener {

    private lateinit var refuelingList: List<Refueling>

    /**
     * This getter looks up the chart view again on every access instead of caching it.
     */
    private val chartLazy get() = requireView().findViewById<PieChart>(R.id.chart)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Missing arguments leave refuelingList unset, and populateChart then throws when it
            // reads it.
            refuelingList = Parcels.unwrap(args.getParcelable("arg_data"))
            @Suppress("UNUSED_VARIABLE")
            val vehicle: Vehicle = Parcels.unwrap(args.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chart_pie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateChart() {
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        // Slice values are shown as shares of the total, e.g. costs 30 and 90 show as 25% and 75%,
        // using the PercentFormatter set below.
        chart.setUsePercentValues(true)
        val desc = chart.description
        desc.setEnabled(false)
        // total cost per place, places not yet seen start at zero
        val map: MutableMap<SimplePlace, Double> =
            mutableMapOf<SimplePlace, Double>().withDefault { 0.0 }
        for (refueling in refuelingList) {
            // Refuelings without a place are skipped, so they add to no slice.
            refueling.place?.let { place ->
                val cost = map.getValue(place) + refueling.totalCost
                map.put(place, cost)
            }
        }
        // Empty when no refueling has a place; the chart then gets no data and only a snackbar is
        // shown.
        if (map.isEmpty()) {
            UiUtils.showSnackbarResIdPlain(requireView(), R.string.not_available)
            return
        }
        val entries = mutableListOf<PieEntry>()
        for (entry in map.entries) {
            // The place itself is stored as entry data so onValueSelected can cast it back; its
            // toString gives the slice label.
            entries.add(PieEntry(entry.value.toFloat(), entry.key.toString(), entry.key))
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.setValueFormatter(PercentFormatter(chart))
        dataSet.setValueTextSize(valueTextSize)
        dataSet.setValueTextColor(onPrimaryColor)
        dataSet.setColors(chartColors.toList())

        val legend = chart.legend
        legend.setEnabled(false)

        stylePieChart(chart)
        chart.data = PieData(dataSet)
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onNothingSelected() {
        // listener interface impl
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // Every entry built in populateChart carries a SimplePlace, so this cast holds for any
        // tapped slice.
        val place = e.data as SimplePlace
        // e.y is the summed cost rather than the percentage, so it is formatted as currency.
        val value = uomHelper.formatCurrency(e.y.toDouble())
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        chart.setCenterText(SpannableString("$place - $value"))
    }

    override val chart get() = chartLazy
}
