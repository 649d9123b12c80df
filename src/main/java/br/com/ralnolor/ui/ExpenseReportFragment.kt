/*
 * Shows an expense summary for the vehicle over the report period (total cost, cost per day, cost
 * per distance, period label and event count) and opens chart screens from a spinner. The
 * ReportViewModel is shared with the parent fragment. onCreate reads the vehicle and builds the
 * formatter. onViewCreated then wires the spinner and observes the view model's events through
 * ExpenseExtractor. Each emission replaces expensesList and switches between the content and empty
 * layouts, and the labels are recomputed only when the list is non-empty.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Transformations
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.ui.ads.FragmentNativeAdReady
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.ui.widget.CustomMaterialSpinner
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import org.parceler.Parcels
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ExpenseReportFragment : FragmentNativeAdReady(R.layout.fragment_report_view_expense) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the parent fragment, so this fragment uses the same ReportViewModel instance as
     * its parent; requireParentFragment throws if the fragment is not nested. The factory is
     * injected in onAttach, before onCreate first touches this delegate.
     */
    private val viewModel: ReportViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory }
    )

    private lateinit var vehicle: Vehicle
    /**
     * Assigned only by the observer in observeExpenses; the chart launchers and totals read it, so
     * they rely on at least one emission having arrived.
     */
    private lateinit var expensesList: List<Expense>
    private lateinit var uomHelper: UnitFormatter

    private fun updateExpenses(data: List<Expense>) {
        expensesList = data
        updateVisibility()
    }

    private fun updateVisibility() {
        if (expensesList.isEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.VISIBLE
            view!!.findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.GONE
            updatePeriodLabel()
            updateTotals()
        }
    }

    private fun updateTotals() {
        // The day span comes from the dates of the first and last list entries, not from the
        // report period, so the list is expected in ascending date order. If it is not, the
        // difference is negative and the cost-per-day label is cleared.
        val firstEntry: Expense = expensesList.first()
        val lastEntry: Expense = expensesList.last()
        var totalCost = 0.0
        for (expense in expensesList) {
            totalCost += expense.totalCost
        }
        // toDays truncates, e.g. entries 10 days and 23 hours apart give 10 days, and a total cost
        // of 500.0 then shows 50.0 per day; entries on the same day give 0.
        val totalDays: Long = TimeUnit.MILLISECONDS.toDays(lastEntry.date.time - firstEntry.date.time)
        view!!.findViewById<TextView>(R.id.tv_total_cost_value).text =
            uomHelper.format(totalCost)
        // With zero days the cost-per-day label is cleared; with zero distance the division is
        // skipped and the label keeps whatever text it already had.
        if (totalDays > 0) {
            view!!.findViewById<TextView>(R.id.tv_cost_by_day_value)
                .text = uomHelper.format(totalCost / totalDays)
        } else {
            view!!.findViewById<TextView>(R.id.tv_cost_by_day_value).text = ""
        }
        // The distance label's unit text is set in setupSpinner from formatVehicle(vehicle), so
        // this ratio is cost per that unit.
        if (viewModel.odometerDistance > 0) {
            view!!.findViewById<TextView>(R.id.tv_cost_by_distance_value).text =
                uomHelper.format(totalCost / viewModel.odometerDistance)
        }
    }

    private fun updatePeriodLabel() {
        // The period comes from the view model, not from the expense dates, so the label can cover
        // days that have no expenses.
        val startDate: Date = viewModel.getReportPeriod().first
        val endDate: Date = viewModel.getReportPeriod().second
        view!!.findViewById<TextView>(R.id.tv_period).text =
            String.format("%s  -  %s", DateUtils.formatDate(startDate), DateUtils.formatDate(endDate))
        val events = expensesList.size
        // The count is passed twice: once to pick the plural form and once as the format argument.
        view!!.findViewById<TextView>(R.id.tv_event_count).text =
            resources.getQuantityString(R.plurals.timeline_month_events, events, events)
    }

    private fun openExpenseByTypeChart() {
        val intent = Intent(context, ChartContainerActivity::class.java)
        // Sends the same period, expense list and vehicle as openMonthlyChart, wrapped with
        // Parceler; only the chart type and title differ.
        intent.putExtra("extra_chart_period", Parcels.wrap(
            ParcelablePair.from(viewModel.getReportPeriod())
        ))
        intent.putExtra("extra_chart_data", Parcels.wrap(expensesList))
        intent.putExtra("extra_vehicle", Parcels.wrap(vehicle))
        intent.putExtra("extra_chart_type", ChartContainerActivity.ChartType.EXPENSE_BY_TYPE)
        intent.putExtra("extra_chart_title", getString(R.string.report_chart_expenses_by_type))
        startActivity(intent)
    }

    private fun openMonthlyChart() {
        val intent = Intent(context, ChartContainerActivity::class.java)
        intent.putExtra("extra_chart_period", Parcels.wrap(
            ParcelablePair.from(viewModel.getReportPeriod())
        ))
        intent.putExtra("extra_chart_data", Parcels.wrap(expensesList))
        intent.putExtra("extra_vehicle", Parcels.wrap(vehicle))
        intent.putExtra("extra_chart_type", ChartContainerActivity.ChartType.GENERIC_MONTHLY_EVENTS)
        intent.putExtra("extra_chart_title", getString(R.string.report_chart_monthly_expenses))
        startActivity(intent)
    }

    private fun setupSpinner() {
        view!!.findViewById<TextView>(R.id.tv_cost_by_distance_label).text =
            getString(
                R.string.report_by_distance,
                uomHelper.formatVehicle(vehicle)
            )
        // Position 0 opens nothing, and any position other than 1 or 2 is ignored. After each pick
        // the spinner is reset to 0, so choosing the same chart again counts as a new selection.
        view!!.findViewById<CustomMaterialSpinner>(R.id.sp_charts)
            .onItemSelected { position ->
                when (position) {
                    1 -> openExpenseByTypeChart()
                    2 -> openMonthlyChart()
                }
                (view!!.findViewById<CustomMaterialSpinner>(R.id.sp_charts)).setSelection(0)
            }
    }

    private fun observeExpenses() {
        // ExpenseExtractor turns any non-success resource into an empty list, which shows the
        // empty layout. Observing with viewLifecycleOwner stops updates once the view is
        // destroyed, which keeps the view!! lookups in the update methods valid.
        Transformations.map(viewModel.getEvents(), ExpenseExtractor)
            .observe(viewLifecycleOwner) { data: List<Expense> -> updateExpenses(data) }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any lifecycle
        // step can create the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access to the shared view model, so the fragment must already be
        // attached under a parent fragment here.
        vehicle = viewModel.getVehicle()
        uomHelper = UnitFormatter.create(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSpinner()
        observeExpenses()
    }

    companion object {
        fun createInstance(): ExpenseReportFragment {
            return ExpenseReportFragment()
        }
    }
}
