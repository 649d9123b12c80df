package br.com.ralnolor.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import br.com.ralnolor.R
import br.com.ralnolor.util.UnitFormatter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DateFormat
import java.util.Date

/**
 * Base of the chart screens that ChartContainerActivity shows. Each subclass inflates one of the
 * chart layouts (fragment_chart_bar, fragment_chart_line, fragment_chart_pie: the chart view with
 * id "chart"), reads its data and the vehicle from ARG_DATA and ARG_VEHICLE, and draws it. This
 * class gives them one look: the text size and colours, the legend, axes, data sets and limit lines,
 * the colours the data sets take in turn, and the formatter of amounts and units.
 *
 * Everything here reads the context, so it is used from onViewCreated on, never before onAttach.
 */
abstract class BaseChartFragment : Fragment() {

    /**
     * The chart view of the subclass's layout. Subclasses look it up in their view, so it can only
     * be read once the view exists.
     */
    abstract val chart: Chart<*>

    /**
     * The context colours and units are resolved against: the fragment's own, so the activity
     * theme (day or night) applies. Throws when the fragment is not attached.
     */
    val chartContext: Context
        get() = requireContext()

    /**
     * Formats amounts, volumes, efficiencies and units with the user's settings. The shared
     * instance reads the settings on every call, so it follows changes made meanwhile.
     */
    val uomHelper: UnitFormatter
        get() = UnitFormatter.getInstance(chartContext)

    /**
     * Text size of values, axis labels, legend and limit lines, in the chart library's units (dp):
     * label_text_size_large (14sp), so it grows with the user's font size. For example 14 at the
     * default font scale and 16.1 at scale 1.15.
     */
    val valueTextSize: Float
        get() = resources.getDimension(R.dimen.label_text_size_large) / resources.displayMetrics.density

    /**
     * Colour of axis labels, legend text, centre text and limit lines (textColorMedium).
     */
    val textColorMedium: Int
        get() = ContextCompat.getColor(chartContext, R.color.textColorMedium)

    /**
     * The theme's colorOnPrimary, for values drawn on top of coloured slices; white when the theme
     * does not set it.
     */
    val onPrimaryColor: Int
        get() = resolveThemeColor(R.attr.colorOnPrimary, Color.WHITE)

    /**
     * Colours the data sets and slices take in turn: the event colours first (refueling, service,
     * expense, income, reminder), then the palette's 400 and 900 shades. Callers index it directly,
     * so a chart can show at most this many series (13).
     */
    val chartColors: IntArray by lazy {
        CHART_COLOR_RES.map { ContextCompat.getColor(chartContext, it) }.toIntArray()
    }

    /**
     * Short date in the default locale, the same form as the period in ChartContainerActivity's
     * header, e.g. "3/14/21" in English.
     */
    val shortDateFormatter: DateFormat by lazy {
        DateFormat.getDateInstance(DateFormat.SHORT)
    }

    /**
     * Legend text in the chart text size and medium colour, below the chart, wrapping when the
     * rows do not fit on one line (the pie legends list one row per item).
     */
    fun styleLegend(legend: Legend) {
        legend.textSize = valueTextSize
        legend.textColor = textColorMedium
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.isWordWrapEnabled = true
    }

    /**
     * Bar charts: see styleAxes. Room is left under the x labels for the legend; a chart without a
     * legend sets the offset back to 0.
     */
    fun styleBarChart(chart: BarChart) {
        styleAxes(chart)
    }

    /**
     * Line charts: see styleAxes.
     */
    fun styleLineChart(chart: LineChart) {
        styleAxes(chart)
    }

    /**
     * Pie charts: a transparent hole so the screen background shows through, centre text (the
     * selected slice) in the medium text colour, slice labels in the colour drawn on top of the
     * slice colours, all in the chart text size.
     */
    fun stylePieChart(chart: PieChart) {
        chart.holeColor = Color.TRANSPARENT
        chart.setCenterTextColor(textColorMedium)
        chart.setCenterTextSize(valueTextSize)
        chart.setEntryLabelColor(onPrimaryColor)
        chart.setEntryLabelTextSize(valueTextSize)
    }

    /**
     * A line in the first chart colour with its point circles in the same colour; callers with
     * several lines set their own colour afterwards.
     */
    fun styleLineDataSet(dataSet: LineDataSet) {
        val color = chartColors[0]
        dataSet.setColor(color)
        dataSet.circleColor = color
        dataSet.lineWidth = LINE_WIDTH
        dataSet.circleRadius = CIRCLE_RADIUS
        dataSet.valueTextSize = valueTextSize
        dataSet.valueTextColor = textColorMedium
    }

    /**
     * Bars in the first chart colour, values in the chart text size and medium colour; callers set
     * their own colours afterwards.
     */
    fun styleBarDataSet(dataSet: BarDataSet) {
        dataSet.setColor(chartColors[0])
        dataSet.valueTextSize = valueTextSize
        dataSet.valueTextColor = textColorMedium
    }

    /**
     * A horizontal line at value (an average or a target) with its label, in the medium text
     * colour and the chart text size.
     */
    fun createLimitLine(value: Float, label: String): LimitLine {
        val line = LimitLine(value, label)
        line.lineColor = textColorMedium
        line.lineWidth = LIMIT_LINE_WIDTH
        line.textColor = textColorMedium
        line.textSize = valueTextSize
        return line
    }

    /**
     * Only the left value axis is shown; vertical grid lines are left out; extra room under the x
     * labels keeps them apart from the legend.
     */
    private fun styleAxes(chart: BarLineChartBase<*>) {
        chart.axisRight.isEnabled = false
        chart.xAxis.setDrawGridLines(false)
        chart.extraBottomOffset = EXTRA_BOTTOM_OFFSET
    }

    /**
     * A colour attribute of the theme, followed through references; defaultColor when the theme
     * lacks it.
     */
    private fun resolveThemeColor(attr: Int, defaultColor: Int): Int {
        val value = TypedValue()
        if (!chartContext.theme.resolveAttribute(attr, value, true)) {
            return defaultColor
        }
        return when {
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT -> value.data
            value.resourceId != 0 -> ContextCompat.getColor(chartContext, value.resourceId)
            else -> defaultColor
        }
    }

    /**
     * Labels an x value that is a time in epoch milliseconds (Date.getTime as Float, as the line
     * charts plot their dates) with its short date in the default locale. A Float holds such a
     * time to about two minutes, enough for a date.
     */
    class DateAxisFormatter : ValueFormatter() {
        private val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

        override fun getFormattedValue(value: Float): String = dateFormat.format(Date(value.toLong()))
    }

    companion object {
        /** Argument key of the chart's data, a Parcels-wrapped list or map. */
        const val ARG_DATA = "arg_data"

        /** Argument key of the vehicle, Parcels-wrapped. */
        const val ARG_VEHICLE = "arg_vehicle"

        private const val LINE_WIDTH = 2f
        private const val CIRCLE_RADIUS = 3f
        private const val LIMIT_LINE_WIDTH = 1f
        private const val EXTRA_BOTTOM_OFFSET = 8f

        private val CHART_COLOR_RES = intArrayOf(
            R.color.colorRefueling,
            R.color.colorService,
            R.color.colorExpense,
            R.color.colorIncome,
            R.color.colorReminder,
            R.color.material_amber400,
            R.color.material_cyan400,
            R.color.material_deeppurple400,
            R.color.material_lightgreen400,
            R.color.material_amber900,
            R.color.material_cyan900,
            R.color.material_deeppurple900,
            R.color.material_lightgreen900
        )
    }
}
