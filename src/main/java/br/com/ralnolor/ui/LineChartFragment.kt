/*
 * Plots odometer readings over time as a line chart for one vehicle, using the event list and
 * vehicle passed in the fragment arguments. onCreate unwraps both, and onViewCreated calls
 * drawOdometerChart. A tap on a point goes to onValueSelected, which turns the point's x back into
 * a date for a toast. The vehicle supplies the distance unit used in both the set label and the
 * toast.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.util.Date

class LineChartFragment : BaseChartFragment(), OnChartValueSelectedListener {
    private lateinit var eventList: List<VehiclePastEvent>
    private lateinit var vehicle: Vehicle
    private val chartLazy = lazy { view?.findViewById<LineChart>(R.id.chart)!! }
    override val chart by chartLazy

    private fun drawOdometerChart() {
        // Sorted by date so that entries go in with rising x values, the order in which the line
        // is drawn.
        eventList = eventList.sortedWith(compareBy { it.date })

        val values = ArrayList<Entry>()
        for (value in eventList) {
            // Only positive readings become points; zero or negative odometer values are skipped.
            if (value.odometer > 0) {
                // x is the event time in epoch milliseconds as a Float, and onValueSelected
                // reverses this with toLong.
                values.add(Entry(value.date.time.toFloat(), value.odometer.toFloat()))
            }
        }

        val label = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        val set = LineDataSet(values, label)
        styleLineDataSet(set)

        set.setDrawValues(false)

        view?.findViewById<LineChart>(R.id.chart)!!.let {
            val xAxis = it.xAxis
            with(xAxis){
                setPosition(XAxis.XAxisPosition.BOTTOM)
                // X values are timestamps rather than indices, so a date formatter labels the
                // axis.
                setValueFormatter(DateAxisFormatter())
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
                setLabelCount(4, false)
            }

            val yAxis = it.axisLeft
            with(yAxis){
                setTextSize(valueTextSize)
                setTextColor(textColorMedium)
            }
            styleLegend(it.legend)
            styleLineChart(it)

            val data = LineData(set)
            it.setData(data)
            it.description.setEnabled(false)
            it.setOnChartValueSelectedListener(this)
            it.animateY(1400)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            eventList = org.parceler.Parcels.unwrap<List<VehiclePastEvent>>(it.getParcelable("arg_data"))
            vehicle = org.parceler.Parcels.unwrap<Vehicle>(it.getParcelable("arg_vehicle"))
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chart_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawOdometerChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onValueSelected(entry: Entry, h: com.github.mikephil.charting.highlight.Highlight) {
        val odometer = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        // The odometer is shown as a whole number, since toInt drops any fraction.
        val value = entry.y.toInt().toString()
        val date = shortDateFormatter.format(Date(entry.x.toLong()))
        val msg = "$odometer: $value\n${getString(R.string.date)}: $date"

        context?.let {
            Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun onNothingSelected() {
    }

}
