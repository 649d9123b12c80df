package br.com.ralnolor.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.billing.PremiumPlan
import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.viewmodel.PremiumViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.rd.PageIndicatorView
import javax.inject.Inject

/**
 * Premium purchase screen: a pager of the premium benefits, one card per plan with the price the
 * store gives, a subscribe button for the chosen card and a disclaimer that opens the terms.
 */
class PremiumActivity : BaseRalnolorActivity() {

    /**
     * Set by PremiumActivityBinder during injection, before onCreate builds the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.vp_benefits)
    lateinit var vpBenefits: ViewPager

    @BindView(R.id.piv_benefits)
    lateinit var pivBenefits: PageIndicatorView

    @BindView(R.id.card_month)
    lateinit var cardMonth: CardView

    @BindView(R.id.tv_month_price)
    lateinit var tvMonthPrice: TextView

    @BindView(R.id.tv_month_total)
    lateinit var tvMonthTotal: TextView

    @BindView(R.id.card_quarter)
    lateinit var cardQuarter: CardView

    @BindView(R.id.tv_quarter_price)
    lateinit var tvQuarterPrice: TextView

    @BindView(R.id.tv_quarter_total)
    lateinit var tvQuarterTotal: TextView

    @BindView(R.id.card_year)
    lateinit var cardYear: CardView

    @BindView(R.id.tv_year_price)
    lateinit var tvYearPrice: TextView

    @BindView(R.id.tv_year_discount)
    lateinit var tvYearDiscount: TextView

    @BindView(R.id.tv_disclaimer)
    lateinit var tvDisclaimer: TextView

    private lateinit var viewModel: PremiumViewModel

    /**
     * The plans the store offered in the last successful load. Only these cards can be chosen.
     */
    private var offeredPlans: Set<PremiumPlan> = emptySet()

    /**
     * The plan of the chosen card; null until the user picks one.
     */
    private var selectedPlan: PremiumPlan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        // Bound before the pager gets its pages, so tv_title resolves to this screen's title and
        // not to a benefit page's.
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        setTitleAndHomeUp(R.string.title_premium_version, true)

        viewModel = ViewModelProvider(this, viewModelFactory).get(PremiumViewModel::class.java)

        selectedPlan = savedInstanceState?.getString(STATE_SELECTED_PLAN)?.let { PremiumPlan.valueOf(it) }

        setupBenefits()
        setupPlanCards()
        tvDisclaimer.setText(R.string.premium_disclaimer)

        viewModel.loadSubscriptions().observe(this) { handleSubscriptions(it) }
        viewModel.checkPremium().observe(this) { handlePremium(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedPlan?.let { outState.putString(STATE_SELECTED_PLAN, it.name) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Starts the store's purchase flow for the chosen plan. Without a chosen plan nothing starts
     * and the user is asked to pick one.
     */
    @OnClick(R.id.btn_subscribe)
    fun subscribeToPlan() {
        val plan = selectedPlan
        if (plan == null || plan !in offeredPlans) {
            UiUtils.showSnackbarResIdPlain(findViewById(android.R.id.content), R.string.premium_choose_plan)
            return
        }
        viewModel.purchasePlan(this, plan)
    }

    /**
     * Opens the terms page (the privacy policy URL from remote config) in a browser.
     */
    @OnClick(R.id.tv_disclaimer)
    fun showTermsOfService() {
        val url = RemoteConfigValues.getPrivacyPolicyUrl()
        if (url.isBlank()) {
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "No app can open the terms of service: $url")
        }
    }

    private fun setupBenefits() {
        val benefits = listOf(
            Pair(R.string.premium_no_ads_description, R.drawable.ic_premium_no_ads),
            Pair(R.string.premium_car_picture_description, R.drawable.ic_premium_camera_picture),
            Pair(R.string.premium_share_description, R.drawable.ic_premium_handshake),
            Pair(R.string.premium_unlimited_incomes_description, R.drawable.ic_premium_income),
            Pair(R.string.premium_enhanced_charts_description, R.drawable.ic_premium_chart_enhanced),
            Pair(R.string.premium_support_description, R.drawable.ic_premium_support_person),
            Pair(R.string.premium_new_features_description, R.drawable.ic_premium_like_feature)
        ).map { (textRes, imageRes) -> Pair(getString(textRes), imageRes) }

        vpBenefits.adapter = BenefitsPagerAdapter(supportFragmentManager, benefits)
    }

    private fun setupPlanCards() {
        cardMonth.setOnClickListener { selectPlan(PremiumPlan.MONTHLY) }
        cardQuarter.setOnClickListener { selectPlan(PremiumPlan.QUARTERLY) }
        cardYear.setOnClickListener { selectPlan(PremiumPlan.YEARLY) }

        tvMonthTotal.setText(R.string.premium_plan_month)
        tvQuarterTotal.setText(R.string.premium_plan_quarter)
        // No discount is known for the yearly plan; the view stays hidden.
        tvYearDiscount.visibility = View.GONE

        showSubscriptions(emptyList())
    }

    private fun selectPlan(plan: PremiumPlan) {
        if (plan !in offeredPlans) {
            return
        }
        selectedPlan = plan
        updateCardSelection()
    }

    private fun cardOf(plan: PremiumPlan): CardView = when (plan) {
        PremiumPlan.MONTHLY -> cardMonth
        PremiumPlan.QUARTERLY -> cardQuarter
        PremiumPlan.YEARLY -> cardYear
    }

    private fun priceViewOf(plan: PremiumPlan): TextView = when (plan) {
        PremiumPlan.MONTHLY -> tvMonthPrice
        PremiumPlan.QUARTERLY -> tvQuarterPrice
        PremiumPlan.YEARLY -> tvYearPrice
    }

    /**
     * The chosen card is raised; cards of plans the store did not offer are disabled and faded.
     */
    private fun updateCardSelection() {
        val density = resources.displayMetrics.density
        for (plan in PremiumPlan.values()) {
            val card = cardOf(plan)
            val offered = plan in offeredPlans
            card.isEnabled = offered
            card.alpha = if (offered) 1f else 0.5f
            card.isSelected = plan == selectedPlan
            card.cardElevation = (if (plan == selectedPlan) 8 else 2) * density
        }
    }

    /**
     * Each card shows the price as the store formats it; a plan offered without a price, or not
     * offered at all, shows the "not available" text.
     */
    private fun showSubscriptions(subscriptions: List<Subscription>) {
        val byPlan = subscriptions.associateBy { it.plan }
        offeredPlans = byPlan.keys
        for (plan in PremiumPlan.values()) {
            val price = byPlan[plan]?.price
            priceViewOf(plan).text =
                if (price.isNullOrBlank()) getString(R.string.premium_price_unavailable) else price
        }
        if (selectedPlan !in offeredPlans) {
            selectedPlan = null
        }
        updateCardSelection()
    }

    private fun handleSubscriptions(resource: Resource<List<Subscription>>) {
        progressBar.visibility = if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
        when (resource.status) {
            Resource.Status.SUCCESS -> showSubscriptions(resource.data ?: emptyList())
            Resource.Status.ERROR -> {
                UiUtils.showSnackbarResIdPlain(findViewById(android.R.id.content), R.string.premium_plans_load_error)
                Log.e(TAG, "Couldn't load the subscriptions: ${resource.error}")
            }
            Resource.Status.LOADING -> Unit
        }
    }

    /**
     * The view model only emits success(true) when a purchase started here made the user premium.
     */
    private fun handlePremium(resource: Resource<Boolean>) {
        if (resource.status == Resource.Status.SUCCESS && resource.data == true) {
            Toast.makeText(this, R.string.premium_purchase_success, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * One PremiumBenefitFragment per benefit: the benefit text as its title and its picture.
     */
    private class BenefitsPagerAdapter(
        fragmentManager: FragmentManager,
        private val benefits: List<Pair<String, Int>>
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = benefits.size

        override fun getItem(position: Int): Fragment {
            val (text, imageRes) = benefits[position]
            return PremiumBenefitFragment.newInstance(text, "", imageRes)
        }
    }

    companion object {
        private const val TAG = "Ralnolor#PremiumActivity"
        private const val STATE_SELECTED_PLAN = "state_selected_plan"
    }
}
