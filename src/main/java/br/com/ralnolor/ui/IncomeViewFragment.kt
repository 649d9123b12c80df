/*
 * Shows one vehicle's incomes as swipeable pages, opening on the income it was created with, and
 * lets the user edit or delete the income in view. The arguments set by newInstance are checked in
 * onAttach and unwrapped in onCreate into the view model; onViewCreated then prepares the pager,
 * reconnects any surviving confirm dialog and starts observing the income list. Each successful
 * load creates or refreshes MyPagerAdapter and restores the page from viewModel.position, which a
 * page-change callback keeps current. A delete holds the income id in pendingEventId, which is
 * saved across recreation, until onConfirm starts the deletion or onCancel drops it.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import br.com.ralnolor.R
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.viewmodel.IncomeViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import org.parceler.Parcels

/**
 * Fragment that shows income details.
 */
class IncomeViewFragment : dagger.android.support.DaggerFragment(R.layout.fragment_income_view), RequestListener, ConfirmListener {

    /**
     * Injected by Dagger and must be set before viewModel is first read in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    /**
     * Built lazily through the injected factory and scoped to this fragment, so position survives
     * configuration changes.
     */
    private val viewModel: IncomeViewModel by viewModels { viewModelFactory }

    /**
     * Assigned only on a successful load, so menu actions are ignored until the first list
     * arrives.
     */
    private lateinit var incomeList: List<Income>
    /**
     * Id of the income waiting for delete confirmation; null while no confirmation is pending.
     */
    private var pendingEventId: String? = null

    /**
     * Fails fast with IllegalArgumentException when the host or the arguments are incomplete, so
     * the later casts and unwraps cannot meet missing data.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        require(context is RangeListener) { "Activity must implement ${RangeListener::class.simpleName}" }
        require(context is IncomeViewContract) { "Activity must implement ${IncomeViewContract::class.simpleName}" }

        val args = requireArguments()
        require(args.containsKey(ARG_VEHICLE))
        require(args.containsKey(ARG_INCOME))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val vehicle: Vehicle = Parcels.unwrap(args.getParcelable(ARG_VEHICLE))
        val income: Income = Parcels.unwrap(args.getParcelable(ARG_INCOME))
        viewModel.initialize(vehicle, income)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_default_view, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!::incomeList.isInitialized) return super.onOptionsItemSelected(item)
        // The income in view is found through the tracked page, e.g. page 2 gives incomeList[2].
        val currentIncome = incomeList[viewModel.position]
        when {
            R.id.action_edit == item.itemId -> {
                (activity as IncomeViewContract).onEditIncome(currentIncome)
                return true
            }
            R.id.action_delete == item.itemId -> {
                // Kept before the dialog opens so the answer, which arrives later and perhaps
                // after recreation, still knows which income to delete.
                pendingEventId = currentIncome.id
                showDeleteConfirmDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a confirm dialog still showing after recreation deletes the right income.
        outState.putString(STATE_PENDING_EVENT_ID, pendingEventId)
    }

    /**
     * Recolours and retitles the host each time this screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        (activity as RangeListener).onScreenColorsChanged(R.color.colorIncome, R.color.colorIncomeDark)
        (activity as BaseRalnolorActivity).setTitleRes(R.string.income)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        setupViewPager()
        // The dialog fragment can outlive this instance, so its callbacks are pointed at the
        // current one.
        restoreConfirmDialogListener()
        observeIncomeList()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            pendingEventId = it.getString(STATE_PENDING_EVENT_ID)
        }
    }

    // region Private

    private fun setupViewPager() {
        UiUtils.removeOldPages(this)
        // Records every page change in the view model, which feeds the menu actions, next/previous
        // and restores after rotation.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.position = position
            }
        })
        viewPager.setPageTransformer(
            MarginPageTransformer(
                resources.getDimensionPixelSize(R.dimen.event_view_item_margin)
            )
        )
    }

    private fun restoreConfirmDialogListener() {
        // Nullable cast: with no dialog shown nothing is changed.
        val dialog =
            parentFragmentManager.findFragmentByTag(CONFIRM_DIALOG_TAG) as ConfirmDialogFragment?
        dialog?.listener = this
    }

    private fun showDeleteConfirmDialog() {
        val dialog = ConfirmDialogFragment.newInstance(
            REQUEST_CODE_DELETE_CONFIRM,
            getString(R.string.action_delete),
            getString(R.string.confirm_delete),
            this
        )
        dialog.show(parentFragmentManager, CONFIRM_DIALOG_TAG)
    }

    private fun observeIncomeList() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.loadIncomes().observe(viewLifecycleOwner, { resource ->
            handleIncomeListState(resource)
        })
    }

    private fun handleIncomeListState(resource: Resource<List<Income>>) {
        // Hidden first so the spinner shows only while loading.
        progressBar.visibility = View.GONE

        when (resource.status) {
            Resource.Status.LOADING -> {
                progressBar.visibility = View.VISIBLE
            }

            Resource.Status.SUCCESS -> {
                // A success without data leaves the pages as they are.
                resource.data?.let {
                    incomeList = it
                    bindViewPager()
                }
            }

            Resource.Status.ERROR -> {
                UiUtils.showSnackbarResIdAction(requireView(), R.string.income_list_load_error, null)
                resource.error?.let {
                    Log.e(LOG_TAG, "Error while loading the income list: $it")
                    FirebaseCrashlytics.getInstance().log(it.toString())
                }
            }
        }
    }

    private fun bindViewPager() {
        Log.i(LOG_TAG, "Binding view pager")
        // An empty list, e.g. after the last income is deleted, closes this screen.
        if (incomeList.isEmpty()) requireActivity().onBackPressed()
        else {
            // The first load creates the adapter; later loads swap its list so existing pages are
            // kept.
            if (viewPager.adapter == null) viewPager.adapter =
                MyPagerAdapter(
                    incomeList,
                    this
                )
            else (viewPager.adapter as MyPagerAdapter).updateIncomeList(incomeList)

            // A negative position means no page chosen yet, so the pager opens on the initial
            // income; a position past the end, e.g. 4 after a list shrinks to 4 items, is clamped
            // to 3.
            if (viewModel.position < 0) viewModel.position = incomeList.indexOf(viewModel.initial)
            else if (viewModel.position >= incomeList.size) viewModel.position =
                incomeList.size - 1
            // Jumps without the smooth-scroll animation.
            viewPager.setCurrentItem(viewModel.position, false)
        }
    }

    private fun handleDeleteState(resource: Resource<Boolean>) {
        progressBar.visibility = View.GONE
        // Lower-cased income label fills the delete success and error messages.
        val eventName = getString(R.string.income).toLowerCase()

        when (resource.status) {
            Resource.Status.LOADING -> {
                progressBar.visibility = View.VISIBLE
            }

            Resource.Status.SUCCESS -> {
                Snackbar.make(requireView(), getString(R.string.event_delete_success, eventName), Snackbar.LENGTH_LONG).show()
            }

            Resource.Status.ERROR -> {
                val message = getString(R.string.event_delete_error, eventName)
                UiUtils.showSnackbarAction(requireView(), message, null)
                Log.e(LOG_TAG, "Couldn't delete the income: ${resource.error}")
            }
        }
    }

    // endregion

    override fun onNextRequested() { // The next one in the list
        // Moves to the next income; onPreviousRequested moves to the previous one.
        viewPager.setCurrentItem(viewModel.position + 1, false)
    }

    override fun onPreviousRequested() { // The previous one in the list
        // Uses the same tracked position as the menu actions.
        viewPager.setCurrentItem(viewModel.position - 1, false)
    }

    override fun onConfirm(requestCode: Int) {
        // Only the delete request code is handled here.
        if (REQUEST_CODE_DELETE_CONFIRM == requestCode) {
            pendingEventId?.let {
                // Starts the deletion and reports its progress; the id is cleared afterwards so a
                // repeated confirm without a new selection does nothing.
                viewModel.deleteIncome(it).observe(viewLifecycleOwner, { resource ->
                    handleDeleteState(resource)
                })

                pendingEventId = null
            }
        }
    }

    override fun onCancel(requestCode: Int) {
        // Cancelling drops the pending id so a later confirm cannot delete it.
        if (REQUEST_CODE_DELETE_CONFIRM == requestCode) {
            pendingEventId = null
        }
    }

    /**
     * Each page is an IncomeViewItemFragment built from its income and its neighbours.
     */
    private class MyPagerAdapter(private var incomeList: List<Income>, fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        override fun createFragment(currentPosition: Int): Fragment {
            // Neighbours are null at the ends: with 3 incomes, page 0 has no previous and page 2
            // has no next.
            val previousIncome = if (currentPosition > 0) incomeList[currentPosition - 1] else null
            val nextIncome =
                if (currentPosition < (incomeList.size - 1)) incomeList[currentPosition + 1] else null

            return IncomeViewItemFragment.newInstance(
                incomeList[currentPosition],
                previousIncome,
                nextIncome
            )
        }

        override fun getItemCount(): Int {
            return incomeList.size
        }

        override fun getItemId(position: Int): Long {
            // Item ids come from the income id's hash, the same formula containsItem uses, so the
            // adapter can match saved pages to current incomes.
            return incomeList[position].id.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return incomeList.any { it.id.hashCode().toLong() == itemId }
        }

        fun updateIncomeList(incomeList: List<Income>) {
            this.incomeList = incomeList
            // Pages are keyed by the incomes' ids, so a deleted income's page goes and each
            // position shows the income now at it.
            notifyDataSetChanged()
        }
    }

    companion object Factory {
        private const val LOG_TAG = "Ralnolor#IncomeList"
        private const val ARG_VEHICLE = "arg_vehicle"
        private const val ARG_INCOME = "arg_income"
        private const val STATE_PENDING_EVENT_ID = "state_pending_event_id"
        private const val CONFIRM_DIALOG_TAG = "confirm_delete"
        /**
         * Tags the delete confirmation so onConfirm and onCancel can recognise it.
         */
        private const val REQUEST_CODE_DELETE_CONFIRM = 100

        /**
         * Wraps both models with Parceler so they fit in the arguments Bundle that onCreate
         * unwraps.
         */
        @JvmStatic
        fun newInstance(vehicle: Vehicle, income: Income) =
            IncomeViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
                    putParcelable(ARG_INCOME, Parcels.wrap(income))
                }
            }
    }

    /**
     * The host handles editing, since this screen only passes on the income in view.
     */
    interface IncomeViewContract {
        fun onEditIncome(income: Income)
    }
}
