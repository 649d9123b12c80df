/*
 * Shows how total service spending splits among service items as a pie chart. onCreate unwraps the
 * service list from the arguments, and onViewCreated calls drawChart, which adds up each item's
 * cost across all services. Each total becomes one slice, shown as a percentage, and a custom
 * legend lists each item with its currency total. When a slice is selected, the item's name and
 * absolute cost are written into the pie's centre text.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.ServiceItem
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

class ServicePieChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    /**
     * Looked up once, on first access, which must come after the view is created.
     */
    private val pieChart: PieChart by lazy { requireView().findViewById<PieChart>(R.id.chart) }

    private lateinit var serviceList: List<Service>

    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
        // The ServiceItem is the data object passed as the third PieEntry argument in drawChart.
        val item = entry.data as ServiceItem
        // entry.y holds the summed cost, not the percentage, so the centre text shows an amount.
        val value = uomHelper.formatCurrency(entry.y.toDouble())
        chart.centerText = SpannableString("${item.name} - $value")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            serviceList = Parcels.unwrap<List<Service>>(it.getParcelable("arg_data"))
            val vehicle: Vehicle = Parcels.unwrap<Vehicle>(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chart_pie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawChart()
    }

    private fun drawChart() {
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false

        // Total cost of each service item over all services
        val costByItemList = mutableMapOf<ServiceItem, Double>().withDefault { 0.0 }
        serviceList.forEach { service ->
            service.items.forEach {
                // withDefault makes getValue return 0.0 for an item not yet seen, so the first
                // cost starts from zero. Equal ServiceItems from different services merge, so
                // costs of 40 and 60 give a total of 100.
                costByItemList[it] = costByItemList.getValue(it) + it.cost
            }
        }

        // mutableMapOf keeps insertion order, so slices and legend rows come out in the same
        // first-seen order.
        val entryList = costByItemList.entries.map { PieEntry(it.value.toFloat(), it.key.name, it.key) }
        val pieDataSet = PieDataSet(entryList, "")
        // Passing the chart lets the formatter append a percent sign while percent values are on.
        pieDataSet.valueFormatter = PercentFormatter(chart)
        pieDataSet.setValueTextSize(valueTextSize)
        pieDataSet.setValueTextColor(onPrimaryColor)
        pieDataSet.setColors(chartColors.toList())
        val legend = chart.legend
        styleLegend(legend)
        val legendEntryList = mutableListOf<LegendEntry>()

        for ((i, e) in costByItemList.entries.withIndex()) {
            legendEntryList += LegendEntry().apply {
                // The legend row at index i takes colour i, the same colour that slice i gets from
                // setColors.
                formColor = chartColors[i]
                label = "${e.key.name} - ${uomHelper.formatCurrency(e.value)}"
            }
        }

        // A custom legend replaces the generated one, so each row can show the cost next to the
        // name.
        legend.setCustom(legendEntryList)
        stylePieChart(chart)
        val pieData = PieData(pieDataSet)
        chart.data = pieData
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override val chart: PieChart
        get() = pieChart
}
