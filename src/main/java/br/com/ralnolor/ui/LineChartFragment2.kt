package br.com.ralnolor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.ralnolor.R
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle

import com.github.mikephil.charting.charts.LineChart

import f.b.a.a.b.h_2
import f.b.a.a.b.i_2
import f.b.a.a.c.j_2
import f.b.a.a.c.k_2
import f.b.a.a.c.l_2
import f.b.a.a.e.c
import f.b.a.a.g.d_2

import org.parceler.Parcels

import java.util.Date

class LineChartFragment2 : BaseChartFragment(), d_2 {

    private lateinit var refuelingList: List<Refueling>

    private lateinit var vehicle: Vehicle

    private val chartLazy by lazy { requireView().findViewById<LineChart>(R.id.chart) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            refuelingList = Parcels.unwrap(args.getParcelable("arg_data"))
            // The vehicle sets the distance unit used in the labels.
            vehicle = Parcels.unwrap(args.getParcelable("arg_vehicle"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chart_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateChart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateChart() {
        // Sorting by odometer puts each refueling straight after the reading it is measured from.
        refuelingList = refuelingList.sortedWith(OdometerComparator<Refueling>())
        var i = 0
        var totalDistance = 0f
        val entries = mutableListOf<j_2>()
        for (refueling in refuelingList) {
            // The first refueling is skipped because nothing comes before it. After the increment,
            // i - 1 is the current index, so i - 2 is the previous one. For example, at index 3, i
            // becomes 4 and the previous refueling is at index 2.
            if (i++ > 0 && !refueling.isHasMissed) {
                // with missed refuel, we can't discover the actual distance
                // traveled between the two refuelings
                val distance = (refueling.odometer - refuelingList[i - 2].odometer).toFloat()
                totalDistance += distance
                // x is the date in epoch milliseconds, which the selection handler turns back into
                // a Date.
                val date = refueling.date.time.toFloat()
                entries.add(j_2(date, distance, refueling.odometer))
            }
        }
        // The average is over plotted entries only. For example, 450 and 350 give 400. With no
        // entries, Float 0/0 is NaN.
        val distAverage = totalDistance / entries.size
        val label = "${getString(R.string.distance)} (${uomHelper.getDistanceShort(vehicle)})"
        val dataSet = l_2(entries, label)
        styleLineDataSet(dataSet)
        dataSet.u0(false)

        val chart = requireView().findViewById<LineChart>(R.id.chart)

        val xAxis: h_2 = chart.xAxis
        xAxis.S(h_2.a.BOTTOM)
        xAxis.N(BaseChartFragment.DateAxisFormatter())
        xAxis.i(valueTextSize)
        xAxis.h(textColorMedium)
        xAxis.K(4, false)

        val yAxis: i_2 = chart.axisLeft
        yAxis.i(valueTextSize)
        yAxis.h(textColorMedium)
        yAxis.G()
        yAxis.k(createLimitLine(distAverage, getString(R.string.average)))

        val legend = chart.legend
        styleLegend(legend)

        styleLineChart(chart)

        val lineData = k_2(dataSet)
        chart.data = lineData

        val desc = chart.description
        desc.g(false)

        chart.setOnChartValueSelectedListener(this)
        chart.f(1400)
    }

    override fun B() {
        // listener interface impl
    }

    override fun e(entry: j_2, h: c) {
        val label = "${getString(R.string.distance)} (${uomHelper.getDistanceShort(vehicle)})"
        val odometerLabel = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        val distance = entry.c().toInt().toString()
        val odometer = entry.a().toString()
        val date = shortDateFormatter.format(Date(entry.g().toLong()))
        val msg = "$label: $distance\n$odometerLabel: $odometer\n${getString(R.string.date)}: $date"
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_LONG).show() }
    }

    override fun getChart() = chartLazy
}
