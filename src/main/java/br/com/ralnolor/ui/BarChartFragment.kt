/*
 * Draws a bar chart of event costs summed per month, using a list of vehicle events passed in the
 * fragment arguments. onCreate unwraps the list, and onViewCreated calls drawMonthlyChart. That
 * method sorts the events, fills monthlyTotals and turns each month into one bar whose x value is
 * its position in that map. xAxisFormatter and onValueSelected both read monthlyTotals back by
 * that position, so the map must stay as drawn while the chart is shown. The earliest event's type
 * picks the bar color and the data set label.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.permissions.DateUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BarChartFragment : BaseChartFragment(), OnChartValueSelectedListener {
    private val chartLazy = lazy { view?.findViewById<BarChart>(R.id.chart)!! }
    override val chart by chartLazy
    private lateinit var eventList: List<VehiclePastEvent>
    /**
     * Maps a month start date to the summed totalCost for that month. It is a LinkedHashMap, so
     * iteration follows insertion order, and the bar indices rely on that order.
     */
    private val monthlyTotals = LinkedHashMap<Date, Double>()

    // Labels a bar by the month and year found at its index in monthlyTotals
    private val xAxisFormatter = object : com.github.mikephil.charting.formatter.ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // value is a bar index, and toInt truncates it. An index outside the map makes
            // elementAt throw.
            val date = monthlyTotals.keys.elementAt(value.toInt())
            return SimpleDateFormat("MM/yyyy", Locale.US).format(date)
        }
    }

    private fun drawMonthlyChart() {
        // Sorting first makes months enter monthlyTotals in date order of their first event. It
        // also makes eventList[0], which the label and chartColor read, the earliest event.
        eventList = eventList.sortedWith(compareBy { it.date })

        // Cleared so that a repeated draw does not add onto totals from an earlier one.
        monthlyTotals.clear()
        for (value in eventList) {
            // Events whose dates give the same startOfMonth share one key. Example: costs of 30
            // and 50 in one month and 20 two months later give two entries, 80 then 20. The month
            // between them gets no bar, since x values are consecutive indices rather than
            // calendar positions.
            val month = DateUtils.startOfMonth(value.date)
            val currentTotal = monthlyTotals[month] ?: 0.0
            monthlyTotals[month] = currentTotal + value.totalCost
        }

        val entries = ArrayList<com.github.mikephil.charting.data.BarEntry>()
        var sum = 0f
        monthlyTotals.values.forEachIndexed { i, monthTotal ->
            val value = monthTotal.toFloat()
            entries.add(com.github.mikephil.charting.data.BarEntry(i.toFloat(), value))
            sum += value
        }

        // Mean of monthly totals, not of events: 80 and 20 give 50. With no entries this is 0f.
        val avg = if (entries.isEmpty()) 0f else sum / entries.size
        // The first event picks the label, so every event is treated as that kind; an empty list
        // gets the total cost label.
        val label = if (eventList.firstOrNull() is Income) {
            getString(R.string.report_chart_income_set_label)
        } else {
            getString(R.string.total_cost)
        }
        val set = com.github.mikephil.charting.data.BarDataSet(entries, label)
        styleBarDataSet(set)

        set.setColor(chartColor)
        set.setDrawValues(false)

        view?.findViewById<BarChart>(R.id.chart)!!.let {
            val xAxis = it.xAxis
            with(xAxis){
                setPosition(XAxis.XAxisPosition.BOTTOM)
                // Steps of 1 keep axis labels on whole bar indices, the only values xAxisFormatter
                // can map back to a month.
                setGranularity(1f)
                setValueFormatter(xAxisFormatter)
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
                setLabelCount(4, false)
            }

            val yAxis = it.axisLeft
            with(yAxis) {
                setAxisMinimum(0f)
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
                // Clears earlier limit lines so that only the average line added next is shown.
                removeAllLimitLines()
            }
            yAxis.addLimitLine(createLimitLine(avg, getString(R.string.average)))

            styleLegend(it.legend)
            styleBarChart(it)

            val data = com.github.mikephil.charting.data.BarData(set)
            it.setData(data)
            it.description.setEnabled(false)

            it.setHighlightFullBarEnabled(true)
            it.setOnChartValueSelectedListener(this)
            it.animateY(1400, Easing.EaseInOutQuad)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            eventList = org.parceler.Parcels.unwrap<List<VehiclePastEvent>>(it.getParcelable("arg_data"))
            val vehicle: Vehicle = org.parceler.Parcels.unwrap<Vehicle>(it.getParcelable("arg_vehicle"))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chart_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawMonthlyChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onValueSelected(entry: Entry, h: com.github.mikephil.charting.highlight.Highlight) {
        // Reuses the axis formatter, so the toast shows the same MM/yyyy label as the bar under
        // it. entry.x is the bar index.
        val date = xAxisFormatter.getFormattedValue(entry.x)
        val value = uomHelper.formatCurrency(entry.y.toDouble())
        val msg = "$date\n${getString(R.string.total)}: $value"

        // No toast is shown once the fragment is detached and has no context.
        context?.let {
            Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun onNothingSelected() {
    }

    private val chartColor: Int
        get() = if (eventList.isNotEmpty()) {
            val event = eventList[0]

            when (event) {
                is Refueling -> {
                    androidx.core.content.ContextCompat.getColor(chartContext, R.color.colorRefuelingLight)
                }
                is Expense -> {
                    androidx.core.content.ContextCompat.getColor(chartContext, R.color.colorExpenseLight)
                }
                is Income -> {
                    androidx.core.content.ContextCompat.getColor(chartContext, R.color.colorIncomeLight)
                }
                is Service -> {
                    androidx.core.content.ContextCompat.getColor(chartContext, R.color.colorServiceLight)
                }
                else -> 0
            }
        } else {
            0
        }

}
