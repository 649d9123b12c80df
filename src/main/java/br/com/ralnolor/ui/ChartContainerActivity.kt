/*
 * Hosts one chart screen built from five required intent extras: a title, a start and end date
 * pair, a ChartType, the chart data and the vehicle. onCreate validates the extras and reads them
 * into lateinit fields. setupViews then shows or hides the ad banner, writes the header and puts a
 * chart fragment in the container. The ChartType picks the fragment class, while the data and
 * vehicle reach it unchanged as arguments under BaseChartFragment keys.
 */
package br.com.ralnolor.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.parceler.ParcelablePair

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.text.DateFormat
import java.util.Date

import org.parceler.Parcels

class ChartContainerActivity : AppCompatActivity() {

    /**
     * Chart types; each one selects the fragment that draws the chart.
     */
    enum class ChartType {
        GENERAL_COST_COMPARISON,
        GENERAL_MONTHLY_EXPENSES,
        GENERAL_ODOMETER,
        REFUELING_FUEL_DISTRIBUTION,
        REFUELING_FUEL_EFFICIENCY,
        REFUELING_FUEL_EFFICIENCY_BY_TYPE,
        REFUELING_FUEL_CPD_BY_TYPE,
        REFUELING_DISTANCE,
        REFUELING_FUEL_PRICE,
        REFUELING_BY_GAS_STATION,
        REFUELING_FUEL_EFFICIENCY_BY_GAS_STATION,
        GENERIC_MONTHLY_EVENTS,
        EXPENSE_BY_TYPE,
        SERVICE_BY_TYPE,
        INCOME_BY_TYPE
    }

    private lateinit var chartTitle: String
    /**
     * Start and end dates of the charted period, filled from the wrapped extra in onCreate.
     */
    private lateinit var chartPeriod: ParcelablePair<Date, Date>
    private lateinit var chartType: ChartType
    /**
     * chartData and vehicle are never read here; they are only forwarded to the chart fragment.
     */
    private lateinit var chartData: Parcelable
    private lateinit var vehicle: Parcelable

    /**
     * Checks run in a fixed order and the first missing key throws. hasExtra only tests the key,
     * so a key mapped to null passes here and fails later at the !! in onCreate.
     */
    private fun checkRequiredExtras() {
        if (!intent.hasExtra(EXTRA_CHART_TITLE))
            throw IllegalArgumentException("$EXTRA_CHART_TITLE is mandatory")
        if (!intent.hasExtra(EXTRA_CHART_PERIOD))
            throw IllegalArgumentException("$EXTRA_CHART_PERIOD is mandatory")
        if (!intent.hasExtra(EXTRA_CHART_TYPE))
            throw IllegalArgumentException("$EXTRA_CHART_TYPE is mandatory")
        if (!intent.hasExtra(EXTRA_CHART_DATA))
            throw IllegalArgumentException("$EXTRA_CHART_DATA is mandatory")
        if (!intent.hasExtra(EXTRA_VEHICLE))
            throw IllegalArgumentException("$EXTRA_VEHICLE is mandatory")
    }

    /**
     * One Bundle carries the vehicle and data for whichever fragment is chosen. The when is an
     * expression over an enum, so a new ChartType without a branch will not compile.
     */
    private fun createChartFragment(): Fragment {
        val extras = Bundle()
        extras.putParcelable(BaseChartFragment.ARG_VEHICLE, vehicle)
        extras.putParcelable(BaseChartFragment.ARG_DATA, chartData)

        return when (chartType) {
            ChartType.GENERAL_COST_COMPARISON -> PieChartFragment().apply { arguments = extras }
            ChartType.GENERAL_MONTHLY_EXPENSES -> MonthlyChartFragment().apply { arguments = extras }
            ChartType.GENERAL_ODOMETER -> LineChartFragment().apply { arguments = extras }

            ChartType.REFUELING_BY_GAS_STATION -> PieChartFragment2().apply { arguments = extras }
            ChartType.REFUELING_DISTANCE -> LineChartFragment2().apply { arguments = extras }
            ChartType.REFUELING_FUEL_CPD_BY_TYPE -> FuelChartFragment2().apply { arguments = extras }
            ChartType.REFUELING_FUEL_DISTRIBUTION -> FuelChartFragment3().apply { arguments = extras }
            ChartType.REFUELING_FUEL_EFFICIENCY -> TypeEfficiencyChartFragment().apply { arguments = extras }
            ChartType.REFUELING_FUEL_EFFICIENCY_BY_GAS_STATION -> FuelEfficiencyChartFragment().apply { arguments = extras }
            ChartType.REFUELING_FUEL_EFFICIENCY_BY_TYPE -> FuelEfficiencyChartFragment2().apply { arguments = extras }
            ChartType.REFUELING_FUEL_PRICE -> RefuelingChartFragment().apply { arguments = extras }

            ChartType.GENERIC_MONTHLY_EVENTS -> BarChartFragment().apply { arguments = extras }

            ChartType.EXPENSE_BY_TYPE -> ExpensePieChartFragment().apply { arguments = extras }
            ChartType.INCOME_BY_TYPE -> IncomePieChartFragment().apply { arguments = extras }
            ChartType.SERVICE_BY_TYPE -> ServicePieChartFragment().apply { arguments = extras }
        }
    }

    override fun onDestroy() {
        // The banner is destroyed even when it was hidden for paid users, and this happens before
        // the activity's own teardown.
        findViewById<AdView>(R.id.adBanner).destroy()
        super.onDestroy()
    }

    private fun setupViews() {
        setupAdBanner()
        bindChartHeader()
        showChartFragment()
    }

    private fun setupAdBanner() {
        // Paid users get the banner hidden and no ad request is made. Everyone else loads an
        // AdRequest built with no options set.
        if (RalnolorApplication.hasPaidAccess) {
            val adView = findViewById<AdView>(R.id.adBanner)
            adView.visibility = View.GONE
        } else {
            val adRequest = AdRequest.Builder()
                .build()

            findViewById<AdView>(R.id.adBanner).loadAd(adRequest)
        }
    }

    private fun bindChartHeader() {
        val tvTitle = findViewById<TextView>(R.id.tvChartTitle)
        tvTitle.text = chartTitle

        val df = DateFormat.getDateInstance(DateFormat.SHORT)
        // The header reads start, two spaces, a dash, two spaces, then end, with each date in the
        // locale's short style.
        findViewById<TextView>(R.id.tvChartPeriod).text = String.format(
            "%s  -  %s",
            df.format(chartPeriod.first), df.format(chartPeriod.second)
        )
    }

    private fun showChartFragment() {
        val fragment: Fragment = createChartFragment()

        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment the container holds before adding the new one. commit
        // schedules the change rather than running it at once.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call, both here and in setupViews.
        setContentView(R.layout.activity_chart_container)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setTitle(getString(R.string.charts_activity_title))
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Validation comes before the reads, so a missing extra fails with a message naming its
        // key rather than a null error.
        checkRequiredExtras()

        chartTitle = intent.getStringExtra(EXTRA_CHART_TITLE)!!
        // The period arrives as a Parcelable and passes through Parcels.unwrap. bindChartHeader prints
        // first, then second.
        chartPeriod = Parcels.unwrap(intent.getParcelableExtra(EXTRA_CHART_PERIOD))
        // ChartType is an enum and therefore Serializable. Any other value under this key makes
        // the cast throw ClassCastException.
        chartType = intent.getSerializableExtra(EXTRA_CHART_TYPE) as ChartType
        chartData = intent.getParcelableExtra(EXTRA_CHART_DATA)!!
        vehicle = intent.getParcelableExtra(EXTRA_VEHICLE)!!

        // setupViews comes last because it reads every lateinit field assigned above.
        setupViews()
    }

    companion object {
        /**
         * Callers must store their extras under these keys, because checkRequiredExtras and
         * onCreate read them back by the same names.
         */
        const val EXTRA_CHART_TITLE = "extra_chart_title"
        const val EXTRA_CHART_PERIOD = "extra_chart_period"
        const val EXTRA_CHART_TYPE = "extra_chart_type"
        const val EXTRA_CHART_DATA = "extra_chart_data"
        const val EXTRA_VEHICLE = "extra_vehicle"
    }
}
