/*
 * Shows a refueling report for the vehicle held by the parent fragment's ReportViewModel and opens
 * chart screens picked from a spinner. onCreate reads the vehicle and unit formatter, then
 * onViewCreated sets up labels, recyclers and the spinner before it starts observing the view
 * model's events. Each emission is narrowed to Refueling items and clears the two cache maps. It
 * then rebinds the period, the costs, the main tank and the secondary tank, in that order. The
 * tank binders fill efficiencyByTankType and summariesByFuel, which several chart launchers read,
 * so those charts reflect only the most recently bound list.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import br.com.ralnolor.R
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.extensions.fuelSet
import br.com.ralnolor.model.report.EfficiencySummary
import br.com.ralnolor.model.report.FuelEfficiencySummary
import br.com.ralnolor.parceler.ParcelablePair
import br.com.ralnolor.ui.adapter.FuelEfficiencyAdapter
import br.com.ralnolor.ui.ads.FragmentNativeAdReady
import br.com.ralnolor.ui.decoration.DotsIndicatorDecoration
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.ui.widget.CustomMaterialSpinner
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import org.parceler.Parcels
import java.io.Serializable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The lateinit fields have different sources: vehicle and uomHelper are set in onCreate, while
 * refuelingList is set only when the events observer first delivers a value, so the bind and chart
 * methods depend on that delivery having happened.
 */
class ReportRefuelingFragment : FragmentNativeAdReady(R.layout.fragment_report_view_refueling) {

  companion object {
    fun newInstance() = ReportRefuelingFragment()
  }

  /**
   * Injected in onAttach before super runs, so it is ready when the viewModels delegate first
   * builds the model in onCreate.
   */
  @Inject lateinit var viewModelFactory: ViewModelFactory

  /**
   * The owner is the parent fragment, so this instance is shared with any other code that asks for
   * ReportViewModel from that same parent; the delegate is lazy and first resolves in onCreate.
   */
  private val viewModel: ReportViewModel by viewModels(
          ownerProducer = { requireParentFragment() },
          factoryProducer = { viewModelFactory })

  private lateinit var vehicle: Vehicle
  private lateinit var refuelingList: List<Refueling>
  private lateinit var uomHelper: UnitFormatter

  /**
   * Keyed by tank type index, with one list of pairs from the tank's efficiencyList; a type
   * appears only if its distance-efficiency summary was valid on the last bind.
   */
  private val efficiencyByTankType = mutableMapOf<Int, List<ParcelablePair<Double, Int>>>()
  /**
   * One summary per Fuel across both tanks; a later put for the same Fuel replaces the earlier
   * one.
   */
  private val summariesByFuel = mutableMapOf<Fuel, EfficiencySummary>()

  /**
   * typeMain is used directly as an index into the fuel_icons and fuel_types resource arrays, so
   * it must lie within both arrays.
   */
  private fun bindMainTank() {
    val typeMain = vehicle.tankMainType

    // Bind icon
    val iconArray = resources.obtainTypedArray(R.array.fuel_icons)
    requireView().findViewById<ImageView>(R.id.iv_tank_main).setImageDrawable(iconArray.getDrawable(typeMain))
    // The typed array is released right after its drawable is read; it must not be touched after
    // recycle.
    iconArray.recycle()

    // Bind title & content
    requireView().findViewById<TextView>(R.id.tv_tank_main).text =
        getString(R.string.vehicle_fuel_tank_main_type, resources.getStringArray(R.array.fuel_types)[typeMain])

    // Cost
    val costSum = refuelingList.sumByDouble { it.getCostByType(typeMain) }
    requireView().findViewById<TextView>(R.id.tv_cost_value_main).text = uomHelper.formatCurrency(costSum)

    // Fuel
    val fuelSum = refuelingList.sumByDouble { it.getVolumeByType(typeMain) }
    requireView().findViewById<TextView>(R.id.tv_volume_value_main).text = uomHelper.formatVolume(typeMain, fuelSum)

    // Efficiency
    val summary = viewModel.getDistanceEfficiency(refuelingList, typeMain)
    // With no valid summary, the efficiency views and the fuel recycler are cleared. This tank
    // type also gets no new chart entries.
    if (!summary.isValid()) {
      requireView().findViewById<TextView>(R.id.tv_efficiency_value_main).text = ""
      requireView().findViewById<TextView>(R.id.tv_efficiency_lower_value_main).text = ""
      requireView().findViewById<TextView>(R.id.tv_efficiency_higher_value_main).text = ""
      requireView().findViewById<TextView>(R.id.tv_efficiency_last_value_main).text = ""
      // Setting a null adapter empties the list so summaries from a previous bind do not linger.
      requireView().findViewById<RecyclerView>(R.id.rv_fuel_summary_main).adapter = null
      return
    }

    // These maps are cleared when a new list is set, so they hold only entries from the current
    // list.
    efficiencyByTankType[typeMain] =
        summary.efficiencyList.map { ParcelablePair.from(it.first to it.second) }

    requireView().findViewById<TextView>(R.id.tv_efficiency_value_main).text =
        uomHelper.formatEfficiency(summary.averageEfficiency, vehicle, typeMain)
    requireView().findViewById<TextView>(R.id.tv_efficiency_lower_value_main).text =
        uomHelper.formatEfficiency(summary.lowerEfficiency, vehicle, typeMain)
    requireView().findViewById<TextView>(R.id.tv_efficiency_higher_value_main).text =
        uomHelper.formatEfficiency(summary.higherEfficiency, vehicle, typeMain)
    requireView().findViewById<TextView>(R.id.tv_efficiency_last_value_main).text =
        uomHelper.formatEfficiency(summary.lastEfficiency, vehicle, typeMain)

    // Each fuel of this tank type gets its own summary, and those summaries also feed the per-fuel
    // charts through summariesByFuel.
    val fuelSummaries = buildFuelSummaries(typeMain)
    fuelSummaries.forEach { summariesByFuel[it.fuel] = it.summary }

    requireView().findViewById<RecyclerView>(R.id.rv_fuel_summary_main).adapter =
        FuelEfficiencyAdapter(vehicle, fuelSummaries)
  }

  /**
   * The empty check must come first: bindCosts calls first() and last(), which throw on an empty
   * list.
   */
  private fun bindContent() {
    if (refuelingList.isEmpty()) {
      requireView().findViewById<View>(R.id.vg_content).visibility = View.GONE
      requireView().findViewById<View>(R.id.vg_empty).visibility = View.VISIBLE
      return
    }
    requireView().findViewById<View>(R.id.vg_content).visibility = View.VISIBLE
    requireView().findViewById<View>(R.id.vg_empty).visibility = View.GONE

    // Each binder reads refuelingList, and the tank binders also write the cache maps that
    // setRefuelings has just cleared.
    bindPeriod()
    bindCosts()
    bindMainTank()
    bindSecondaryTank()
  }

  /**
   * The period comes from the view model rather than from the refueling dates, so it shows the
   * requested report range, which can be wider than the span of the first and last refueling.
   */
  private fun bindPeriod() {
    val start = viewModel.getReportPeriod().first
    val end = viewModel.getReportPeriod().second

    requireView().findViewById<TextView>(R.id.tv_period).text =
        String.format("%s  -  %s", DateUtils.formatDate(start), DateUtils.formatDate(end))

    // getQuantityString picks the plural form from count and also passes count as the format
    // argument, e.g. 1 gives the singular text.
    val count = refuelingList.count()
    requireView().findViewById<TextView>(R.id.tv_event_count).text =
        resources.getQuantityString(R.plurals.timeline_month_events, count, count)
  }

  /**
   * The span is measured from the first to the last list element, so the list order decides the
   * sign; a reversed list gives a negative span, and the per-day cost is skipped.
   */
  private fun bindCosts() {
    val start = refuelingList.first()
    val end = refuelingList.last()

    val totalCost = refuelingList.sumByDouble { it.totalCost }
    // toDays truncates: refuelings 36 hours apart give 1 day, and refuelings on the same day give
    // 0.
    val durationInDays = TimeUnit.MILLISECONDS.toDays(end.date.time - start.date.time)

    requireView().findViewById<TextView>(R.id.tv_total_cost_value).text = uomHelper.formatCurrency(totalCost)
    // With a zero-day span, the cost-per-day view is not written and keeps whatever it showed
    // before; e.g. 300 over 30 days shows 10 per day.
    if (durationInDays > 0) {
      val costPerDay = totalCost / durationInDays
      requireView().findViewById<TextView>(R.id.tv_cost_by_day_value).text =
          uomHelper.formatCurrency(costPerDay)
    }
    // The cost per distance divides by the view model's odometer distance, e.g. 300 over 1500
    // gives 0.2, formatted as currency; a zero distance leaves the view unchanged.
    if (viewModel.odometerDistance > 0) {
      val costPerKilometer = totalCost / viewModel.odometerDistance
      requireView().findViewById<TextView>(R.id.tv_cost_by_distance_value).text =
          uomHelper.formatCurrency(costPerKilometer)
    }
  }

  /**
   * Single-tank vehicles hide the whole secondary group and skip every computation below.
   */
  private fun bindSecondaryTank() {
    if (!vehicle.isTwoTanks) {
      requireView().findViewById<View>(R.id.group_report_tank_secondary).visibility = View.GONE
      return
    }
    requireView().findViewById<View>(R.id.group_report_tank_secondary).visibility = View.VISIBLE

    val typeSecondary = vehicle.tankSecondaryType
    // Bind icon
    val iconArray = resources.obtainTypedArray(R.array.fuel_icons)
    requireView().findViewById<ImageView>(R.id.iv_tank_secondary).setImageDrawable(iconArray.getDrawable(typeSecondary))
    iconArray.recycle()

    // Bind title & content
    requireView().findViewById<TextView>(R.id.tv_tank_secondary).text =
        getString(R.string.vehicle_fuel_tank_secondary_type, resources.getStringArray(R.array.fuel_types)[typeSecondary])

    // Cost
    val costSum = refuelingList.sumByDouble { it.getCostByType(typeSecondary) }
    requireView().findViewById<TextView>(R.id.tv_cost_value_secondary).text = uomHelper.formatCurrency(costSum)

    // Fuel
    val fuelSum = refuelingList.sumByDouble { it.getVolumeByType(typeSecondary) }
    requireView().findViewById<TextView>(R.id.tv_volume_value_secondary).text = uomHelper.formatVolume(typeSecondary, fuelSum)

    // Efficiency
    val summary = viewModel.getDistanceEfficiency(refuelingList, typeSecondary)
    // An invalid summary stops here, before this tank type gets chart entries or fuel summaries.
    if (!summary.isValid()) return

    efficiencyByTankType[typeSecondary] =
        summary.efficiencyList.map { ParcelablePair.from(it.first to it.second) }

    requireView().findViewById<TextView>(R.id.tv_efficiency_value_secondary).text =
        uomHelper.formatEfficiency(summary.averageEfficiency, vehicle, typeSecondary)
    requireView().findViewById<TextView>(R.id.tv_efficiency_lower_value_secondary).text =
        uomHelper.formatEfficiency(summary.lowerEfficiency, vehicle, typeSecondary)
    requireView().findViewById<TextView>(R.id.tv_efficiency_higher_value_secondary).text =
        uomHelper.formatEfficiency(summary.higherEfficiency, vehicle, typeSecondary)
    requireView().findViewById<TextView>(R.id.tv_efficiency_last_value_secondary).text =
        uomHelper.formatEfficiency(summary.lastEfficiency, vehicle, typeSecondary)

    val fuelSummaries = buildFuelSummaries(typeSecondary)
    fuelSummaries.forEach { summariesByFuel[it.fuel] = it.summary }

    requireView().findViewById<RecyclerView>(R.id.rv_fuel_summary_secondary).adapter =
        FuelEfficiencyAdapter(vehicle, fuelSummaries)
  }

  /**
   * Fuels are taken from the full refueling list and kept only when their type matches the tank;
   * each fuel's efficiency is then computed by the view model over the whole list.
   */
  private fun buildFuelSummaries(tankType: Int): List<FuelEfficiencySummary> {
    val fuelsByType = refuelingList.fuelSet().filter { it.type == tankType }
    return fuelsByType.map { fuel ->
      FuelEfficiencySummary(fuel, viewModel.getFuelEfficiency(refuelingList, fuel))
    }
  }

  /**
   * Base intent carrying the report period and vehicle; every chart launcher adds its own data,
   * chart type and title on top of this.
   */
  private fun createChartIntent(): Intent = Intent(context, ChartContainerActivity::class.java).apply {
    putExtra("extra_chart_period", Parcels.wrap(ParcelablePair.from(viewModel.getReportPeriod())))
    putExtra("extra_vehicle", Parcels.wrap(vehicle))
  }

  /**
   * Passes the raw refueling list, letting the chart screen derive distances itself.
   */
  private fun openDistanceChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(refuelingList))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_DISTANCE)
      putExtra("extra_chart_title", getString(R.string.report_chart_distance_per_refueling))
    }
    startActivity(intent)
  }

  /**
   * Sends each fuel's cost-per-distance series keyed by Fuel, so only fuels summarised on the last
   * bind appear.
   */
  private fun openCostPerDistanceChart() {
    val intent = createChartIntent().apply {
      val chartData = summariesByFuel.mapValues { (_, summary) ->
        summary.cpdList.map { ParcelablePair.from(it.first to it.second) }
      }
      putExtra("extra_chart_data", Parcels.wrap(chartData))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_FUEL_CPD_BY_TYPE)
      putExtra("extra_chart_title", getString(R.string.report_chart_cpd))
    }
    startActivity(intent)
  }

  private fun openFuelDistributionChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(refuelingList))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_FUEL_DISTRIBUTION)
      putExtra("extra_chart_title", getString(R.string.report_chart_fuel_distribution))
    }
    startActivity(intent)
  }

  @Suppress("UNCHECKED_CAST")
  private fun openGasStationEfficiencyChart() {
    val intent = createChartIntent().apply {
      // Regroups per-fuel efficiency by gas station: each station maps to a list of (fuel, average
      // efficiency) pairs. For example, if fuel A has efficiencies 10 and 12 at station S and fuel
      // B has 8 there, S maps to [(A, 11), (B, 8)].
      val chartData = summariesByFuel.entries.fold(mutableMapOf<Any, MutableList<ParcelablePair<Serializable, Serializable>>>()) { acc, (fuel, summary) ->
        val avgByGasStations: Map<SimplePlace, Double> = summary.efficiencyList
            .groupBy({ (_, _, gasStation) -> gasStation }, { (efficiency, _, _) -> efficiency })
            .mapValues { it.value.average() }

        avgByGasStations.forEach { entry ->
          val parcelList = acc.getOrPut(entry.key) { mutableListOf() }
          // getOrPut creates the station's list the first time that station is seen in any fuel,
          // so later fuels append to the same list.
          parcelList.add(ParcelablePair(fuel as Serializable, entry.value as Serializable))
        }

        acc
      }

      putExtra("extra_chart_data", Parcels.wrap(chartData))
      putExtra("extra_chart_type",
          ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY_BY_GAS_STATION)
      putExtra("extra_chart_title", getString(R.string.report_chart_fuel_efficiency_by_gas_stations))
    }
    startActivity(intent)
  }

  /**
   * Same shape as the cost-per-distance chart, but it sends each fuel's efficiency series instead.
   */
  private fun openFuelEfficiencyByTypeChart() {
    val intent = createChartIntent().apply {
      val chartData = summariesByFuel.mapValues { (_, summary) ->
        summary.efficiencyList.map { ParcelablePair.from(it.first to it.second) }
      }
      putExtra("extra_chart_data", Parcels.wrap(chartData))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY_BY_TYPE)
      putExtra("extra_chart_title", getString(R.string.report_chart_fuel_efficiency_by_type))
    }
    startActivity(intent)
  }

  /**
   * Sends per-tank efficiency series; tanks whose summary was invalid are absent from the map.
   */
  private fun openFuelEfficiencyChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(efficiencyByTankType))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_FUEL_EFFICIENCY)
      putExtra("extra_chart_title", getString(R.string.report_chart_fuel_efficiency))
    }
    startActivity(intent)
  }

  /**
   * Like the other list-based charts, this receives the whole refueling list, and the chart type
   * tells the chart screen what to plot.
   */
  private fun openFuelPriceChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(refuelingList))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_FUEL_PRICE)
      putExtra("extra_chart_title", getString(R.string.report_chart_fuel_price))
    }
    startActivity(intent)
  }

  private fun openGasStationChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(refuelingList))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.REFUELING_BY_GAS_STATION)
      putExtra("extra_chart_title", getString(R.string.report_chart_gas_stations))
    }
    startActivity(intent)
  }

  /**
   * Uses the generic monthly-events chart type while passing only refuelings as its data.
   */
  private fun openMonthlyExpensesChart() {
    val intent = createChartIntent().apply {
      putExtra("extra_chart_data", Parcels.wrap(refuelingList))
      putExtra("extra_chart_type", ChartContainerActivity.ChartType.GENERIC_MONTHLY_EVENTS)
      putExtra("extra_chart_title", getString(R.string.report_chart_monthly_expenses))
    }
    startActivity(intent)
  }

  /**
   * Any status other than SUCCESS maps to an empty list, which shows the empty state. On SUCCESS,
   * data is asserted non-null. Observing with viewLifecycleOwner ties the subscription to the
   * view, and it is registered again on each onViewCreated.
   */
  private fun observeRefuelings() {
    Transformations.map(viewModel.getEvents()) {
          if (it.status == Resource.Status.SUCCESS) it.data!!.filterIsInstance<Refueling>() else emptyList()
        }
        .observe(viewLifecycleOwner, Observer { setRefuelings(it) })
  }

  /**
   * The maps are cleared before binding so charts never mix entries from an earlier list with the
   * new one.
   */
  private fun setRefuelings(refuelingList: List<Refueling>) {
    this.refuelingList = refuelingList
    efficiencyByTankType.clear()
    summariesByFuel.clear()
    bindContent()
  }

  /**
   * Depends on vehicle and uomHelper from onCreate for the distance label.
   */
  private fun setupLabels() {
    requireView().findViewById<TextView>(R.id.tv_cost_by_distance_label).text =
        getString(R.string.report_by_distance, uomHelper.distanceLabel(vehicle))

    requireView().findViewById<RecyclerView>(R.id.rv_fuel_summary_main).run {
      setupRecycler(this)
    }
    requireView().findViewById<RecyclerView>(R.id.rv_fuel_summary_secondary).run {
      setupRecycler(this)
    }

    // Setup chart spinner
    requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts).run {
      // Every spinner selection goes through onChartSelected, which maps positions to chart
      // launchers.
      onItemSelected { position -> onChartSelected(position) }
    }
  }

  /**
   * Position 0 matches no branch and opens nothing.
   */
  private fun onChartSelected(position: Int) {
    when (position) {
      1 -> openFuelDistributionChart()
      2 -> openFuelEfficiencyChart()
      3 -> openFuelEfficiencyByTypeChart()
      4 -> openCostPerDistanceChart()
      5 -> openDistanceChart()
      6 -> openFuelPriceChart()
      7 -> openMonthlyExpensesChart()
      8 -> openGasStationChart()
      9 -> openGasStationEfficiencyChart()
    }

    // Resetting to 0 lets the same chart be chosen again; if that reset fires the callback,
    // position 0 does nothing.
    requireView().findViewById<CustomMaterialSpinner>(R.id.sp_charts).run { setSelection(0) }
  }

  /**
   * Lays the summaries out as a horizontal pager: PagerSnapHelper settles on one item at a time,
   * and the decoration draws dots in the two given colors.
   */
  private fun setupRecycler(it: RecyclerView) {
    it.hasFixedSize()
    it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    it.addItemDecoration(DotsIndicatorDecoration(
        ContextCompat.getColor(requireContext(), R.color.colorRefuelingDark),
        ContextCompat.getColor(requireContext(), R.color.material_grey300)
    ))
    PagerSnapHelper().attachToRecyclerView(it)
  }

  override fun onAttach(context: Context) {
    // Injection must precede super.onAttach so viewModelFactory is set before any lifecycle code
    // can resolve the view model.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The vehicle is read once per fragment instance and reused by every bind and chart intent.
    vehicle = viewModel.getVehicle()
    uomHelper = UnitFormatter.from(requireContext())
  }

  override fun onDetach() {
    super.onDetach()
    Log.d("Ralnolor#ReportRefueling", "OnDetach()")
  }

  /**
   * setupLabels runs before the observer is registered, so the recyclers have layout managers and
   * the spinner has its callback before the first bind, which can happen as soon as observe is
   * called if the LiveData already holds a value.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupLabels()
    observeRefuelings()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
