/*
 * Shows one income read-only, with arrows that ask the parent fragment to move to the neighbouring
 * income. newInstance packs the income and its previous and next neighbours into the arguments
 * with Parceler. onCreate unpacks them and hands the income to the base class as its event.
 * onAttach injects dependencies and requires the parent to be a RequestListener. onCreateView
 * binds the views, and onViewCreated sets up the formatter and fills them; the view model is
 * shared with the parent and supplies the vehicle for the distance unit.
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
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import br.com.ralnolor.R
import br.com.ralnolor.model.Income
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.util.UserProvidedDataHelper
import br.com.ralnolor.viewmodel.IncomeViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.parceler.Parcels

/**
 * fragment to view a income
 */
class IncomeViewItemFragment : BaseEventItemFragment() {
    /**
     * Groups the gross income and fee views so a single visibility change shows or hides them
     * together; visible only when the income has a fee above zero.
     */
    @BindView(R.id.group_fee)
    lateinit var groupFee: Group

    /**
     * Set by the injection in onAttach, which runs before the lazily created viewModel first reads
     * it in populateViews.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @BindView(R.id.image_next)
    lateinit var imageNext: ImageView
    @BindView(R.id.image_previous)
    lateinit var imagePrevious: ImageView
    private lateinit var uomHelper: UnitFormatter
    private lateinit var income: Income
    /**
     * Null when there is no next income, which hides the next arrow.
     */
    private var nextIncome: Income? = null
    @BindView(R.id.textview_daysago)
    lateinit var mTextDaysAgo: TextView
    private var previousIncome: Income? = null

    @BindView(R.id.textview_date)
    lateinit var textDate: TextView

    @BindView(R.id.textview_gross_income)
    lateinit var textGrossIncome: TextView

    @BindView(R.id.textview_income_fee)
    lateinit var textIncomeFee: TextView

    @BindView(R.id.textview_income_type)
    lateinit var textIncomeType: TextView

    @BindView(R.id.textview_notes)
    lateinit var textNotes: TextView

    @BindView(R.id.textview_odometer)
    lateinit var textOdometer: TextView

    @BindView(R.id.textview_place)
    lateinit var textPlace: TextView

    @BindView(R.id.textview_totalcost)
    lateinit var textTotalCost: TextView
    /**
     * Scoped to the parent fragment, so this fragment reads the same IncomeViewModel instance as
     * its parent; it is created on first access, after injection has run.
     */
    private val viewModel: IncomeViewModel by viewModels(ownerProducer = { requireParentFragment() },
            factoryProducer = { viewModelFactory })

    private fun populateViews() {
        // show place
        textPlace.text = income.place?.toString() ?: getString(R.string.place_not_specified)

        // show cost
        textTotalCost.text = uomHelper.formatValue(income.totalCost)

        // fill in odometer reading, if provided
        if (income.odometer > 0) {
            // For example, an odometer of 12345 with a distance unit of "km" shows "12345 km"; the
            // unit depends on the vehicle held by the shared view model.
            textOdometer.text = String.format("%d %s", income.odometer,
                    uomHelper.getDistanceUnit(viewModel.vehicle))
        } else {
            textOdometer.setText(R.string.not_available_short)
        }
        // days ago
        val diff = System.currentTimeMillis() - income.date.time
        // toDays truncates, so a difference of 3 days and 20 hours counts as 3.
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        // The today and yesterday checks come first, so the day count is only shown for older
        // dates.
        val text: String = if (DateUtils.isToday(income.date)) getString(R.string.today) else if (DateUtils.isYesterday(income.date)) getString(R.string.yesterday) else getString(R.string.timeline_reminder_days_past, days)
        mTextDaysAgo.text = text

        // Navigation
        imagePrevious.visibility = if (previousIncome != null) View.VISIBLE else View.GONE
        imageNext.visibility = if (nextIncome != null) View.VISIBLE else View.GONE

        // date
        val formatter: DateFormat = DateFormat
                .getDateTimeInstance(
                        DateFormat.SHORT,
                        DateFormat.SHORT)
        // Short date and time styles follow the device's default locale.
        textDate.text = formatter.format(income.date)

        // income type
        textIncomeType.setText(UserProvidedDataHelper.getNameByTypeAndItem(
                4, income.type))

        // show * gross price * fee amount (% %) *
        if (income.fee > 0) {
            // Gross value and fee are only shown when a fee exists; otherwise the total cost alone
            // is shown.
            groupFee.visibility = View.VISIBLE
            textGrossIncome.text = uomHelper.formatValue(income.value)
            // "%%" prints a literal percent sign and "%.1f" keeps one decimal, so a fee of 2.5
            // ends in "(2.5 %)" after the formatted fee amount.
            textIncomeFee.text = String.format("%s (%.1f %%)", uomHelper.formatValue(income.feeValue), income.fee)
        } else {
            groupFee.visibility = View.GONE
        }

        // show income notes if available
        UiUtils.setTextOrNotAvailable(textNotes, income.notes)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is ready before any lifecycle
        // work reads it.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Rejecting any other parent here lets the arrow click handlers cast parentFragment to
        // RequestListener.
        if (parentFragment !is RequestListener) {
            throw IllegalArgumentException(
                    "Parent fragment must implement " + RequestListener::class.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // All three keys are required even when a neighbour is null, because newInstance always
        // stores all three.
        require(args.containsKey(ARG_INCOME)) { "Must pass a income as argument to this fragment" }
        require(args.containsKey(ARG_INCOME_NEXT)) { "Must pass the next income as argument to this fragment" }
        require(args.containsKey(ARG_INCOME_PREVIOUS)) { "Must pass the previous income as argument to this fragment" }
        income = Parcels.unwrap(args.getParcelable(ARG_INCOME))
        // The neighbours may come back null here; a null neighbour hides its arrow in
        // populateViews.
        nextIncome = Parcels.unwrap(args.getParcelable(ARG_INCOME_NEXT))
        previousIncome = Parcels.unwrap(args.getParcelable(ARG_INCOME_PREVIOUS))

        // set event in base class
        event = income
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the default view menu on top of whatever the base class contributes.
        inflater.inflate(R.menu.menu_default_view, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_income_item, container, false)
        // Binding must happen here, before onViewCreated calls populateViews, or the lateinit view
        // fields would still be unset.
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.image_next)
    fun onNextIncome() {
        // The next arrow maps to onNextRequested on the parent. The null check covers a click that
        // arrives after detaching.
        if (parentFragment != null) {
            (parentFragment as RequestListener).onNextRequested()
        }
    }

    @OnClick(R.id.image_previous)
    fun onPreviousIncome() {
        // The previous arrow maps to onPreviousRequested on the parent.
        if (parentFragment != null) {
            (parentFragment as RequestListener).onPreviousRequested()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // uomHelper has to be set before populateViews, which formats values with it.
        uomHelper = UnitFormatter.getInstance(requireContext())

        // setup the needed default views
        setupDefaults()
        // Runs after setupDefaults, once every bound view and the formatter are available.
        populateViews()
    }

    private fun setupDefaults() {
        // nothing special to setup
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys link newInstance, which writes the arguments, to onCreate, which reads them
         * back.
         */
        private const val ARG_INCOME = "arg_income"
        private const val ARG_INCOME_NEXT = "arg_income_next"
        private const val ARG_INCOME_PREVIOUS = "arg_income_previous"

        /**
         * use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @param income the income to display
         * @return A new instance of fragment IncomeViewItemFragment.
         */
        fun newInstance(income: Income, previousIncome: Income?,
                        nextIncome: Income?): IncomeViewItemFragment {
            // Building the fragment only through this method guarantees that the argument keys
            // onCreate requires are present.
            val fragment = IncomeViewItemFragment()
            val args = Bundle()
            args.putParcelable(ARG_INCOME, Parcels.wrap(income))
            args.putParcelable(ARG_INCOME_NEXT, Parcels.wrap(nextIncome))
            args.putParcelable(ARG_INCOME_PREVIOUS, Parcels.wrap(previousIncome))
            fragment.arguments = args
            return fragment
        }
    }
}
