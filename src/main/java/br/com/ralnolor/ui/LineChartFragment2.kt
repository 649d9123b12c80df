/*
 * Draws a line chart of the distance driven between consecutive refuelings of one vehicle, with a
 * limit line at the average distance. onCreate unpacks the refueling list and the vehicle from the
 * fragment arguments, and onViewCreated then calls populateChart. populateChart sorts by odometer
 * and builds one entry per usable interval, with x as the refuel date in milliseconds, y as the
 * distance and the odometer as data, then styles the axes. Tapping a point calls onValueSelected,
 * which reads those three values back out of the entry and shows them in a toast.
 */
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

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import org.parceler.Parcels

import java.util.Date

class LineChartFragment2 : BaseChartFragment(), OnChartValueSelectedListener {

    /**
     * Set in onCreate from "arg_data", then replaced by its odometer-sorted copy in populateChart;
     * being lateinit, reading it before it is set throws.
     */
    private lateinit var refuelingList: List<Refueling>

    private lateinit var vehicle: Vehicle

    /**
     * Looks the chart view up once, on first access, and reuses it for the overridden chart
     * property.
     */
    private val chartLazy by lazy { requireView().findViewById<LineChart>(R.id.chart) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Both keys must be present; with null arguments neither lateinit field is set and
            // populateChart fails when it reads refuelingList.
            refuelingList = Parcels.unwrap(args.getParcelable("arg_data"))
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
        // Sorting by ascending odometer makes each element's predecessor the previous fill-up,
        // which the distance calculation relies on.
        refuelingList = refuelingList.sortedWith(OdometerComparator<Refueling>())
        var i = 0
        var totalDistance = 0f
        val entries = mutableListOf<Entry>()
        for (refueling in refuelingList) {
            // i is incremented before the body runs, so inside it i - 2 is the index of the
            // previous refueling; odometers 1000 then 1350 give a distance of 350. The first
            // element (i was 0) has no predecessor and is skipped, as is any refueling flagged as
            // missed.
            if (i++ > 0 && !refueling.isHasMissed) {
                // with missed refuel, we can't discover the actual distance
                // traveled between the two refuelings
                val distance = (refueling.odometer - refuelingList[i - 2].odometer).toFloat()
                totalDistance += distance
                // The date's epoch milliseconds become the x value; the axis formatter and
                // onValueSelected turn it back into a date.
                val date = refueling.date.time.toFloat()
                // The odometer is stored as the entry's data so onValueSelected can show it.
                entries.add(Entry(date, distance, refueling.odometer))
            }
        }
        // Averages only the intervals that were counted, e.g. distances 350 and 410 give 380; with
        // no entries this is 0f / 0, which is NaN.
        val distAverage = totalDistance / entries.size
        val label = "${getString(R.string.distance)} (${uomHelper.getDistanceShort(vehicle)})"
        val dataSet = LineDataSet(entries, label)
        styleLineDataSet(dataSet)
        dataSet.setDrawValues(false)

        val chart = requireView().findViewById<LineChart>(R.id.chart)

        val xAxis: XAxis = chart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setValueFormatter(BaseChartFragment.DateAxisFormatter())
        xAxis.setTextSize(valueTextSize)
        xAxis.setTextColor(textColorMedium)
        // Asks for about four date labels without forcing exactly four.
        xAxis.setLabelCount(4, false)

        val yAxis: YAxis = chart.axisLeft
        yAxis.setTextSize(valueTextSize)
        yAxis.setTextColor(textColorMedium)
        // Clearing first keeps a single average line if the chart is populated again.
        yAxis.removeAllLimitLines()
        yAxis.addLimitLine(createLimitLine(distAverage, getString(R.string.average)))

        val legend = chart.legend
        styleLegend(legend)

        styleLineChart(chart)

        val lineData = LineData(dataSet)
        chart.data = lineData

        val desc = chart.description
        desc.setEnabled(false)

        chart.setOnChartValueSelectedListener(this)
        chart.animateY(1400)
    }

    override fun onNothingSelected() {
        // listener interface impl
    }

    override fun onValueSelected(entry: Entry, h: Highlight) {
        val label = "${getString(R.string.distance)} (${uomHelper.getDistanceShort(vehicle)})"
        val odometerLabel = getString(R.string.odometer, uomHelper.getDistanceShort(vehicle))
        // toInt truncates any fraction of the plotted distance.
        val distance = entry.y.toInt().toString()
        val odometer = entry.data.toString()
        // x was the refuel time in milliseconds, so converting it back to Long rebuilds the Date.
        val date = shortDateFormatter.format(Date(entry.x.toLong()))
        val msg = "$label: $distance\n$odometerLabel: $odometer\n${getString(R.string.date)}: $date"
        // context is null once the fragment is detached, and then no toast is shown.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_LONG).show() }
    }

    override val chart get() = chartLazy
}
