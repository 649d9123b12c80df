/*
 * Shows one expense as a page. onCreate reads the expense and its previous and next neighbours
 * from the arguments written by newInstance, onCreateView inflates and binds the layout, and
 * onViewCreated fills it through populateViews. The arrows are shown only when the matching
 * neighbour is non-null. Their clicks are passed to the parent fragment, which onAttach requires
 * to be a RequestListener. The distance unit comes from the ExpenseHistoryViewModel shared with
 * the parent. populateViews needs all three earlier steps: expense from onCreate, bound views from
 * onCreateView, and uomHelper, set just before the call.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.ralnolor.R
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.model.Expense
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.ui.adapter.ExpenseItemAdapter
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.util.UserProvidedDataHelper
import br.com.ralnolor.viewmodel.ExpenseHistoryViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.parceler.Parcels

/**
 * fragment to view an expense
 */
class ExpenseViewItemFragment : BaseEventItemFragment() {

    /**
     * Injected in onAttach before super.onAttach. The viewModels delegate reads it only when
     * viewModel is first used in populateViews, so it is set by then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @BindView(R.id.image_next)
    lateinit var imageNext: ImageView

    @BindView(R.id.image_previous)
    lateinit var imagePrevious: ImageView

    @BindView(R.id.textview_daysago)
    lateinit var textDaysAgo: TextView

    @BindView(R.id.textview_date)
    lateinit var textDate: TextView

    @BindView(R.id.textview_reason)
    lateinit var textReason: TextView

    @BindView(R.id.textview_totalcost)
    lateinit var textTotalCost: TextView

    @BindView(R.id.textview_odometer)
    lateinit var textOdometer: TextView

    @BindView(R.id.textview_place)
    lateinit var textPlace: TextView

    @BindView(R.id.rv_items)
    lateinit var recyclerItems: RecyclerView

    @BindView(R.id.textview_notes)
    lateinit var textNotes: TextView

    /**
     * Set in onViewCreated just before populateViews. Reading it earlier throws, because it is
     * lateinit.
     */
    private lateinit var uomHelper: UnitFormatter
    /**
     * Filled from the arguments in onCreate and also handed to the base class as its event.
     */
    private lateinit var expense: Expense
    /**
     * Null when there is no newer neighbour, which hides the next arrow.
     */
    private var nextExpense: Expense? = null
    /**
     * Null when there is no older neighbour, which hides the previous arrow.
     */
    private var previousExpense: Expense? = null

    /**
     * Scoped to the parent fragment, so every page shares the parent's ExpenseHistoryViewModel and
     * its vehicle.
     */
    private val viewModel: ExpenseHistoryViewModel by viewModels(ownerProducer = { requireParentFragment() },
            factoryProducer = { viewModelFactory })

    private fun populateViews() {
        // A null place shows the place-not-specified text instead.
        textPlace.text = expense.place?.toString() ?: getString(R.string.place_not_specified)
        // The total is formatted as currency by the shared UnitFormatter.
        textTotalCost.text = uomHelper.formatCurrency(expense.totalCost)

        // An odometer of 0 or less counts as not recorded. For example, 0 shows the short
        // not-available text, while 12345 shows "12345" followed by the vehicle's distance unit.
        if (expense.odometer > 0) {
            // This is the first use of viewModel, which creates or reuses the view model owned by
            // the parent fragment.
            textOdometer.text = String.format("%d %s", expense.odometer,
                    uomHelper.getDistanceUnit(viewModel.vehicle))
        } else {
            textOdometer.setText(R.string.not_available_short)
        }

        // Whole days, truncated; today and yesterday go by calendar day and come first.
        val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - expense.date.time)
        // The conditions are checked in order. For an expense 3 days and 5 hours old that is not
        // yesterday by the calendar, toDays gives 3, and the days-past text is built with 3.
        textDaysAgo.text = when {
            DateUtils.isToday(expense.date) -> getString(R.string.today)
            DateUtils.isYesterday(expense.date) -> getString(R.string.yesterday)
            else -> getString(R.string.timeline_reminder_days_past, days)
        }

        // Hiding an arrow also makes its click handler unreachable, so the parent is only asked to
        // move where a neighbour exists.
        imagePrevious.visibility = if (previousExpense != null) View.VISIBLE else View.GONE
        imageNext.visibility = if (nextExpense != null) View.VISIBLE else View.GONE

        // Short date and short time in the device's default locale.
        textDate.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(expense.date)

        // The stored reason id is turned into its display name among the reason entries.
        textReason.text = UserProvidedDataHelper.getNameByTypeAndItem(CustomEntry.TYPE_REASON, expense.reason)

        // A new layout manager and adapter are set on each call.
        recyclerItems.layoutManager = LinearLayoutManager(context)
        // A null item list is shown as an empty list.
        recyclerItems.adapter = ExpenseItemAdapter(expense.items ?: emptyList())

        // Shows the notes, or a not-available text when there are none.
        UiUtils.setTextOrNotAvailable(textNotes, expense.notes)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is ready before any other
        // lifecycle step.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The arrow clicks cast the parent to RequestListener.
        if (parentFragment !is RequestListener) {
            // Failing here stops a wrong parent at attach time, instead of later when an arrow is
            // tapped.
            throw IllegalArgumentException(
                    "Parent fragment must implement " + RequestListener::class.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // All three keys must be present. A key whose value is null still passes.
        require(args.containsKey(ARG_EXPENSE)) { "Must pass an expense as argument to this fragment" }
        require(args.containsKey(ARG_EXPENSE_NEXT)) { "Must pass the next expense as argument to this fragment" }
        require(args.containsKey(ARG_EXPENSE_PREVIOUS)) { "Must pass the previous expense as argument to this fragment" }
        // A lateinit expense set here is what populateViews and the base class rely on.
        expense = Parcels.unwrap(args.getParcelable(ARG_EXPENSE))
        nextExpense = Parcels.unwrap(args.getParcelable(ARG_EXPENSE_NEXT))
        previousExpense = Parcels.unwrap(args.getParcelable(ARG_EXPENSE_PREVIOUS))

        // set event in base class
        event = expense
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The default view menu is added after whatever the base class inflated.
        inflater.inflate(R.menu.menu_default_view, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_expense_item, container, false)
        // Binding fills the view fields and wires the arrow clicks. populateViews runs later, in
        // onViewCreated, so it sees the bound views.
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * Called through the binding's debounced click listener on the next arrow.
     */
    @OnClick(R.id.image_next)
    fun onNextExpense() {
        // The next arrow maps to onNextRequested on the parent.
        (parentFragment as RequestListener?)?.onNextRequested()
    }

    /**
     * Called through the binding's debounced click listener on the previous arrow.
     */
    @OnClick(R.id.image_previous)
    fun onPreviousExpense() {
        // The previous arrow maps to onPreviousRequested on the parent.
        (parentFragment as RequestListener?)?.onPreviousRequested()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before populateViews, which formats the cost and distance with it.
        uomHelper = UnitFormatter.getInstance(requireContext())
        populateViews()
    }

    companion object {
        /**
         * The argument keys are private, so only newInstance writes them.
         */
        private const val ARG_EXPENSE = "arg_expense"
        private const val ARG_EXPENSE_NEXT = "arg_expense_next"
        private const val ARG_EXPENSE_PREVIOUS = "arg_expense_previous"

        /**
         * All three keys are always written, so the require checks in onCreate pass; a null
         * neighbour hides its arrow.
         */
        @JvmStatic
        fun newInstance(expense: Expense, previousExpense: Expense?,
                        nextExpense: Expense?): ExpenseViewItemFragment {
            val fragment = ExpenseViewItemFragment()
            val args = Bundle()
            args.putParcelable(ARG_EXPENSE, Parcels.wrap(expense))
            args.putParcelable(ARG_EXPENSE_NEXT, Parcels.wrap(nextExpense))
            args.putParcelable(ARG_EXPENSE_PREVIOUS, Parcels.wrap(previousExpense))
            // Arguments are kept when the fragment is recreated, so onCreate can read the same
            // expense and neighbours again.
            fragment.arguments = args
            return fragment
        }
    }
}
