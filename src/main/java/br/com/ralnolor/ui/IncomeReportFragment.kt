/*
 * Shows income totals for a report period held by a ReportViewModel shared with the parent
 * fragment. Once the view exists, it observes the view model's events, keeps only Income items
 * through IncomeResourceMapper (an empty list unless the status is SUCCESS), and each emission
 * shows either the content group or the empty group. The totals are the sum, a per-day rate over
 * the span from the first to the last income, and a per-distance rate using the view model's
 * odometer distance. A spinner starts ChartContainerActivity with the period, incomes and vehicle
 * as Parceler-wrapped extras. Injection in onAttach has to come before onCreate reads the view
 * model.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.arch.core.util.Function
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Transformations
import br.com.ralnolor.R
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.ui.ads.FragmentNativeAdReady
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.ui.widget.CustomMaterialSpinner
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.parceler.Parcels

class IncomeReportFragment : FragmentNativeAdReady(R.layout.fragment_report_view_income) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the parent fragment, so other children of that parent get the same instance; the
     * factory lambda is only read on first access, after injection.
     */
    private val viewModel: ReportViewModel by viewModels({ requireParentFragment() }, { viewModelFactory })
    private lateinit var vehicle: Vehicle
    private lateinit var incomeList: List<VehiclePastEvent>
    private lateinit var uomHelper: UnitFormatter

    /**
     * incomeList is assigned only in setIncomes, so this runs only after the first observed
     * emission.
     */
    private fun refreshContent() {
        if (incomeList.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.VISIBLE
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.GONE
        updatePeriodLabel()
        updateTotals()
    }

    private fun updateTotals() {
        // The span uses the first and last items in list order. Example: incomes on day 1 and day
        // 31 totalling 600 give rangeDays 30 and 20 per day. toDays truncates, so a span of 1.9
        // days counts as 1, and a single income gives 0 and a blank daily value.
        val firstIncome = incomeList.first()
        val lastIncome = incomeList.last()
        val totalCost = incomeList.sumOf { it.totalCost }
        // daily total income
        val rangeDays = TimeUnit.MILLISECONDS.toDays(lastIncome.date.time - firstIncome.date.time)
        requireView().findViewById<TextView>(R.id.tv_total_cost_value).text = uomHelper.formatMoney(totalCost)
        if (rangeDays > 0) {
            requireView().findViewById<TextView>(R.id.tv_cost_by_day_value).text = uomHelper.formatMoney(totalCost / rangeDays.toDouble())
        } else {
            requireView().findViewById<TextView>(R.id.tv_cost_by_day_value).text = ""
        }
        // total income by distance
        if (viewModel.odometerDistance > 0) {
            // Set only for a positive distance. Example: a total of 600 over 1200 distance units
            // gives 0.5 per unit.
            requireView().findViewById<TextView>(R.id.tv_cost_by_distance_value).text = uomHelper.formatMoney(totalCost / viewModel.odometerDistance.toDouble())
        }
    }

    private fun updatePeriodLabel() {
        // The label shows the view model's report period, not the income dates; the count uses its
        // size both to pick the plural form and as the format argument.
        val startDate = viewModel.getReportPeriod().first
        val endDate = viewModel.getReportPeriod().second
        requireView().findViewById<TextView>(R.id.tv_period).text = String.format("%s  -  %s", DateUtils.formatDate(startDate), DateUtils.formatDate(endDate))
        requireView().findViewById<TextView>(R.id.tv_event_count).text = resources.getQuantityString(R.plurals.timeline_month_events, incomeList.size, incomeList.size)
    }

    /**
     * Extras common to both chart options; each caller adds the chart type and title.
     */
    private fun buildChartIntent(): Intent =
            Intent(context, ChartContainerActivity::class.java).apply {
                putExtra("extra_chart_period", Parcels.wrap(ParcelablePair.from(viewModel.getReportPeriod())))
                putExtra("extra_chart_data", Parcels.wrap(incomeList))
                putExtra("extra_vehicle", Parcels.wrap(vehicle))
            }

    private fun setIncomes(result: List<Income>) {
        // Income items are accepted as VehiclePastEvent, so they can be wrapped and sent as chart
        // data.
        incomeList = result
        refreshContent()
    }

    private fun setupDistanceLabel() {
        requireView().findViewById<TextView>(R.id.tv_cost_by_distance_label).text = getString(R.string.report_by_distance, uomHelper.getDistanceUnit(vehicle))
        requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts).onItemSelected { selectedOption ->
            onChartOptionSelected(selectedOption)
        }
    }

    private fun onChartOptionSelected(selectedOption: Int) {
        // Position 0 opens nothing, so resetting the spinner to 0 afterwards lets the same chart
        // be chosen again without opening a second one.
        when (selectedOption) {
            1 -> openIncomeByTypeChart()
            2 -> openMonthlyChart()
        }
        requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts).setSelection(0)
    }

    private fun openIncomeByTypeChart() {
        val intent = buildChartIntent().apply {
            putExtra("extra_chart_type", ChartContainerActivity.ChartType.INCOME_BY_TYPE)
            putExtra("extra_chart_title", getString(R.string.report_chart_income_by_type))
        }
        startActivity(intent)
    }

    private fun openMonthlyChart() {
        val intent = buildChartIntent().apply {
            putExtra("extra_chart_type", ChartContainerActivity.ChartType.GENERIC_MONTHLY_EVENTS)
            putExtra("extra_chart_title", getString(R.string.report_chart_monthly_income))
        }
        startActivity(intent)
    }

    private fun observeIncomes() {
        // Tied to the view lifecycle, so the requireView calls in refreshContent only run while
        // the view exists.
        Transformations.map(viewModel.getEvents(), IncomeResourceMapper).observe(viewLifecycleOwner, {
            setIncomes(it)
        })
    }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach so viewModelFactory is set before any view model access.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access here creates or fetches the parent-scoped view model through the
        // injected factory.
        vehicle = viewModel.getVehicle()
        uomHelper = UnitFormatter.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDistanceLabel()
        observeIncomes()
    }

    private object IncomeResourceMapper : Function<Resource<List<VehiclePastEvent>>, List<Income>> {
        override fun apply(input: Resource<List<VehiclePastEvent>>): List<Income> =
                if (input.status == Resource.Status.SUCCESS) {
                    // On SUCCESS data is asserted non-null; any other status maps to an empty
                    // list, which shows the empty group.
                    input.data!!.filterIsInstance(Income::class.java)
                } else {
                    emptyList()
                }
    }

    companion object Factory {
        fun create(): IncomeReportFragment = IncomeReportFragment()
    }
}
