/*
 * Draws a pie chart of incomes grouped by type, from an income list passed in the fragment
 * arguments as a Parceler-wrapped value. onCreate unwraps the list, and onViewCreated builds the
 * chart. It sums totalCost per type, then makes one slice and one legend entry per type, both
 * iterating the same map, so legend colors line up with slice colors by index. Selecting a slice
 * writes its category and formatted total into the chart center.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.util.UserProvidedDataHelper
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.parceler.Parcels
import java.util.ArrayList

class IncomePieChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    private lateinit var incomeList: List<Income>


    /**
     * Backs the base class's chart property; the lookup runs on first access, so it needs the view
     * to exist by then.
     */
    private val chartLazy by lazy { view!!.findViewById<PieChart>(R.id.chart) }
    override val chart: Chart<*> get() = chartLazy

    private fun drawPieChart() {
        val chart = view!!.findViewById<PieChart>(R.id.chart)
        // Slices are drawn as percentages of the sum, while entry values stay as raw totals for
        // the legend and the center text.
        chart.setUsePercentValues(true)
        val descriptionPie = chart.getDescription()
        descriptionPie.isEnabled = false


        // withDefault makes getValue return 0.0 for a type not yet seen. For example, incomes
        // (type 1, 50.0), (type 2, 30.0), (type 1, 20.0) give {1=70.0, 2=30.0}.
        val map = mutableMapOf<Int, Double>().withDefault { 0.0 }

        for (item in incomeList) {
            map[item.type] = map.getValue(item.type) + item.totalCost
        }

        val entries = ArrayList<PieEntry>(map.size)
        for ((type, value) in map) {
            val category = UserProvidedDataHelper.getNameByTypeAndItem(4, type)
            // The category name is stored both as the label and as the entry data; onValueSelected
            // casts that data back to String.
            entries.add(PieEntry(value.toFloat(), category, category))
        }
        val dataSet = PieDataSet(entries, "")

        dataSet.valueFormatter = PercentFormatter(chart)

        dataSet.valueTextSize = valueTextSize
        dataSet.valueTextColor = onPrimaryColor

        // Colors are assigned to slices in entry order, which follows the map's insertion order;
        // the legend below indexes chartColors in that same order.
        dataSet.colors = chartColors.toList()

        val legend = chart.legend
        styleLegend(legend)
        val legendEntries = mutableListOf<LegendEntry>()
        map.entries.forEachIndexed { index, (type, value) ->
            val category = UserProvidedDataHelper.getNameByTypeAndItem(4, type)
            legendEntries.add(LegendEntry().apply {
                formColor = chartColors[index]
                // The legend shows each type's summed amount in currency units, not its
                // percentage.
                label = "$category - ${uomHelper.format(value)}"
            })
        }
        legend.setCustom(legendEntries)
        stylePieChart(chart)

        chart.data = PieData(dataSet)
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        val category = e.data as String
        // e.y is the summed total of the selected type, formatted the same way as in the legend.
        val value = uomHelper.format(e.y.toDouble())
        val chart = view!!.findViewById<PieChart>(R.id.chart)
        chart.centerText = SpannableString("$category - $value")
    }

    override fun onNothingSelected() {
        // This method intentionally does nothing.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // incomeList is assigned only here, so the fragment must be created with arguments that
        // contain arg_data before drawPieChart runs.
        arguments?.run {
            incomeList = Parcels.unwrap(getParcelable("arg_data"))
            val vehicle: Vehicle = Parcels.unwrap(getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chart_pie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawPieChart()
    }
}
