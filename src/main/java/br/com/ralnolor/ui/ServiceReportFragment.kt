/*
 * Shows a service-cost report inside a parent fragment. It observes the event list from the
 * parent's shared ReportViewModel, keeps only Service entries, and then either shows an empty
 * state or fills in the period, event count, total cost, cost per day and cost per distance.
 * Injection in onAttach must come before the view model is first used, because its factory is the
 * injected field. onCreate then stores the vehicle and unit formatter that the later steps read. A
 * spinner opens ChartContainerActivity with the report data as Parceler-wrapped extras.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import br.com.ralnolor.R
import br.com.ralnolor.permissions.DateUtils.formatDate
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.ui.ads.FragmentNativeAdReady
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.ui.widget.CustomMaterialSpinner
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.parceler.Parcels

class ServiceReportFragment : FragmentNativeAdReady(R.layout.fragment_report_view_service) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // The view model is shared with the parent fragment.
    private val viewModel by viewModels<ReportViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory }
    )

    private lateinit var vehicle: Vehicle
    /**
     * Replaced on every observed emission with the Service-only list.
     */
    private lateinit var servicesList: List<Service>
    private lateinit var uomHelper: UnitFormatter

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so viewModelFactory is set before the lazy viewModel delegate
        // is first read in onCreate.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the first access of viewModel, so it is resolved here against the parent
        // fragment, and a parent must already exist.
        vehicle = viewModel.getVehicle()
        uomHelper = UnitFormatter.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindSpinner()

        observeServices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setServices(services: List<Service>) {
        servicesList = services
        updateVisibility()
    }

    /**
     * Loading and error states arrive as empty lists, so they also show the empty layout rather
     * than stale figures.
     */
    private fun updateVisibility() {
        if (servicesList.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vg_content).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.vg_empty).visibility = View.GONE
            updatePeriodLabel()
            updateCostStats()
        }
    }

    private fun updateCostStats() {
        // The period runs from the first to the last element's date, so it matches the real span
        // only when the list is ordered oldest first.
        val firstService = servicesList.first()
        val lastService = servicesList.last()

        val totalAmount = servicesList.sumByDouble { it.totalCost }

        // toDays truncates, so 36 hours counts as 1 day. With a total of 250 over 10 days, the
        // per-day value is 25.
        val periodInDays =
            TimeUnit.MILLISECONDS.toDays(lastService.date.time - firstService.date.time)

        requireView().findViewById<TextView>(R.id.tv_total_cost_value)
            .apply { text = uomHelper.formatCost(totalAmount) }

        // Same-day or reversed first and last dates give 0 or less, so this label is cleared
        // instead of dividing by zero.
        if (periodInDays > 0) {
            val averageAmount = totalAmount / periodInDays
            requireView().findViewById<TextView>(R.id.tv_cost_by_day_value)
                .apply { text = uomHelper.formatCost(averageAmount) }
        } else {
            requireView().findViewById<TextView>(R.id.tv_cost_by_day_value).text = ""
        }

        // With a total of 300 and a distance of 1500, the cost per distance unit is 0.2. When the
        // distance is not positive, this label is left unchanged.
        if (viewModel.odometerDistance > 0) {
            val costByMileage = totalAmount / viewModel.odometerDistance

            requireView().findViewById<TextView>(R.id.tv_cost_by_distance_value).apply {
                text = uomHelper.formatCost(costByMileage)
            }
        }
    }

    private fun updatePeriodLabel() {
        // The pair holds the report start date first and the end date second.
        val startDate = viewModel.getReportPeriod().first
        val endDate = viewModel.getReportPeriod().second

        requireView().findViewById<TextView>(R.id.tv_period).apply {
            text =
                String.format("%s  -  %s", formatDate(startDate), formatDate(endDate))
        }

        val eventCount = servicesList.size
        // The count is passed twice: once to pick the plural form, and again as the format
        // argument shown in the text.
        requireView().findViewById<TextView>(R.id.tv_event_count).apply {
            text = resources
                .getQuantityString(R.plurals.timeline_month_events, eventCount, eventCount)
        }
    }

    /**
     * Holds the extras shared by both chart launches. Callers add the chart type and title.
     */
    private fun buildChartIntent(): Intent {
        return Intent(context, ChartContainerActivity::class.java).apply {
            putExtra(
                "extra_chart_period",
                Parcels.wrap(ParcelablePair.from(viewModel.getReportPeriod()))
            )
            putExtra("extra_chart_data", Parcels.wrap(servicesList))
            putExtra("extra_vehicle", Parcels.wrap(vehicle))
        }
    }

    private fun bindSpinner() {
        // The label includes the distance unit that the formatter picks for this vehicle.
        requireView().findViewById<TextView>(R.id.tv_cost_by_distance_label)
            .apply {
                text =
                    getString(R.string.report_by_distance, uomHelper.distanceUnit(vehicle))
            }

        requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts)
            .onItemSelected(action = this::onChartSelected)
    }

    /**
     * Position 0 and any position other than 1 or 2 open nothing.
     */
    private fun onChartSelected(position: Int) {
        when (position) {
            1 -> openServiceTypeChart()
            2 -> openMonthlyChart()
        }

        // Resetting to the first entry means that picking the same chart again counts as a new
        // selection.
        requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts).setSelection(0)
    }

    private fun openMonthlyChart() {
        val intent = buildChartIntent().apply {
            putExtra(
                "extra_chart_type",
                ChartContainerActivity.ChartType.GENERIC_MONTHLY_EVENTS
            )
            putExtra(
                "extra_chart_title",
                getString(R.string.report_chart_monthly_expenses)
            )
        }
        startActivity(intent)
    }

    private fun openServiceTypeChart() {
        val intent = buildChartIntent().apply {
            putExtra(
                "extra_chart_type",
                ChartContainerActivity.ChartType.SERVICE_BY_TYPE
            )
            putExtra(
                "extra_chart_title",
                getString(R.string.report_chart_services_by_type)
            )
        }
        startActivity(intent)
    }

    private fun observeServices() {
        // On SUCCESS the data is asserted non-null and filtered to Service. Every other status
        // maps to an empty list.
        Transformations.map(viewModel.getEvents()) {
            when (it.status) {
                Resource.Status.SUCCESS -> it.data!!
                    .filterIsInstance<Service>()
                else -> emptyList()
            }
        }.observe(viewLifecycleOwner, Observer { objects -> setServices(objects) })
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the parent's view model.
         */
        fun newInstance() = ServiceReportFragment()
    }
}
