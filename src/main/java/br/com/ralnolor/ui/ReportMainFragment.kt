/*
 * Shows a vehicle's report as five tabbed pages, with a panel that filters the report by period.
 * onCreate unwraps the vehicle from the arguments and asks ReportViewModel to load it.
 * onViewCreated wires the listeners and observes the view model's events, whose loading, success
 * and other states drive the loading overlay, the pager and an error snackbar. The panel turns the
 * spinner's text into a PeriodOption, or for a custom period passes the two calendars filled by
 * DatePickerFragment callbacks; datePickerTarget records which calendar the next callback fills.
 * Click subscriptions and delayed main-thread posts are dropped when the view is destroyed.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.ui.helpers.isEmptyText
import br.com.ralnolor.ui.helpers.setTextIfNotNull
import br.com.ralnolor.ui.helpers.showRequiredFieldError
import br.com.ralnolor.ui.helpers.showSnackbarResIdPlain
import br.com.ralnolor.ui.view.onItemSelected
import br.com.ralnolor.ui.view.onclick
import br.com.ralnolor.viewmodel.ReportViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.parceler.Parcels
import java.util.Calendar
import javax.inject.Inject

/**
 * Also receives picked dates from DatePickerFragment through DateSetCallback.
 */
class ReportMainFragment : DaggerFragment(), DatePickerFragment.DateSetCallback {
    @Inject
    lateinit var viewModelFactory: ViewModelFactories.ViewModelFactory

    /**
     * Created lazily with the injected factory on first access; the first access is in onCreate,
     * after DaggerFragment has injected in onAttach.
     */
    private val viewModel by viewModels<ReportViewModel> { viewModelFactory }

    /**
     * Set in onCreate from the arguments; onAttach has already checked that the entry exists.
     */
    private lateinit var vehicle: Vehicle

    /**
     * Cleared in onDestroyView, so a recreated view can add subscriptions again; disposed for good
     * in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs the delayed UI steps after a successful load; its queue is emptied in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept so setupViewPager can detach the previous mediator before it attaches a new one.
     */
    private var tabMediator: TabLayoutMediator? = null

    // Views of fragment_report_view, looked up in the fragment's view on each access.
    private val root_layout: ViewGroup get() = requireView().findViewById(R.id.root_layout)
    private val vg_filter: View get() = requireView().findViewById(R.id.vg_filter)
    private val sp_periods: Spinner get() = requireView().findViewById(R.id.sp_periods)
    private val til_start_date: TextInputLayout get() = requireView().findViewById(R.id.til_start_date)
    private val et_start_date: EditText get() = requireView().findViewById(R.id.et_start_date)
    private val til_end_date: TextInputLayout get() = requireView().findViewById(R.id.til_end_date)
    private val et_end_date: EditText get() = requireView().findViewById(R.id.et_end_date)
    private val btn_cancel: View get() = requireView().findViewById(R.id.btn_cancel)
    private val btn_apply_filter: View get() = requireView().findViewById(R.id.btn_apply_filter)
    private val tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)
    private val view_pager: ViewPager2 get() = requireView().findViewById(R.id.view_pager)
    private val screen_guard: View get() = requireView().findViewById(R.id.screen_guard)
    private val progress_bar: View get() = requireView().findViewById(R.id.progress_bar)

    /**
     * Start and end of the custom period; both start at the current time, so the picker opens on
     * today until a date is chosen.
     */
    private val calendarStart: Calendar = Calendar.getInstance()
    private val calendarEnd: Calendar = Calendar.getInstance()

    /**
     * Created once per fragment instance. The pager position indexes this list, tabColors and
     * tabTitles alike, so the three must keep the same length and order: position 1 gives
     * ReportRefuelingFragment, colorRefueling and the refueling title.
     */
    private val fragments = listOf(
        GeneralReportFragment.newInstance(),
        ReportRefuelingFragment.newInstance(),
        ServiceReportFragment.newInstance(),
        ExpenseReportFragment.createInstance(),
        IncomeReportFragment.create()
    )
    private val tabColors = listOf(
        R.color.colorPrimary,
        R.color.colorRefueling,
        R.color.colorService,
        R.color.colorExpense,
        R.color.colorIncome
    )
    private val tabTitles = listOf(
        R.string.general,
        R.string.refueling,
        R.string.service,
        R.string.expense,
        R.string.income
    )

    /**
     * Set by clicking a date field, saved in onSaveInstanceState and restored in onViewCreated.
     */
    private var datePickerTarget: Edge = Edge.START

    /**
     * Copies the picked instant into the calendar named by datePickerTarget and shows it in the
     * matching field in the device's date format.
     */
    override fun onDateSelected(date: Calendar) {
        if (datePickerTarget == Edge.START) {
            calendarStart.time = date.time
            val format = android.text.format.DateFormat.getDateFormat(context)
            val dateString = format.format(calendarStart.time)
            et_start_date.setTextIfNotNull(dateString)
        } else {
            calendarEnd.time = date.time
            val format = android.text.format.DateFormat.getDateFormat(context)
            val dateString = format.format(calendarEnd.time)
            et_end_date.setTextIfNotNull(dateString)
        }
    }

    /**
     * Fails fast at attach time. onStart casts the activity to RangeListener, and onCreate
     * needs the vehicle argument. requireArguments throws when there are no arguments, and
     * requireNotNull throws when the vehicle entry is missing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is RangeListener) {
            throw IllegalArgumentException("$context must implement RangeListener")
        }

        val args = requireArguments()
        requireNotNull(args.get(ARG_VEHICLE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onAttach has already required the arguments and the vehicle entry, so this block runs
        // and vehicle is set before load.
        arguments?.let { args ->
            vehicle = Parcels.unwrap(args.getParcelable(ARG_VEHICLE))
        }
        // Runs on every onCreate, including after recreation.
        viewModel.load(vehicle)
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_report, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_report_view, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, any subscription added to the composite is disposed at once.
        disposables.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("date_picker_target", datePickerTarget)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the composite usable for the next view.
        disposables.clear()
        // Drops pending pager and panel posts so they never run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.action_filter == item.itemId) {
            setFilterPanelVisible(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * applyPeriodFilter invalidates the options menu, so this runs again and the filter icon
     * reflects whether a period is now applied.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.action_filter)
        if (viewModel.isPeriodApplied()) {
            item.setIcon(R.drawable.ic_filter_menu_auto_24dp)
        } else {
            item.setIcon(R.drawable.ic_filter_auto_24dp)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as RangeListener).onScreenColorsReset()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_reports)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A date picker that survived recreation is attached to this instance again, and writes
        // the field it was opened for.
        (parentFragmentManager.findFragmentByTag("date_picker") as DatePickerFragment?)?.setCallback(this)
        // Restores which calendar the reattached picker should fill.
        savedInstanceState?.let { datePickerTarget = it.getSerializable("date_picker_target") as Edge }
        setupListeners()
        observeReport()
    }

    /**
     * Does nothing when a visible date field is empty. Otherwise it matches the spinner text
     * against string resources, so the spinner entries must be those exact strings; text that
     * matches none selects no period, yet the menu is still invalidated.
     */
    private fun applyPeriodFilter() {
        if (!validateDateFields()) {
            return
        }

        val item = sp_periods.selectedItem.toString()
        when {
            item == getString(R.string.report_filter_last_week) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.LAST_WEEK)
            item == getString(R.string.report_filter_last_month) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.LAST_MONTH)
            item == getString(R.string.report_filter_last_three_months) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.LAST_THREE_MONTHS)
            item == getString(R.string.report_filter_last_six_months) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.LAST_SIX_MONTHS)
            item == getString(R.string.report_filter_last_year) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.LAST_YEAR)
            item == getString(R.string.report_filter_all_time) -> viewModel.selectPeriod(ReportViewModel.PeriodOption.ALL_TIME)
            // Only the custom period passes explicit dates, taken from the two calendars as
            // picked.
            item == getString(R.string.report_filter_custom_period) -> viewModel.loadEvents(calendarStart.time, calendarEnd.time)
        }

        activity?.invalidateOptionsMenu()
    }

    private fun setFilterPanelVisible(visible: Boolean) {
        // Animates the panel appearing or collapsing inside root_layout.
        TransitionManager.beginDelayedTransition(root_layout)
        vg_filter.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        // Alpha is reset to 1 because a previous fade-out may have left the views faded.
        if (visible) {
            progress_bar.visibility = View.VISIBLE
            progress_bar.alpha = 1f
            screen_guard.visibility = View.VISIBLE
            screen_guard.alpha = 1f
        } else {
            // The views are taken now, so an animation that ends after the view is gone needs none.
            val guard = screen_guard
            val progress = progress_bar
            // The guard fades over 1000 ms and the progress bar over 500 ms; each becomes GONE
            // when its own fade ends.
            YoYo.with(Techniques.FadeOut)
                .duration(1000)
                .onEnd { guard.visibility = View.GONE }
                .playOn(guard)
            YoYo.with(Techniques.FadeOut)
                .duration(500)
                .onEnd { progress.visibility = View.GONE }
                .playOn(progress)
        }
    }

    private fun showDatePicker(timeInMillis: Long) {
        // The "date_picker" tag is the one onViewCreated searches for after recreation.
        DatePickerFragment.newInstance(timeInMillis, R.style.FixedPickerDialogTheme, this).show(parentFragmentManager, "date_picker")
    }

    /**
     * Only visible fields are checked, and they are visible only for a custom period. It stops at
     * the first empty field, so at most one error shows at a time.
     */
    private fun validateDateFields(): Boolean {
        if (til_start_date.isVisible && et_start_date.isEmptyText()) {
            til_start_date.showRequiredFieldError(til_start_date.hint)
            return false
        }
        if (til_end_date.isVisible && et_end_date.isEmptyText()) {
            til_end_date.showRequiredFieldError(til_end_date.hint)
            return false
        }
        return true
    }

    private fun setupListeners() {
        setupTabs()
        // Shows both date fields only while the custom period is selected; any other choice hides
        // them.
        sp_periods.onItemSelected { _ ->
            val isCustomPeriod = sp_periods.selectedItem.toString() == getString(R.string.report_filter_custom_period)
            til_start_date.visibility = if (isCustomPeriod) {
                View.VISIBLE
            } else {
                View.GONE
            }
            til_end_date.visibility = if (isCustomPeriod) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Opens the picker on the current start value; the flag tells onDateSelected which field
        // to fill.
        disposables += et_start_date.onclick {
            datePickerTarget = Edge.START
            showDatePicker(calendarStart.timeInMillis)
        }

        disposables += et_end_date.onclick {
            datePickerTarget = Edge.END
            showDatePicker(calendarEnd.timeInMillis)
        }

        disposables += btn_cancel.onclick {
            setFilterPanelVisible(false)
        }

        disposables += btn_apply_filter.onclick {
            applyPeriodFilter()
        }
    }

    private fun setupTabs() {
        // The position is read before the listener is added, and a position above zero is selected
        // again afterwards.
        val tabIndex = tab_layout.selectedTabPosition
        val margin = resources.getDimensionPixelSize(R.dimen.event_view_item_margin)
        view_pager.setPageTransformer(MarginPageTransformer(margin))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // grey
                val color = ContextCompat.getColor(requireContext(), R.color.textColorMedium)
                // Takes the first TextView child of the tab view; first throws if the tab has
                // none.
                val tabTextView = tab.view.children.first { it is TextView } as TextView
                tabTextView.setTextColor(color)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // color
                val color = ContextCompat.getColor(requireContext(), tabColors[tab.position])
                val tabTextView = tab.view.children.first { it is TextView } as TextView
                tabTextView.setTextColor(color)
                tab_layout.setSelectedTabIndicatorColor(color)
            }
        })

        if (tabIndex > 0) {
            tab_layout.selectTab(tab_layout.getTabAt(tabIndex))
        }
    }

    private fun observeReport() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // new view.
        viewModel.getEvents().observe(viewLifecycleOwner) {
            handleReportState(it)
        }
    }

    private fun handleReportState(res: Resource<List<VehiclePastEvent>>) {
        when (res.status) {
            Resource.Status.SUCCESS -> {
                // The handler is bound to the main looper. LiveData delivers observer
                // calls on the main thread.
                // short delay before showing the results and hiding the loading indicator
                handler.postDelayed({
                    // Runs 500 ms after SUCCESS: builds the pager and fades out the loader, then
                    // hides the filter panel 1000 ms later, 1.5 s after the result.
                    setupViewPager()
                    setLoadingVisible(false)
                    handler.postDelayed({ setFilterPanelVisible(false) }, 1000)
                }, 500)
            }
            Resource.Status.LOADING -> {
                setLoadingVisible(true)
            }
            else -> {
                setLoadingVisible(false)
                requireView().showSnackbarResIdPlain(R.string.report_load_error)
                res.error?.let { e ->
                    Log.e("Ralnolor#ReportMainFrag", "Error while loading report data: ${e.message}")
                    FirebaseCrashlytics.getInstance().log(e.toString())
                }
            }
        }
    }

    private fun setupViewPager() {
        // A new adapter is set on each success before the mediator attaches, because
        // TabLayoutMediator.attach throws when the pager has no adapter.
        view_pager.adapter = ReportPagerAdapter(this@ReportMainFragment)
        tabMediator?.detach()
        // Detaching first unhooks the old mediator from the tabs and pager; the new one titles
        // each tab from tabTitles by position.
        tabMediator = TabLayoutMediator(tab_layout, view_pager) { tab: TabLayout.Tab, position: Int ->
            tab.text = getText(tabTitles[position])
        }.also { it.attach() }
    }

    /**
     * Hands out the same page instances held in fragments instead of creating new ones.
     */
    private inner class ReportPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int = fragments.size
    }

    companion object {
        private const val ARG_VEHICLE = "arg_vehicle"

        @JvmStatic
        fun newInstance(vehicle: Vehicle): ReportMainFragment {
            return ReportMainFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
                }
            }
        }
    }
}
