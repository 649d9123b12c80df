/*
 * Shows a form for creating or editing one income record of a vehicle. newInstance packs the
 * vehicle and the optional income into the arguments, onCreate unpacks them into the view model,
 * and onViewCreated binds the views, fills the form, attaches the dialog callbacks again and
 * starts observing LiveData for the last odometer, the places and the income types. The calendar
 * field holds the chosen date and time: the date and time pickers each change part of it, the
 * saved-state bundle keeps it, and saveIncome copies it into the income. Saving validates the
 * form, writes the fields into the edited or a new Income and passes it to
 * viewModel.validateIncome, whose Resource result drives the progress overlay, the host activity
 * callback or a premium dialog.
 */
package br.com.ralnolor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.permissions.PremiumDialogs
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.util.UserProvidedDataHelper
import br.com.ralnolor.viewmodel.IncomeEditViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnItemSelected
import butterknife.Unbinder
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.rtchagas.pingplacepicker.PingPlacePicker
import dagger.android.support.AndroidSupportInjection
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject
import org.parceler.Parcels

/**
 * Implements the place-edit, date and time dialog callbacks so those dialogs can report back to
 * it; restorePickerListeners attaches it to them again after recreation.
 */
class IncomeEditFragment : Fragment(R.layout.fragment_income_edit), PlaceEditDialogFragment.OnPlaceSavedListener, DatePickerFragment.DateSetCallback, TimePickerFragment.TimeSetCallback {

    /**
     * Injected in onAttach before super.onAttach. The viewModels delegate reads it only on first
     * access, so viewModel must not be touched before onAttach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created in onCreate; setupFeeSpinner, fillForm and updateOdometerHint all read it and run
     * only after that.
     */
    private lateinit var uomHelper: UnitFormatter

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.pb_last_odometer)
    lateinit var progressLastOdometer: ProgressBar

    /**
     * Shown and hidden together with progressBar by showProgress.
     */
    @BindView(R.id.screen_guard)
    lateinit var screenGuard: View

    @BindView(R.id.sp_fee)
    lateinit var spinnerFee: Spinner

    @BindView(R.id.sp_income_type)
    lateinit var spinnerIncomeType: Spinner

    @BindView(R.id.sp_place)
    lateinit var spinnerPlace: Spinner

    @BindView(R.id.til_custom_fee)
    lateinit var textInputCustomFee: TextInputLayout

    @BindView(R.id.til_date)
    lateinit var textInputDate: TextInputLayout

    @BindView(R.id.til_notes)
    lateinit var textInputNotes: TextInputLayout

    @BindView(R.id.til_odometer)
    lateinit var textInputOdometer: TextInputLayout

    @BindView(R.id.til_time)
    lateinit var textInputTime: TextInputLayout

    @BindView(R.id.til_value)
    lateinit var textInputValue: TextInputLayout

    @BindView(R.id.tv_last_odometer)
    lateinit var textViewLastOdometer: TextView

    private val viewModel: IncomeEditViewModel by viewModels { viewModelFactory }
    /**
     * Date and time of the income, starting at the current moment. fillForm overwrites it from an
     * edited income, onViewCreated from the saved bundle, and the pickers one part at a time.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var unbinder: Unbinder? = null

    /**
     * The host activity must implement this, which onAttach enforces; addNewIncomeType and
     * renderSaveResult cast the activity to it without checking.
     */
    interface IncomeEditContract {
        fun onEntryAddRequested(entryType: Int)
        fun onSaveSucceeded()
    }

    /**
     * Builds the fee choices and preselects the stored fee of an edited income. For a new income
     * the label stays at position 0, which saveIncome takes as "no fee chosen" and leaves
     * income.fee untouched.
     */
    private fun setupFeeSpinner() {
        val spinnerValues = ArrayList<Any>()
        val props = viewModel.getFeeSteps()
        val labelFee = getString(R.string.income_fee)
        val labelOther = getString(R.string.other)

        spinnerValues.add(labelFee)
        spinnerValues.addAll(props)
        spinnerValues.add(labelOther)

        // Order is fixed: label at 0, the Double steps, then "other" at lastIndex.
        // setupFeeSpinner, onFeeSelected and saveIncome all rely on these positions. A step of 12.5
        // renders as "12.5 %", with the decimal separator taken from the default locale.
        spinnerFee.adapter = FuelSpinnerAdapter(requireContext(), spinnerValues.toTypedArray(),
            formatter = {
                if (it is Double) String.format("%.1f %%", it) else it.toString()
            }
        )


        viewModel.getIncome()?.let {
            // indexOfFirst gives -1 when the stored fee matches no preset step. Index 0 is the
            // label string and can never equal a Double fee. Any fee not in the fee steps,
            // including 0, falls through to the trailing "other" entry and is shown in the custom
            // field.
            val position = spinnerValues.indexOfFirst { option -> option == it.fee }
            if (position > 0) {
                spinnerFee.setSelection(position)
            } else {
                spinnerFee.setSelection(spinnerValues.lastIndex)
                textInputCustomFee.editText?.setText(uomHelper.formatFee(it.fee))
            }
        }
    }

    /**
     * Runs on every emission of the income type entries and replaces the adapter each time. A
     * placeholder with an empty id goes in at position 0, which validateInput rejects. Example:
     * options [A, B] with income.type equal to B.itemId gives [placeholder, A, B] and selects
     * position 2; a type not in the list leaves the placeholder selected.
     */
    private fun setupIncomeTypeSpinner(options: List<CustomEntry>) {
        val firstOption = CustomEntry()
        firstOption.name = getString(R.string.income_type)
        firstOption.id = ""

        val list: MutableList<CustomEntry> = options.toMutableList()
        list.add(0, firstOption)
        spinnerIncomeType.adapter = FuelSpinnerAdapter(this.requireContext(), list.toTypedArray())

        viewModel.getIncome()?.let { income ->
            val position = list.indexOfFirst { it.itemId == income.type }
            if (position > 0) {
                this.spinnerIncomeType.setSelection(position)
            }
        }

    }

    /**
     * Sorts the places by their string form, shifts them one slot right behind the placeholder and
     * selects the one equal to viewModel.place. Example: three places with viewModel.place second
     * after sorting gives selectedPosition 2; with no match it stays -1 and the placeholder
     * remains selected.
     */
    private fun setupPlaceSpinner(places: List<SimplePlace>) {
        val list: List<SimplePlace> = places.sortedWith(PlaceComparator())
        val firstOption = SimplePlace()
        firstOption.name = getString(R.string.place_select_optional)
        firstOption.id = ""

        var selectedPosition = -1
        // Sized places.size + 1. Every slot gets filled because the sorted list has the same size
        // as places.
        val options = arrayOfNulls<SimplePlace>(places.size + 1)
        options[0] = firstOption

        list.forEachIndexed { index, place ->
            val i = index + 1
            if (place == viewModel.place) {
                selectedPosition = i
            }
            options[i] = place
        }
        val spinnerPlaceAdapter = FuelSpinnerAdapter(requireContext(), options)
        spinnerPlace.adapter = spinnerPlaceAdapter
        if (selectedPosition > 0) {
            spinnerPlace.setSelection(selectedPosition)
        }
    }

    /**
     * The picker opens at the current calendar value. The tag must match the one
     * restorePickerListeners looks up.
     */
    @OnClick(R.id.et_date)
    fun showDatePickerFragment() {
        val newFragment = DatePickerFragment.newInstance(
            calendar.timeInMillis,
            R.style.FixedPickerDialogTheme_Income, this
        )
        newFragment.show(parentFragmentManager, "date_picker")
    }

    @OnClick(R.id.et_time)
    fun showTimePickerFragment() {
        val newFragment = TimePickerFragment.newInstance(
            calendar.timeInMillis,
            R.style.FixedPickerDialogTheme_Income, this
        )
        newFragment.show(parentFragmentManager, "time_picker")
    }

    /**
     * The tag must match the one restorePickerListeners looks up. The saved place comes back
     * through onPlaceSaved.
     */
    private fun showPlaceEditDialog(place: SimplePlace) {
        val newFragment = PlaceEditDialogFragment.newInstance(place, this)
        newFragment.show(parentFragmentManager, "place_edit_dialog")
    }

    /**
     * onViewCreated calls this only when there is no saved state; after recreation the calendar
     * comes from the bundle instead. An odometer of zero or less leaves the field blank. The place
     * goes into viewModel.place so setupPlaceSpinner can preselect it once the places load.
     */
    private fun fillForm(income: Income) {
        calendar.time = income.date
        if (income.odometer > 0) {
            UiUtils.setTextIfNotNull(textInputOdometer.editText, income.odometer.toString())
        }
        UiUtils.setTextIfNotNull(textInputValue.editText, uomHelper.formatValue(income.value))
        viewModel.place = income.place
        UiUtils.setTextIfNotNull(textInputNotes.editText, income.notes)
    }

    /**
     * The small progress bar is visible only while LOADING. On SUCCESS a value above zero is shown
     * as is and zero or less as the "not available" text; null data leaves the label unchanged.
     */
    private fun renderLastOdometer(res: Resource<Int>) {
        progressLastOdometer.visibility =
            if (res.status == Resource.Status.LOADING) View.VISIBLE else View.GONE

        when (res.status) {
            Resource.Status.SUCCESS -> {
                val lastOdometer = res.data
                lastOdometer?.let {
                    val odometerValue = if (it > 0) it.toString()
                    else getString(R.string.not_available_short)
                    textViewLastOdometer.text =
                        String.format("%s %s", getString(R.string.last_odometer), odometerValue)
                }
            }
            Resource.Status.ERROR -> UiUtils.showSnackbarResIdPlain(
                requireView(),
                R.string.last_odometer_error
            )
            else -> {
            }
        }
    }

    /**
     * Each SUCCESS with data rebuilds the place spinner. LOADING needs no handling here.
     */
    private fun renderPlaces(res: Resource<List<SimplePlace>>) {
        when (res.status) {
            Resource.Status.SUCCESS -> {
                res.data?.let {
                    setupPlaceSpinner(it)
                }
            }
            Resource.Status.ERROR -> UiUtils.showSnackbarResIdPlain(
                requireView(),
                R.string.place_loading_error
            )
            else -> {
            }
        }
    }

    /**
     * Hides the overlay first so every status starts from a hidden state; only LOADING shows it
     * again. SUCCESS needs non-null data: true hands over to the activity, false shows the premium
     * dialog and the screen stays open. ERROR offers a retry that runs saveIncome again, including
     * validation.
     */
    private fun renderSaveResult(res: Resource<Boolean>) {
        showProgress(false)
        when (res.status) {
            Resource.Status.LOADING -> showProgress(true)
            Resource.Status.SUCCESS -> if (res.data!!) {
                (requireActivity() as IncomeEditContract).onSaveSucceeded()
            } else {
                PremiumDialogs.showPremiumDialogWithMessage(
                    requireContext(),
                    R.string.premium_dialog_message_income
                )
            }
            Resource.Status.ERROR -> {
                UiUtils.showSnackbarResIdAction(
                    requireView(),
                    R.string.income_save_error,
                    View.OnClickListener { saveIncome() }
                )
                res.error?.let {
                    Log.e("Ralnolor#IncomeEdit", "Error while saving the expense: $it")
                    FirebaseCrashlytics.getInstance().log(it.toString())
                }
            }
        }
    }

    /**
     * Must run after the calendar reaches its final value in onViewCreated, because
     * updateDateTimeFields writes that value into the date and time fields.
     */
    private fun initForm() {
        updateOdometerHint()
        updateDateTimeFields()
        setupFeeSpinner()
        textInputValue.editText?.requestFocus()
    }

    /**
     * The unit text comes from the vehicle, so the hint names the unit used for that vehicle's
     * odometer.
     */
    private fun updateOdometerHint() {
        val unit: String = uomHelper.formatOdometerUnit(viewModel.vehicle)
        textInputOdometer.hint = getString(R.string.odometer_optional, unit)
    }

    /**
     * Each cast assumes the fragment found under that tag is of the type shown by the matching
     * show method.
     */
    private fun restorePickerListeners() {
        // Reattaching this fragment as listener of the dialogs that already exist
        parentFragmentManager
            .findFragmentByTag("date_picker")?.let {
                (it as DatePickerFragment).setCallback(this)
            }

        parentFragmentManager
            .findFragmentByTag("time_picker")?.let {
                (it as TimePickerFragment).setCallback(this)
            }

        parentFragmentManager
            .findFragmentByTag("place_edit_dialog")?.let {
                (it as PlaceEditDialogFragment).setListener(this)
            }
    }

    /**
     * The host adds the entry. A new income-type entry then arrives through getSingleEntry in
     * observeViewModel, which selects it.
     */
    @OnClick(R.id.iv_add_income_type)
    fun addNewIncomeType() {
        (requireActivity() as IncomeEditContract).onEntryAddRequested(ENTRY_INCOME)
    }

    /**
     * Any exception while reading the keys or building the intent shows a snackbar instead of
     * crashing. The picker result comes back in onActivityResult under REQUEST_PLACE_PICKER.
     */
    @OnClick(R.id.iv_add_place)
    fun addNewPlace() {
        val builder = PingPlacePicker.IntentBuilder()
        try {
            builder.setAndroidApiKey(getString(R.string.key_google_apis_android))
            builder.setMapsApiKey(RemoteConfigValues.getMapsApiKey())
            startActivityForResult(builder.build(requireActivity()), REQUEST_PLACE_PICKER)
        } catch (e: Exception) {
            UiUtils.showSnackbarResIdPlain(requireView(), R.string.place_picker_error)
        }
    }

    /**
     * Runs on each start and casts the activity to RangeListener and BaseRalnolorActivity. The
     * title depends on whether an income was passed in the arguments.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as RangeListener).onScreenColorsChanged(
            R.color.colorIncome,
            R.color.colorIncomeDark
        )
        if (viewModel.getIncome() != null) {
            (requireActivity() as BaseRalnolorActivity).setTitleRes(R.string.income_edit)
        } else {
            (requireActivity() as BaseRalnolorActivity).setTitleRes(R.string.income_new)
        }
    }

    /**
     * Only an OK result from the place picker with data is handled. The chosen Place is wrapped as
     * a SimplePlace and opened in the edit dialog before it is saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            val place: Place? = PingPlacePicker.getPlace(data)
            place?.let {
                showPlaceEditDialog(SimplePlace(it, 1))
            }
        }
    }

    override fun onPlaceSaved(place: SimplePlace) {
        addPlace(place)
    }

    /**
     * The observation is tied to the fragment's lifecycle. PlaceAddObserver keeps the place, so a
     * retry resubmits that same place.
     */
    private fun addPlace(place: SimplePlace) {
        viewModel.savePlace(place).observe(this, PlaceAddObserver(this, place))
    }

    /**
     * Uses the device's date and time format settings. It runs from initForm and after each picker
     * change.
     */
    private fun updateDateTimeFields() {
        val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
        UiUtils.setTextIfNotNull(textInputDate.editText, dateFormat.format(calendar.time))

        val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)
        UiUtils.setTextIfNotNull(textInputTime.editText, timeFormat.format(calendar.time))
    }

    /**
     * Every observer uses viewLifecycleOwner, so all of them stop at onDestroyView, before the
     * views are unbound.
     */
    private fun observeViewModel() {
        viewModel.loadLastOdometer().observe(viewLifecycleOwner,
            { res -> renderLastOdometer(res) })

        viewModel.loadPlaces().observe(viewLifecycleOwner,
            { res -> renderPlaces(res) })

        val dataHelperQuery = UserProvidedDataHelper.query
        dataHelperQuery.getEntriesLiveData(ENTRY_INCOME).observe(viewLifecycleOwner,
            { this.setupIncomeTypeSpinner(it) })

        // Selects the first adapter item equal to the new entry. If the type list has not yet been
        // rebuilt to include it, nothing changes.
        dataHelperQuery.getSingleEntry().observe(viewLifecycleOwner,
            { customEntry ->
                if (customEntry.type == ENTRY_INCOME) {
                    val spinner = spinnerIncomeType
                    for (i in 0 until spinner.count) {
                        if (spinner.adapter.getItem(i) as CustomEntry == customEntry) {
                            spinner.setSelection(i)
                            break
                        }
                    }
                }
            })
    }

    /**
     * Views are bound before anything touches them. fillForm and restoring the calendar come
     * before initForm, which displays the calendar. Observers start last, so setupPlaceSpinner
     * sees the viewModel.place that fillForm set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        if (viewModel.getIncome() != null && savedInstanceState == null) {
            fillForm(viewModel.getIncome()!!)
        }
        savedInstanceState?.let {
            calendar.timeInMillis = it.getLong(STATE_CALENDAR, calendar.timeInMillis)
        }
        initForm()
        restorePickerListeners()
        observeViewModel()
    }

    /**
     * The overlay and the progress bar are visible only while show is true; both fade in or bounce
     * in over 500 ms when shown.
     */
    private fun showProgress(show: Boolean) {
        screenGuard.visibility = if (show) View.VISIBLE else View.GONE
        progressBar.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            YoYo.with(Techniques.FadeIn).duration(500).playOn(screenGuard)
            YoYo.with(Techniques.BounceIn).duration(500).playOn(progressBar)
        }
    }

    /**
     * Checks in order and stops at the first failure: the value is required, an income type other
     * than the placeholder is required, and a custom fee, if filled in, must be above zero.
     * Example: a custom fee of "0" fails, while an empty custom fee passes.
     */
    private fun validateInput(): Boolean {
        if (UiUtils.isEmptyText(textInputValue.editText)) {
            UiUtils.showRequiredFieldError(textInputValue, textInputValue.hint)
            return false
        }

        if (spinnerIncomeType.selectedItemPosition <= 0 || spinnerIncomeType.selectedItem == null) {
            UiUtils.showRequiredFieldError(spinnerIncomeType, getString(R.string.income_type))
            return false
        }

        if (!UiUtils.isEmptyText(textInputCustomFee.editText) &&
            UiUtils.getDecimalValue(textInputCustomFee.editText) <= 0
        ) {
            UiUtils.showGreaterThanZeroError(textInputCustomFee, textInputCustomFee.hint.toString())
            return false
        }

        return true
    }

    /**
     * Reuses the edited Income object or creates a new one. The odometer is written only when the
     * field gives a value above zero; otherwise the income keeps its current odometer.
     */
    private fun saveIncome() {
        UiUtils.hideKeyboard(requireContext(), requireView())
        if (!validateInput()) return
        val income = viewModel.getIncome() ?: Income()

        income.vehicleId = viewModel.vehicle.id
        income.date = calendar.time
        val odometer: Int = UiUtils.getIntegerValue(textInputOdometer.editText)
        if (odometer > 0) {
            income.odometer = odometer
        }
        income.value = UiUtils.getDecimalValue(textInputValue.editText)

        if (spinnerFee.selectedItemPosition > 0) {
            // onFeeSelected empties the custom field whenever a preset step is chosen. The selected
            // Double is therefore used only when that field reads below zero.
            val fee = UiUtils.getDecimalValue(textInputCustomFee.editText)
            if (fee >= 0) {
                income.fee = fee
            } else {
                income.fee = spinnerFee.selectedItem as Double
            }
        }

        // Safe to cast because validateInput has already rejected the placeholder and a null
        // selection.
        val incomeType = spinnerIncomeType.selectedItem as CustomEntry
        income.type = incomeType.itemId

        // Position 0 is the placeholder, which leaves placeId as it was.
        if (spinnerPlace.selectedItemPosition > 0) {
            income.placeId = (spinnerPlace.selectedItem as SimplePlace).userPlaceId
        }

        income.notes = UiUtils.getTrimmedText(textInputNotes.editText)

        // Each call observes a new LiveData, so every save attempt, retries included, gets its own
        // observer.
        viewModel.validateIncome(income).observe(viewLifecycleOwner,
            { renderSaveResult(it) })
    }

    /**
     * Handles the result of saving a place. LOADING shows the overlay, true stores the place in
     * viewModel.place so the next setupPlaceSpinner run selects it, false reports that the place
     * already exists, and ERROR offers a retry with the same place.
     */
    class PlaceAddObserver(private val fragment: IncomeEditFragment, private val place: SimplePlace) : Observer<Resource<Boolean>> {
        override fun onChanged(res: Resource<Boolean>) {
            fragment.showProgress(false)
            when (res.status) {
                Resource.Status.LOADING -> fragment.showProgress(true)
                Resource.Status.SUCCESS -> {
                    res.data?.let {
                        if (it) {
                            fragment.viewModel.place = place
                        } else {
                            UiUtils.showSnackbarResIdPlain(
                                fragment.requireView(),
                                R.string.place_already_added
                            )
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    UiUtils.showSnackbarResIdAction(
                        fragment.requireView(),
                        R.string.place_save_error,
                        View.OnClickListener { fragment.addPlace(place) }
                    )
                    if (res.error != null) {
                        Log.e("Ralnolor#IncomeEdit", "Error while saving the place: ${res.error}")
                        FirebaseCrashlytics.getInstance().log(res.error.toString())
                    }
                }
            }
        }
    }

    /**
     * A Double step never equals the "other" string, so only the trailing entry shows the custom
     * field. Any other choice clears the custom text, which saveIncome's fee logic relies on.
     */
    @OnItemSelected(R.id.sp_fee) // For custom fees
    fun onFeeSelected(position: Int) {
        if (getString(R.string.other) == spinnerFee.adapter.getItem(position)) {
            textInputCustomFee.visibility = View.VISIBLE
        } else {
            textInputCustomFee.visibility = View.GONE
            textInputCustomFee.editText?.setText("")
        }
    }

    /**
     * Copies only the hour and minute and keeps the date. Example: picking 14:30 sets HOUR_OF_DAY
     * to 14 and MINUTE to 30, while year, month, day and seconds stay as they were.
     */
    override fun onTimeSelected(time: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = time[Calendar.HOUR_OF_DAY]
        calendar[Calendar.MINUTE] = time[Calendar.MINUTE]
        updateDateTimeFields()
    }

    /**
     * Copies year, month and day and keeps the time of day already chosen.
     */
    override fun onDateSelected(date: Calendar) {
        calendar[Calendar.YEAR] = date[Calendar.YEAR]
        calendar[Calendar.MONTH] = date[Calendar.MONTH]
        calendar[Calendar.DAY_OF_MONTH] = date[Calendar.DAY_OF_MONTH]
        updateDateTimeFields()
    }

    /**
     * Injection has to happen before super.onAttach. The require checks fail at attach time with
     * IllegalArgumentException when the host lacks an interface or the vehicle argument is
     * missing, instead of failing on a later cast.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        require(context is RangeListener) { "Activity must implement ${RangeListener::class.simpleName}" }
        require(context is IncomeEditContract) { "Activity must implement ${IncomeEditContract::class.simpleName}" }
        val arguments = requireArguments()
        require(arguments.containsKey(IncomeEditFragment.ARG_VEHICLE))
    }

    /**
     * The income argument is absent when newInstance received null, which marks a new income for
     * the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        uomHelper = UnitFormatter.create(requireContext())

        val arguments = requireArguments()
        val vehicle = Parcels.unwrap<Vehicle>(arguments.getParcelable(ARG_VEHICLE))
        val income = Parcels.unwrap<Income>(arguments.getParcelable(ARG_INCOME))

        viewModel.setup(vehicle, income)
    }

    /**
     * Only the calendar is saved here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(STATE_CALENDAR, calendar.timeInMillis)
    }

    /**
     * Unbinds before super.onDestroyView and clears the reference, so a later onViewCreated binds
     * the new view afresh.
     */
    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_default_edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (R.id.action_save == item.itemId) {
            saveIncome()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Orders places by toString(). The cast means it works only for lists of SimplePlace.
     */
    class PlaceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as SimplePlace).toString(), (o2 as SimplePlace).toString())
        }
    }

    companion object {
        private const val ARG_VEHICLE = "arg_vehicle"
        private const val ARG_INCOME = "arg_income"
        private const val STATE_CALENDAR = "state_calendar"

        // Custom entry type of incomes
        private const val ENTRY_INCOME = 4

        /**
         * The income is left out of the bundle when null, which makes this a new-income screen.
         */
        @JvmStatic
        fun newInstance(vehicle: Vehicle, income: Income?): IncomeEditFragment {
            val f = IncomeEditFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
            income?.let {
                bundle.putParcelable(ARG_INCOME, Parcels.wrap(it))
            }
            f.arguments = bundle
            return f
        }

        /**
         * Matched in onActivityResult to recognise the place picker result.
         */
        private const val REQUEST_PLACE_PICKER = 100
    }

}
