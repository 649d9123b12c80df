/*
 * Shows how a list of expenses splits its spending across expense items, as an animated pie chart.
 * onCreate unwraps the expense list from the fragment arguments, and onViewCreated then runs
 * setupChart. setupChart adds up the cost of each distinct ExpenseItem over all expenses and turns
 * each total into a slice that is labelled as a percentage. It also builds a custom legend that
 * shows each item's absolute total. Tapping a slice writes that item's name and formatted total
 * into the chart's center text.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.ExpenseItem
import br.com.ralnolor.model.Vehicle
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.parceler.Parcels

class ExpensePieChartFragment : BaseChartFragment(), OnChartValueSelectedListener {
    /**
     * Set only in onCreate from the "arg_data" argument, and setupChart reads it from
     * onViewCreated, so the fragment must be created with that argument.
     */
    private lateinit var expenseList: List<Expense>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            expenseList = Parcels.unwrap(it.getParcelable("arg_data"))
            val vehicle: Vehicle = Parcels.unwrap(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_chart_pie, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChart()
    }

    override fun onNothingSelected() {}

    /**
     * Resolved from the inflated view on first access, so it must not be read before onCreateView
     * has returned.
     */
    override val chart: Chart<out ChartData<out IDataSet<out Entry>>> by lazy {
        requireView().findViewById<PieChart>(R.id.chart)
    }

    private fun setupChart() {
        // With percent values enabled, each slice is drawn as its share of the sum of all slices,
        // while the entry keeps its raw value.
        val chart = requireView().findViewById<PieChart>(R.id.chart).apply { setUsePercentValues(true) }
        with(chart.description) {
            isEnabled = false
        }

        // Total cost of each expense item over all expenses
        val costByItem = expenseList.flatMap { it.items }
            .groupBy({it}, {it.cost})
            .mapValues { (_, list) -> list.sum() }
            .withDefault { 0.0 }
        // Items that are equal under equals share one key. For example, item A costing 10 and 5
        // plus item B costing 20 gives A=15 and B=20, drawn as about 42.9% and 57.1%. Each entry
        // carries its ExpenseItem as data for onValueSelected.
        val data = costByItem.entries.map { PieEntry(it.value.toFloat(), it.key.name, it.key) }
        val dataSet = PieDataSet(data, "").apply {
            valueFormatter = PercentFormatter(chart)
            valueTextSize = this@ExpensePieChartFragment.valueTextSize
            valueTextColor = onPrimaryColor
            colors = chartColors.toList()
        }
        val legend = chart.legend.also {
            styleLegend(it)
        }
        // Legend entries come from the same map in the same order as the slices, so entry i takes
        // color i, as slice i does from the data set's colors.
        legend.setCustom(
                costByItem.entries.mapIndexed { i, entry ->
                    LegendEntry().apply {
                        formColor = chartColors[i]
                        label = "${entry.key.name} - ${uomHelper.format(entry.value)}"
                    }
                }
        )
        chart.apply {
            stylePieChart(chart)
            this.data = PieData(dataSet)
            // Slice taps come back to onValueSelected; onNothingSelected does nothing, so the last
            // center text stays.
            setOnChartValueSelectedListener(this@ExpensePieChartFragment)
            animateY(1400, Easing.EaseInOutQuad)
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // The cast relies on every entry having been built with its ExpenseItem as data in
        // setupChart.
        val item = e.data as ExpenseItem
        // e.y is the raw summed cost, not the percentage, so the center text shows the item's
        // actual total in formatted units.
        val total = uomHelper.format(e.y.toDouble())
        val chart = requireView().findViewById<PieChart>(R.id.chart)
        chart.centerText = SpannableString("${item.name} - $total")
    }
}
