/*
 * Plots the price paid for each fuel over time as a line chart, with one coloured line per fuel.
 * onCreate unwraps the refueling list from the arguments, and onViewCreated calls drawChart, so
 * the list must exist before the view does. drawChart groups each refueling's fuel entries by
 * fuel, then uses the refueling date in epoch milliseconds as x and the price as y. Each chart
 * entry carries its Fuel, so that when a point is selected the toast can show the unit-specific
 * price label and the date. Styling helpers, formatters, colours and uomHelper come from
 * BaseChartFragment.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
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
import com.github.mikephil.charting.utils.ColorTemplate
import org.parceler.Parcels
import java.util.Date

class RefuelingChartFragment : BaseChartFragment(), OnChartValueSelectedListener {

    /**
     * Resolved from the current view on each access, so it must not be read before the view exists.
     */
    private val lineChart: LineChart get() = requireView().findViewById<LineChart>(R.id.chart)

    /**
     * Set only in onCreate and only when arguments exist; without the "arg_data" argument,
     * drawChart fails on first access.
     */
    private lateinit var refuelingList: List<Refueling>

    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
        // The cast holds because drawChart attaches the Fuel as data to every entry it creates.
        val fuel = entry.data as Fuel

        val priceLabel = getString(R.string.refueling_price_volume, uomHelper.fuelUnitShort(fuel.type))
        // x is an epoch-millisecond Float; near 1.7e12 a Float steps by 131072 ms, so the time
        // read back is within about two minutes, which is enough for a date.
        val date = shortDateFormatter.format(Date(entry.x.toLong()))

        val data = "$priceLabel: ${uomHelper.formatCurrency(entry.y.toDouble())}\n${getString(R.string.date)}: $date"
        // When the fragment is no longer attached, no toast is shown.
        context?.let { Toast.makeText(it, data, Toast.LENGTH_LONG).show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            refuelingList = Parcels.unwrap<List<Refueling>>(it.getParcelable("arg_data"))
            val vehicle: Vehicle = Parcels.unwrap<Vehicle>(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chart_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawChart()
    }

    private fun drawChart() {
        val priceList = mutableListOf<LineDataSet>()

        // Prices paid for each fuel, paired with the refueling date
        val pricesByFuel = LinkedHashMap<Fuel, MutableList<Pair<Double, Date>>>()
        refuelingList.forEach { refueling ->
            refueling.fuelList.forEach {
                // getOrPut creates each fuel's list the first time that fuel is seen, and the
                // LinkedHashMap keeps first-seen order. For example, refuelings A (fuel X 5.0,
                // fuel Y 3.5) and B (fuel X 5.2) give X to [(5.0, A), (5.2, B)] and Y to [(3.5,
                // A)].
                pricesByFuel.getOrPut(it.fuel) { ArrayList() }.add(Pair(it.price, refueling.date))
            }
        }

        pricesByFuel.forEach { (fuel, prices) ->
            val entryList = mutableListOf<Entry>()
            // Entries keep the order in which refuelingList lists the refuelings.
            prices.forEach { (price, date) ->
                entryList.add(
                    Entry(
                        date.time.toFloat(),
                        price.toFloat(),
                        fuel
                    )
                )
            }

            val volumeUnit = uomHelper.fuelUnitShort(fuel.type)
            // Gives a legend label of the form "name (unit)", with the unit depending on the
            // fuel's type.
            val label = "${fuel.name} ($volumeUnit)"
            val lineDataSet = LineDataSet(entryList, label)
            styleLineDataSet(lineDataSet)
            lineDataSet.setDrawValues(false)
            // The colour index is the number of lines already added, so the nth fuel in first-seen
            // order takes the nth template colour, wrapping around when fuels outnumber colours.
            lineDataSet.setColor(ColorTemplate.COLORFUL_COLORS[priceList.size % ColorTemplate.COLORFUL_COLORS.size])
            // Circles take the line's colour, so each point matches its line.
            lineDataSet.setCircleColor(lineDataSet.color)
            priceList.add(lineDataSet)
        }

        // chart goes through lineChart, which looks up the view again on every access.
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.valueFormatter = BaseChartFragment.DateAxisFormatter()
        xAxis.setTextSize(valueTextSize)
        xAxis.textColor = textColorMedium
        // With force set to false, the axis keeps about four labels but may shift them to round
        // values.
        xAxis.setLabelCount(4, false)
        val left = chart.axisLeft
        left.setTextSize(valueTextSize)
        left.textColor = textColorMedium
        val legend = chart.legend
        styleLegend(legend)
        styleLineChart(chart)
        val data = LineData(priceList.toList())
        chart.data = data
        chart.description.isEnabled = false
        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400)
    }

    /**
     * Supplies the base class with the line chart from the current view.
     */
    override val chart: LineChart
        get() = lineChart
}
