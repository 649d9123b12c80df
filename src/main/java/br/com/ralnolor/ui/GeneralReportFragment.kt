/*
 * Shows a summary report of a vehicle's past events for the period held in the parent fragment's
 * ReportViewModel, and opens chart screens from a spinner. The report covers total and per-day and
 * per-distance cost, income and balance, plus distance averages. onViewCreated reads the vehicle,
 * sets the unit labels, saves the cost row's default styling, then observes the events. Each
 * emission passes through EventFilter into setEventList, which stores eventList and calls
 * updateContent; that method either shows the empty view or fills the period, summary and distance
 * sections. The fields read by later calls are set in order: the factory in onAttach, uomHelper in
 * onCreate, vehicle in onViewCreated and eventList by the observer.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import br.com.ralnolor.R
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.ui.ads.FragmentNativeAdReady
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import org.parceler.Parcels
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class GeneralReportFragment : FragmentNativeAdReady(R.layout.fragment_report_view_general) {

    /**
     * Set by injection in onAttach and read only when the viewModels delegate first creates the
     * view model, which happens later.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the parent fragment, so this fragment shares one ReportViewModel instance with
     * anything else that uses the same parent as owner.
     */
    private val viewModel by viewModels<ReportViewModel>({ requireParentFragment() }) { viewModelFactory }

    /**
     * Created in onCreate, which runs before onViewCreated uses it in setupLabels.
     */
    private lateinit var uomHelper: UnitFormatter
    /**
     * Assigned only by setEventList from the observer; getDaysSpan treats its first and last
     * elements as the ends of the period, so the day span depends on the list's order.
     */
    private lateinit var eventList: List<VehiclePastEvent>
    /**
     * Read from the view model in onViewCreated; supplies the distance unit for labels and is sent
     * along with every chart intent.
     */
    private lateinit var vehicle: Vehicle

    // Cost row styling as laid out, so it can be put back when a period has income.
    private var defaultCostDrawable: Drawable? = null
    private var defaultCostTint: ColorStateList? = null
    private var defaultCostLabelColors: ColorStateList? = null

    // Views of fragment_report_view_general, looked up in the fragment's view on each access.
    private val vg_content: View get() = requireView().findViewById(R.id.vg_content)
    private val vg_empty: View get() = requireView().findViewById(R.id.vg_empty)
    private val sp_charts: Spinner get() = requireView().findViewById(R.id.sp_charts)
    private val tv_period: TextView get() = requireView().findViewById(R.id.tv_period)
    private val tv_event_count: TextView get() = requireView().findViewById(R.id.tv_event_count)
    private val iv_cost: ImageView get() = requireView().findViewById(R.id.iv_cost)
    private val tv_cost_label: TextView get() = requireView().findViewById(R.id.tv_cost_label)
    private val tv_total_cost_value: TextView get() = requireView().findViewById(R.id.tv_total_cost_value)
    private val tv_cost_by_day_value: TextView get() = requireView().findViewById(R.id.tv_cost_by_day_value)
    private val tv_cost_by_distance_label: TextView get() = requireView().findViewById(R.id.tv_cost_by_distance_label)
    private val tv_cost_by_distance_value: TextView get() = requireView().findViewById(R.id.tv_cost_by_distance_value)
    private val tv_total_income_value: TextView get() = requireView().findViewById(R.id.tv_total_income_value)
    private val tv_income_by_day_value: TextView get() = requireView().findViewById(R.id.tv_income_by_day_value)
    private val tv_income_by_distance_label: TextView get() = requireView().findViewById(R.id.tv_income_by_distance_label)
    private val tv_income_by_distance_value: TextView get() = requireView().findViewById(R.id.tv_income_by_distance_value)
    private val tv_total_balance_value: TextView get() = requireView().findViewById(R.id.tv_total_balance_value)
    private val tv_balance_by_day_value: TextView get() = requireView().findViewById(R.id.tv_balance_by_day_value)
    private val tv_balance_by_distance_label: TextView get() = requireView().findViewById(R.id.tv_balance_by_distance_label)
    private val tv_balance_by_distance_value: TextView get() = requireView().findViewById(R.id.tv_balance_by_distance_value)
    private val tv_total_distance_value: TextView get() = requireView().findViewById(R.id.tv_total_distance_value)
    private val tv_distance_daily_value: TextView get() = requireView().findViewById(R.id.tv_distance_daily_value)
    private val tv_distance_monthly_value: TextView get() = requireView().findViewById(R.id.tv_distance_monthly_value)
    private val gp_income: View get() = requireView().findViewById(R.id.gp_income)
    private val gp_balance: View get() = requireView().findViewById(R.id.gp_balance)

    companion object {
        fun newInstance() = GeneralReportFragment()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle step can create the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        uomHelper = UnitFormatter.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before setupLabels, which formats the distance unit from this vehicle.
        vehicle = viewModel.getVehicle()

        setupLabels()

        // Captured before observeEvents, so these are the layout's own values and not the coin
        // icon and primary tint that updateSummaryValues applies when a period has no income.
        defaultCostDrawable = iv_cost.drawable
        defaultCostTint = iv_cost.imageTintList
        defaultCostLabelColors = tv_cost_label.textColors

        observeEvents()
    }

    /**
     * Turns a Resource into a plain list; any status other than SUCCESS gives an empty list, so
     * updateContent shows the empty view until data arrives. filterIsInstance keeps only
     * VehiclePastEvent elements, and data!! throws if a SUCCESS carries null data.
     */
    private object EventFilter :
        Function<Resource<List<VehiclePastEvent>>, List<VehiclePastEvent>> {

        override fun apply(input: Resource<List<VehiclePastEvent>>): List<VehiclePastEvent> =
            if (input.status == Resource.Status.SUCCESS) {
                (input.data!!.filterIsInstance(VehiclePastEvent::class.java))
            } else {
                listOf()
            }
    }

    /**
     * The three update calls run only for a non-empty list, because getDaysSpan calls first() and
     * last().
     */
    private fun updateContent() {
        if (eventList.isEmpty()) {
            vg_content.visibility = View.GONE
            vg_empty.visibility = View.VISIBLE
        } else {
            vg_content.visibility = View.VISIBLE
            vg_empty.visibility = View.GONE

            updatePeriodLabels()
            updateSummaryValues()
            updateDistanceValues()
        }
    }

    /**
     * Adds each Income event's totalCost to income and every other event's totalCost to cost.
     * Example: costs 100 and 50 plus an Income of 300 give totalCost 150, totalIncome 300 and
     * balance 150; with a 30-day span the balance per day is 5.
     */
    private fun updateSummaryValues() {
        var totalCost = 0.0
        var totalIncome = 0.0

        for (event in eventList) {
            if (event is Income) {
                totalIncome += event.totalCost
            } else {
                totalCost += event.totalCost
            }
        }

        val uomHelper = this.uomHelper

        // A positive income shows the income and balance groups and restores the saved cost
        // styling, which an earlier emission may have replaced. Zero income hides both groups and
        // marks the cost row with the coin icon tinted in the primary color.
        if (totalIncome > 0) {
            gp_income.visibility = View.VISIBLE
            gp_balance.visibility = View.VISIBLE
            iv_cost.setImageDrawable(defaultCostDrawable)
            iv_cost.imageTintList = defaultCostTint
            tv_cost_label.setTextColor(defaultCostLabelColors)

            val balance = totalIncome - totalCost

            tv_total_balance_value.text = uomHelper.formatCurrency(balance)

            // Written only for a span of at least one whole day; otherwise the TextView keeps
            // whatever text it had before.
            if (getDaysSpan() > 0) {
                tv_balance_by_day_value.text = uomHelper.formatCurrency(balance / getDaysSpan())
            }

            // Divides the Double balance by the Int odometer distance, so the result is a
            // fractional amount per distance unit.
            if (getDistanceTravelled() > 0) {
                tv_balance_by_distance_value.text =
                    uomHelper.formatCurrency(balance / getDistanceTravelled())
            }

            tv_total_income_value.text = uomHelper.formatCurrency(totalIncome)

            if (getDaysSpan() > 0) {
                tv_income_by_day_value.text =
                    uomHelper.formatCurrency(totalIncome / getDaysSpan())
            }

            if (getDistanceTravelled() > 0) {
                tv_income_by_distance_value.text =
                    uomHelper.formatCurrency(totalIncome / getDistanceTravelled())
            }
        } else {
            gp_income.visibility = View.GONE
            gp_balance.visibility = View.GONE

            val primaryColorStateList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            iv_cost.setImageResource(R.drawable.ic_coin_black_24dp)
            iv_cost.imageTintList = primaryColorStateList
            tv_cost_label.setTextColor(primaryColorStateList)
        }

        // Cost totals are filled in both branches, whether or not there is income.
        tv_total_cost_value.text = uomHelper.formatCurrency(totalCost)

        if (getDaysSpan() > 0) {
            tv_cost_by_day_value.text =
                uomHelper.formatCurrency(totalCost / getDaysSpan())
        }

        if (getDistanceTravelled() > 0) {
            tv_cost_by_distance_value.text =
                uomHelper.formatCurrency(totalCost / getDistanceTravelled())
        }
    }

    /**
     * Example: a 61-day span gives about 2.005 months; with 1200 travelled, the daily value is
     * about 19.67 and the monthly value about 598.5.
     */
    private fun updateDistanceValues() {
        // average number of days in a month
        val months = getDaysSpan() / 30.41666

        // The total distance is printed as a whole number followed by the vehicle's short distance
        // unit.
        tv_total_distance_value.text = String.format(
            "%d %s",
            getDistanceTravelled(),
            uomHelper.getDistanceShort(vehicle)
        )

        if (getDaysSpan() > 0) {
            val dailyDistance = (getDistanceTravelled()).toDouble() / getDaysSpan()
            tv_distance_daily_value.text =
                String.format(
                    "%s %s",
                    uomHelper.formatDistance(dailyDistance),
                    uomHelper.getDistanceShort(vehicle)
                )
        }

        // A zero-day span makes months 0, so the monthly value is skipped and keeps its previous
        // text.
        if (months > 0) {
            tv_distance_monthly_value.text =
                String.format(
                    "%s %s",
                    uomHelper.formatDistance((getDistanceTravelled() / months)),
                    uomHelper.getDistanceShort(vehicle)
                )
        }
    }

    private fun updatePeriodLabels() {
        // Destructures the period returned by the view model into its start and end.
        val (startDate, endDate) = viewModel.getReportPeriod()

        tv_period.text =
            String.format(
                "%s  -  %s",
                DateUtils.formatDate(startDate),
                DateUtils.formatDate(endDate)
            )

        // The event count serves both as the plural quantity and as the format argument.
        tv_event_count.text = resources.getQuantityString(
            R.plurals.timeline_month_events,
            eventList.size,
            eventList.size
        )
    }

    /**
     * Bundles the period, the event list and the vehicle, each wrapped with Parceler; every open
     * method then adds its own chart type and title.
     */
    private fun buildChartIntent(): Intent {
        return Intent(
            context,
            ChartContainerActivity::class.java
        ).apply {
            putExtra(
                "extra_chart_period",
                Parcels.wrap(ParcelablePair.from(viewModel.getReportPeriod()))
            )
            putExtra(
                "extra_chart_data", Parcels.wrap(eventList)
            )
            putExtra(
                "extra_vehicle", Parcels.wrap(vehicle)
            )
        }
    }

    /**
     * The time between the first and last event dates, truncated to whole days by toDays. For
     * example, 2,592,000,000 ms gives 30, and anything under 86,400,000 ms gives 0.
     */
    private fun getDaysSpan(): Int {
        val firstEvent = eventList.first()
        val lastEvent = eventList.last()

        // On an empty list, first() throws NoSuchElementException, which is why updateContent
        // checks for emptiness first.
        return TimeUnit.MILLISECONDS.toDays(lastEvent.date.time - firstEvent.date.time).toInt()
    }

    private fun getDistanceTravelled(): Int {
        // The distance comes from the view model, not from the events, so it does not depend on
        // the list contents.
        return viewModel.odometerDistance
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setEventList(eventList: List<VehiclePastEvent>) {
        // The list is stored before updateContent runs, because every update method reads the
        // field.
        this.eventList = eventList
        updateContent()
    }

    private fun setupLabels() {
        val distanceShort = uomHelper.getDistanceShort(vehicle)
        // The same by-distance label is used for the balance, income and cost rows.
        val distanceLabel = getString(R.string.report_by_distance, distanceShort)
        tv_balance_by_distance_label.text = distanceLabel
        tv_income_by_distance_label.text = distanceLabel
        tv_cost_by_distance_label.text = distanceLabel

        sp_charts.onItemSelected { position ->
            onChartSelected(position)
        }
    }

    /**
     * Positions 1 to 3 open charts, and any other position does nothing. Resetting to 0 lets the
     * same chart be chosen again, and if the listener fires for that reset, position 0 matches no
     * branch.
     */
    private fun onChartSelected(position: Int) {
        when (position) {
            1 -> openCostComparisonChart()
            2 -> openMonthlyExpensesChart()
            3 -> openOdometerChart()
        }

        sp_charts.setSelection(0)
    }

    /**
     * Adds the cost comparison type and title to the shared chart intent.
     */
    private fun openCostComparisonChart() {
        val intent = buildChartIntent().apply {
            putExtra(
                "extra_chart_type",
                ChartContainerActivity.ChartType.GENERAL_COST_COMPARISON
            )

            putExtra(
                "extra_chart_title",
                getString(R.string.report_chart_cost_comparison)
            )
        }

        startActivity(intent)
    }

    /**
     * Adds the monthly expenses type and title to the shared chart intent.
     */
    private fun openMonthlyExpensesChart() {
        val intent = buildChartIntent().apply {
            putExtra(
                "extra_chart_type",
                ChartContainerActivity.ChartType.GENERAL_MONTHLY_EXPENSES
            )

            putExtra(
                "extra_chart_title",
                getString(R.string.report_chart_monthly_expenses)
            )
        }

        startActivity(intent)
    }

    /**
     * Adds the odometer type and title to the shared chart intent.
     */
    private fun openOdometerChart() {
        val intent = buildChartIntent().apply {
            putExtra(
                "extra_chart_type",
                ChartContainerActivity.ChartType.GENERAL_ODOMETER
            )

            putExtra(
                "extra_chart_title",
                getString(R.string.report_chart_odometer_chart)
            )
        }

        startActivity(intent)
    }

    /**
     * EventFilter runs on each emission of the view model's events, before setEventList receives
     * the list.
     */
    private fun observeEvents() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // never touches the fragment's views after that.
        Transformations.map(viewModel.getEvents(), EventFilter)
            .observe(viewLifecycleOwner, Observer(::setEventList))
    }
}
