/*
 * Shows one bar per fuel pair, with the pair's first value as the x-axis label and its second
 * value as the bar height, formatted as a percentage. The factory puts the list and vehicle into
 * the arguments bundle, onCreate unwraps the list, and onViewCreated calls setupChart, so the list
 * must be set before the view exists. setupChart also reads a stored flex autonomy ratio and draws
 * it as a horizontal limit line, scaled by 100 to match the percent axis. indexToX and xToIndex
 * keep bar positions and axis labels on the same mapping.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import org.parceler.Parcels

class FuelChartFragment : BaseChartFragment() {

    /**
     * Resolved from the inflated layout on first use, so reading chart before onCreateView has
     * returned makes requireView throw.
     */
    private val chartDelegate: BarChart by lazy { requireView().findViewById(R.id.chart) as BarChart }
    override val chart: Chart<out ChartData<out IDataSet<out Entry>>>
        get() = chartDelegate

    companion object Factory {

        /**
         * Both values are wrapped with Parceler so they can be stored as Parcelables; onCreate
         * reads the list back under ARG_DATA, while the vehicle is stored but not read in this
         * class.
         */
        fun newInstance(fuelValueList: List<ParcelablePair<String, Double>>, vehicle: Vehicle): FuelChartFragment {
            val fuelChartFragment = FuelChartFragment()

            val args = Bundle()
            args.putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
            args.putParcelable(ARG_DATA, Parcels.wrap(fuelValueList))
            fuelChartFragment.arguments = args

            return fuelChartFragment
        }
    }

    /**
     * Set in onCreate only when arguments exist; setupChart and the x-axis formatter both read it,
     * so a fragment without arguments cannot draw.
     */
    private lateinit var fuelValueList: List<ParcelablePair<String, Double>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            fuelValueList = Parcels.unwrap(getParcelable(ARG_DATA))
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
        setupChart()
    }

    private fun setupChart() {
        val xValues = ArrayList<BarEntry>()
        // Entry i sits at x = i + 1, so the first pair (index 0) is drawn at x = 1, with its
        // second value as the bar height.
        fuelValueList.forEachIndexed { index, parcelablePair ->
            xValues.add(
                BarEntry(
                    indexToX(index),
                    parcelablePair.second.toFloat()
                )
            )
        }

        val context = requireContext()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A stored fraction such as 0.7 becomes 70 so the limit line lines up with the
        // percent-formatted axis; with nothing stored the line sits at 0.
        val mFlexAutonomy = preferences.getFloat("pref_flex_autonomy", 0f) * 100f

        val dataSet = BarDataSet(xValues, "")
        // The resource ids are resolved through the context, and MPAndroidChart cycles the colors
        // across entries, so bars alternate between the two colors by position.
        dataSet.setColors(
            intArrayOf(
                R.color.colorGasoline,
                R.color.colorEthanol
            ), requireContext()
        )
        dataSet.setDrawValues(true)
        dataSet.setValueFormatter(PercentFormatter())
        dataSet.valueTextSize = valueTextSize

        // X Axis
        val xAxis = requireView().findViewById<BarChart>(R.id.chart).getXAxis()
        xAxis.position = XAxisPosition.BOTTOM
        // Granularity 1 keeps labels on whole x values, which are the positions xToIndex maps back
        // to a list entry.
        xAxis.granularity = 1f
        xAxis.valueFormatter = valueFormatter
        xAxis.textSize = valueTextSize
        xAxis.textColor = textColorMedium

        val leftAxis = requireView().findViewById<BarChart>(R.id.chart).getAxisLeft()
        leftAxis.axisMinimum = 0f
        leftAxis.valueFormatter = PercentFormatter()
        leftAxis.textSize = valueTextSize
        leftAxis.textColor = textColorMedium
        // Extra headroom above the tallest bar, as a percent of the axis range, leaves space for
        // the value labels drawn on top.
        leftAxis.setSpaceTop(36f)
        // Cleared before adding so the axis carries only the single autonomy line.
        leftAxis.removeAllLimitLines()

        val limitLine = createLimitLine(mFlexAutonomy, "")
        leftAxis.addLimitLine(limitLine)

        requireView().findViewById<BarChart>(R.id.chart).legend.isEnabled = false

        val chart = requireView().findViewById<BarChart>(R.id.chart)
        styleBarChart(chart)

        chart.setData(BarData(dataSet))
        chart.setExtraBottomOffset(0f)
        chart.setHighlightPerTapEnabled(false)
        chart.description.isEnabled = false
        chart.animateY(1400, Easing.EaseInOutQuad)
    }

    // Bars are placed from x = 1 onwards
    private fun indexToX(index: Int) = (index + 1).toFloat()

    /**
     * Reverse of indexToX: x = 1 gives index 0, x = 3 gives index 2.
     */
    private fun xToIndex(x: Float) = (x - 1).toInt()

    private val valueFormatter: ValueFormatter = object : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // Turns an axis position back into the pair's label, so x = 2 is labelled with the
            // second pair's first value.
            return fuelValueList[xToIndex(value)].first;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
