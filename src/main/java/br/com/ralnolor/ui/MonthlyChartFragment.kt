/*
 * Groups vehicle events by month and draws one stacked bar per month, split into refueling,
 * expense and service costs. onCreate unwraps the event list, and setupChart, run from
 * onViewCreated, sorts it by date, fills monthlyTotals and builds the bars from that map. The
 * map's iteration order is the bar order: the axis formatter and the tap handler both look months
 * up by position in it, so all three depend on the same ordering. Tapping a bar shows a toast with
 * that month's three totals.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.permissions.DateUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.parceler.Parcels

class MonthlyChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    private val chartDelegate: BarChart by lazy { requireView().findViewById(R.id.chart) as BarChart }
    override val chart: Chart<out ChartData<out IDataSet<out Entry>>>
        get() = chartDelegate

    private lateinit var eventList: List<VehiclePastEvent>
    /**
     * Keyed by month start; mutableMapOf keeps insertion order, and since events are added in date
     * order the months iterate oldest first, giving bar index 0 to the earliest month.
     */
    private val monthlyTotals = mutableMapOf<Date, DoubleArray>()

    // Labels each bar with the month it stands for
    private val monthFormatter = object : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            val fmt = SimpleDateFormat("MM/yyyy", Locale.US)
            // The axis value is the bar's position in monthlyTotals, so x = 2 formats the third
            // month that has events.
            val monthYear = monthlyTotals.keys.elementAt(value.toInt())
            return fmt.format(monthYear)
        }
    }

    class DateComparator<T>: Comparator<T> {
        /**
         * Casts both items to VehiclePastEvent and orders them by getDate, so it only works on
         * lists of that type, whatever T is declared as.
         */
        override fun compare(fe1: T, fe2: T): Int = compareValues((fe1 as VehiclePastEvent).getDate(), (fe2 as VehiclePastEvent).getDate())
    }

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
        val rootView = inflater.inflate(R.layout.fragment_chart_bar, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChart();
    }

    private fun setupChart() {
        // Sorting first makes months enter monthlyTotals oldest first, which fixes the
        // left-to-right bar order.
        eventList = eventList.sortedWith(DateComparator())

        // Cleared so a second run of setupChart, for example after the view is recreated, starts
        // from zero instead of adding onto old totals.
        monthlyTotals.clear()
        for (event in eventList) {
            // Events sharing the key from DateUtils.startOfMonth share one totals array, with
            // slots 0 refueling, 1 expense and 2 service.
            val cal: Date = DateUtils.startOfMonth(event.getDate())
            if (!monthlyTotals.containsKey(cal)) monthlyTotals[cal] = doubleArrayOf(0.0, 0.0, 0.0)
            val xy = monthlyTotals[cal]
            when (event) {
                is Refueling -> xy?.apply { set(0, get(0) + event.getTotalCost()) }
                is Expense -> xy?.apply { set(1, get(1) + event.getTotalCost()) }
                is Service -> xy?.apply { set(2, get(2) + event.getTotalCost()) }
            }
        }

        val entries = ArrayList<BarEntry>()
        for ((index, xy) in monthlyTotals.values.withIndex()) {
            // Months are numbered by position only, so a month with no events gets no bar and the
            // next month takes the next x. Example: January with refueling 100 and expense 30,
            // then March with service 50, gives x = 0 stacked as [100, 30, 0] and x = 1 as [0, 0,
            // 50].
            entries.add(BarEntry(index.toFloat(), floatArrayOf(xy[0].toFloat(), xy[1].toFloat(), xy[2].toFloat())))
        }

        val dataSet = BarDataSet(entries, "")
        styleBarDataSet(dataSet)
        dataSet.setColors(
            intArrayOf(
                R.color.colorRefuelingLight,
                R.color.colorExpenseLight,
                R.color.colorServiceLight
            ), context
        )
        // Stack labels name the legend rows in the same slot order as the totals array: refueling,
        // expense, service.
        dataSet.stackLabels = arrayOf(
            getString(R.string.refueling),
            getString(R.string.expense),
            getString(R.string.service)
        )
        dataSet.setDrawValues(false)

        // X Axis
        val xAxis = requireView().findViewById<BarChart>(R.id.chart).getXAxis()
        xAxis.position = XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.valueFormatter = monthFormatter
        xAxis.textSize = valueTextSize
        xAxis.textColor = textColorMedium
        // Asks for about four labels without forcing that exact count, so the chart may choose
        // fewer positions.
        xAxis.setLabelCount(4, false)

        val leftAxis = requireView().findViewById<BarChart>(R.id.chart).getAxisLeft()
        leftAxis.axisMinimum = 0f
        leftAxis.textSize = valueTextSize
        leftAxis.textColor = textColorMedium

        val legend = requireView().findViewById<BarChart>(R.id.chart).legend
        styleLegend(legend)

        val chart = requireView().findViewById<BarChart>(R.id.chart)
        styleBarChart(chart)

        chart.setData(BarData(dataSet))
        chart.description.isEnabled = false
        // A tap highlights the whole stacked bar rather than one segment, so onValueSelected
        // receives the month's entry.
        chart.setHighlightFullBarEnabled(true)
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
        // entry.x is the bar index, so the same position gives both the month label and its totals
        // array; x = 1 reads the second month in the map.
        val date: String = monthFormatter.getFormattedValue(entry.x)
        val xy = monthlyTotals.values.elementAt(entry.x.toInt())

        var text = date + "\n" +
                "${getString(R.string.refueling)}: ${uomHelper.formatCurrency(xy[0])}\n" +
                "${getString(R.string.expense)}: ${uomHelper.formatCurrency(xy[1])}\n" +
                "${getString(R.string.service)}: ${uomHelper.formatCurrency(xy[2])}\n"

        context?.apply {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        }
    }

    override fun onNothingSelected() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
