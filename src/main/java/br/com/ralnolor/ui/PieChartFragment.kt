/*
 * Adds the vehicle's event costs into refueling, expense and service totals and shows them as a
 * three-slice pie in percent. onCreate unwraps the events from the arguments, and setupChart,
 * called from onViewCreated, computes the totals once. It uses them both for the slices and for a
 * custom legend that shows each total as currency. Tapping a slice writes its label and cost into
 * the pie's center text.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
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

class PieChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    /**
     * Resolved from the inflated layout on first use, so it can only be read after onCreateView
     * has returned a view.
     */
    private val chartDelegate: PieChart by lazy { requireView().findViewById(R.id.chart) as PieChart }
    override val chart: Chart<out ChartData<out IDataSet<out Entry>>>
        get() = chartDelegate

    private lateinit var eventList: List<VehiclePastEvent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            eventList = Parcels.unwrap(getParcelable(ARG_DATA))
            val vehicle: Vehicle = Parcels.unwrap(getParcelable(ARG_VEHICLE))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_chart_pie, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChart()
    }

    private fun setupChart() {
        requireView().findViewById<PieChart>(R.id.chart).apply {
            // With percent values on, slices show each share of the sum rather than the raw cost:
            // totals 300, 100 and 100 show as 60, 20 and 20.
            setUsePercentValues(true)
            description.isEnabled = false
        }

        var totalRefueling = 0.0
        var totalExpense = 0.0
        var totalService = 0.0
        eventList.forEach {
            // Events that are none of the three types add nothing to any total.
            when (it) {
                is Refueling -> totalRefueling += it.getTotalCost()
                is Expense -> totalExpense += it.getTotalCost()
                is Service -> totalService += it.getTotalCost()
            }
        }

        // Always three entries, in an order that the colors and legend below repeat; a type with
        // zero cost still gets an entry.
        val entries = listOf(
            PieEntry(totalRefueling.toFloat(), getString(R.string.refueling)),
            PieEntry(totalExpense.toFloat(), getString(R.string.expense)),
            PieEntry(totalService.toFloat(), getString(R.string.service))
        )

        val dataSet = PieDataSet(entries, "")
        // Passing the chart lets PercentFormatter add the percent sign, because percent values are
        // enabled on it.
        dataSet.setValueFormatter(PercentFormatter(requireView().findViewById(R.id.chart)))
        dataSet.valueTextSize = valueTextSize
        dataSet.valueTextColor = onPrimaryColor
        dataSet.setColors(
            ContextCompat.getColor(chartContext, R.color.colorRefueling),
            ContextCompat.getColor(chartContext, R.color.colorExpense),
            ContextCompat.getColor(chartContext, R.color.colorService)
        )

        val legend = requireView().findViewById<PieChart>(R.id.chart).legend
        styleLegend(legend)
        // A custom legend replaces the generated one so each row can show its total as currency;
        // its colors must stay in step with setColors above.
        legend.setCustom(
            arrayOf(
                LegendEntry().apply {
                    formColor = ContextCompat.getColor(chartContext, R.color.colorRefueling)
                    label = "${getString(R.string.refueling)} - ${uomHelper.formatCurrency(totalRefueling)}"
                },
                LegendEntry().apply {
                    formColor = ContextCompat.getColor(chartContext, R.color.colorExpense)
                    label = "${getString(R.string.expense)} - ${uomHelper.formatCurrency(totalExpense)}"
                },
                LegendEntry().apply {
                    formColor = ContextCompat.getColor(chartContext, R.color.colorService)
                    label = "${getString(R.string.service)} - ${uomHelper.formatCurrency(totalService)}"
                }
            ).toList()
        )

        val chart = requireView().findViewById<PieChart>(R.id.chart)
        stylePieChart(chart)

        chart.data = PieData(dataSet)
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // The entry holds the summed cost rather than the percentage drawn on the slice, so the
        // center text shows a label followed by its currency total, such as the refueling label
        // and its full cost.
        val entry = e as PieEntry
        requireView().findViewById<PieChart>(R.id.chart).centerText =
            SpannableString(entry.label + " - " + uomHelper.formatCurrency(entry.value.toDouble()))
    }

    override fun onNothingSelected() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
