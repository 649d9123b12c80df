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
import f.b.a.a.b.h_2
import f.b.a.a.c.j_2
import f.b.a.a.c.k_2
import f.b.a.a.c.l_2
import f.b.a.a.g.d_2
import java.util.Date

/**
 * Plots odometer readings over time and toasts the tapped point.
 */
class LineChartFragment : BaseChartFragment(), d_2 {
    private lateinit var eventList: List<VehiclePastEvent>
    private lateinit var vehicle: Vehicle
    /**
     * Resolved on first access, which must come after onCreateView; the !! throws when there is no
     * view.
     */
    private val chartLazy = lazy { view?.findViewById<LineChart>(R.id.chart)!! }
    override val chart by chartLazy

    private fun drawOdometerChart() {
        // Sorting by date keeps entries in ascending x order along the line.
        eventList = eventList.sortedWith(compareBy { it.date })

        val values = ArrayList<j_2>()
        for (value in eventList) {
            // Readings of zero or below are left out, so the line only joins recorded values.
            if (value.odometer > 0) {
                // x is the event time in epoch milliseconds, stored as Float.
                values.add(j_2(value.date.time.toFloat(), value.odometer.toFloat()))
            }
        }

        val label = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        val set = l_2(values, label)
        styleLineDataSet(set)

        set.u0(false)

        view?.findViewById<LineChart>(R.id.chart)!!.let {
            val xAxis = it.xAxis
            with(xAxis){
                S(h_2.a.BOTTOM)
                N(DateAxisFormatter())
                i(valueTextSize)
                h(textColorMedium)
                K(4, false)
            }

            val yAxis = it.axisLeft
            with(yAxis){
                i(valueTextSize)
                h(textColorMedium)
            }
            styleLegend(it.legend)
            styleLineChart(it)

            val data = k_2(set)
            it.setData(data)
            it.description.g(false)
            it.setOnChartValueSelectedListener(this)
            it.f(1400)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the lateinit fields stay unset and drawing throws
        // UninitializedPropertyAccessException.
        arguments?.let {
            eventList = p.b.e_2.a<List<VehiclePastEvent>>(it.getParcelable("arg_data"))
            vehicle = p.b.e_2.a<Vehicle>(it.getParcelable("arg_vehicle"))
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
        // Drawing waits until here because the chart comes from the inflated layout.
        drawOdometerChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun e(entry: j_2, h: f.b.a.a.e.c) {
        val odometer = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        // toInt truncates, so 12345.9 shows as 12345.
        val value = entry.c().toInt().toString()
        val date = shortDateFormatter.format(Date(entry.g().toLong()))
        val msg = "$odometer: $value\n${getString(R.string.date)}: $date"

        // No toast once the fragment has lost its context.
        context?.let {
            Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun B() {
    }

}
