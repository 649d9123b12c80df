/*
 * The arguments bundle carries a vehicle and, optionally, an expense to edit or a reminder to
 * prefill from. onViewCreated unwraps them into the view model, restores saved form state and
 * prefills the form only on first creation. It then observes the place list, the reason list and
 * newly added entries. The form state lives in the fragment: the calendar, the pending selected
 * place and the item adapter. saveExpense reads these together with both spinners, and results
 * come back through LiveData observers. Dialogs are shown under fixed tags, and restoreListeners
 * reconnects them to this instance after the fragment is recreated.
 */
package br.com.ralnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.permissions.CollectionUtils;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.ExpenseItem;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.adapter.ExpenseItemAdapter;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.ExpenseDetailViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ViewModelFactories;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.parceler.Parcels;

import com.rtchagas.pingplacepicker.PingPlacePicker;

/**
 * Creates or edits an expense for one vehicle, optionally prefilled from a reminder. The host
 * activity must implement RangeListener and ExpenseEditCallbacks, which onAttach enforces.
 */
public class ExpenseEditFragment extends Fragment
        implements TimePickerFragment.TimeSetCallback,
        DatePickerFragment.DateSetCallback,
        ExpenseItemDialogFragment.ExpenseItemListener,
        PlaceEditDialogFragment.OnPlaceSavedListener {

    /**
     * These bundle keys hold the saved instance state. The calendar uses an inline key.
     */
    private static final String EXTRA_STATE_SELECTED_PLACE = "state_selected_place";
    private static final String EXTRA_STATE_EXPENSE_ITEMS = "state_expense_items";
    /**
     * Only results carrying this code are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_PLACE_PICKER = 100;
    /**
     * The vehicle argument is mandatory. The expense and reminder arguments are optional, and each
     * is set by one of the two factory methods.
     */
    private static final String EXTRA_ARGS_VEHICLE = "arg_vehicle";
    private static final String EXTRA_ARGS_EXPENSE = "arg_expense";
    private static final String EXTRA_ARGS_REMINDER = "arg_reminder";
    private static final String TAG = "Ralnolor#ExpenseEdit";

    @BindView(R.id.screen_guard)
    View mScreenGuard;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.til_expense_date)
    TextInputLayout mTextInputDate;
    @BindView(R.id.til_expense_time)
    TextInputLayout mTextInputTime;
    @BindView(R.id.til_expense_odometer)
    TextInputLayout mTextInputOdometer;

    @BindView(R.id.tv_last_odometer)
    TextView mTextViewLastOdometer;
    @BindView(R.id.progress_last_odometer)
    ProgressBar mProgressLastOdometer;

    @BindView(R.id.spn_place)
    Spinner mSpinnerPlace;

    @BindView(R.id.spn_reason)
    Spinner mSpinnerReason;

    @BindView(R.id.til_expense_notes)
    TextInputLayout mTextInputNotes;

    @BindView(R.id.rv_expense_items)
    RecyclerView mRecyclerItems;

    @BindView(R.id.tv_expense_add_item)
    TextView mButtonAddItem;

    @Inject
    ViewModelFactories.ViewModelFactory viewModelFactory;
    /**
     * Stays null until onViewCreated, so anything that reads it, including onStart, must run after
     * that point.
     */
    private ExpenseDetailViewModel viewModel = null;
    /**
     * Holds the chosen date and time. It starts at the current moment, and the date and time
     * pickers each overwrite only their own fields.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * This place is waiting to be preselected. populatePlaces matches it by equals when the place
     * list arrives, which may happen after the place was set.
     */
    private SimplePlace selectedPlace = null;
    private UnitFormatter unitFormatter = null;
    /**
     * The adapter is created on the first call to setItems and reused after that. Item additions
     * and saveExpense both read it.
     */
    private ExpenseItemAdapter itemAdapter = null;

    /**
     * Used when editing an existing expense. onStart shows the edit title because the view model
     * then holds an expense.
     */
    static ExpenseEditFragment newInstanceForExpense(Vehicle vehicle,
                                                     Expense expense) {
        ExpenseEditFragment fragment = new ExpenseEditFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ARGS_VEHICLE, Parcels.wrap(vehicle));
        args.putParcelable(EXTRA_ARGS_EXPENSE, Parcels.wrap(expense));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used to start a new expense from a reminder. The reminder's notes and sub-type prefill the
     * form.
     */
    static ExpenseEditFragment newInstanceForReminder(Vehicle vehicle,
                                                      Reminder reminder) {
        ExpenseEditFragment fragment = new ExpenseEditFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ARGS_VEHICLE, Parcels.wrap(vehicle));
        args.putParcelable(EXTRA_ARGS_REMINDER, Parcels.wrap(reminder));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * After recreation, the FragmentManager restores any open dialog without a callback to this
     * new instance. Each dialog is found by the tag it was shown with and reconnected. The tags
     * must stay identical to the ones used in the show calls.
     */
    private void restoreListeners() {
        FragmentManager fragmentManager = getParentFragmentManager();

        DatePickerFragment datePickerFragment = (DatePickerFragment)
                fragmentManager.findFragmentByTag("date_picker");
        if (datePickerFragment != null) {
            datePickerFragment.setCallback(this);
        }

        TimePickerFragment timePickerFragment = (TimePickerFragment)
                fragmentManager.findFragmentByTag("time_picker");
        if (timePickerFragment != null) {
            timePickerFragment.setCallback(this);
        }

        PlaceEditDialogFragment placeEditDialogFragment = (PlaceEditDialogFragment)
                fragmentManager.findFragmentByTag("place_edit_dialog");
        if (placeEditDialogFragment != null) {
            placeEditDialogFragment.setListener(this);
        }

        ExpenseItemDialogFragment expenseItemDialogFragment = (ExpenseItemDialogFragment)
                fragmentManager.findFragmentByTag("expense_item_dialog");
        if (expenseItemDialogFragment != null) {
            expenseItemDialogFragment.setListener(this);
        }
    }

    /**
     * Keeps a single adapter instance so that onItemSaved, onSaveInstanceState and saveExpense all
     * see the same list. The adapter is set again each time because the RecyclerView may be a
     * freshly inflated one.
     */
    private void setItems(List<ExpenseItem> items) {
        if (itemAdapter == null) {
            itemAdapter = new ExpenseItemAdapter(items);
        } else {
            itemAdapter.replaceItems(items);
        }
        mRecyclerItems.setAdapter(itemAdapter);
    }

    /**
     * The view model must already be set up, because the odometer observer and the hint both read
     * it. The layout manager is installed before setItems attaches the adapter.
     */
    private void initView(List<ExpenseItem> items) {
        observeLastOdometer();
        updateOdometerHint();
        mRecyclerItems.setLayoutManager(new LinearLayoutManager(requireActivity()));
        setItems(items);
        Objects.requireNonNull(mTextInputOdometer.getEditText()).requestFocus();
        updateDateTimeFields();
    }

    private void updateOdometerHint() {
        // Reads the vehicle from the view model, so a different vehicle can produce a different
        // unit in the hint.
        final String unitText = unitFormatter.getOdometerUnit(viewModel.getVehicle());
        mTextInputOdometer.setHint(getString(R.string.odometer_optional, unitText));
    }

    private void observeLastOdometer() {
        viewModel.getOdometer()
                .observe(getViewLifecycleOwner(), this::onLastOdometerChanged);
    }

    /**
     * LOADING shows the spinner. SUCCESS with a value above zero shows the label followed by the
     * number; for example, 12500 becomes the label plus " 12500". A null or zero value shows the
     * "not available" text instead. Any other status hides the spinner and offers a retry that
     * subscribes again.
     */
    private void onLastOdometerChanged(Resource<Integer> resource) {
        if (Resource.Status.LOADING == resource.status) {
            mProgressLastOdometer.setVisibility(View.VISIBLE);
        } else if (Resource.Status.SUCCESS == resource.status) {
            if (resource.data != null && resource.data > 0) {
                mTextViewLastOdometer.setText(String.format("%s %d",
                        getString(R.string.last_odometer), resource.data));
            } else {
                mTextViewLastOdometer.setText(String.format("%s %s",
                        getString(R.string.last_odometer),
                        getString(R.string.not_available_short)));
            }
            mProgressLastOdometer.setVisibility(View.GONE);
        } else {
            mProgressLastOdometer.setVisibility(View.GONE);
            UiUtils.showSnackbarResIdAction(requireView(),
                    R.string.last_odometer_error,
                    this::retryLastOdometer);
        }
    }

    private void observePlaces() {
        viewModel.getPlaces()
                .observe(getViewLifecycleOwner(), this::onPlacesChanged);
    }

    /**
     * LOADING, and SUCCESS with null data, leave the spinner unchanged. Only ERROR shows a
     * snackbar with a retry.
     */
    private void onPlacesChanged(Resource<List<SimplePlace>> resource) {
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            populatePlaces(resource.data);
        } else if (resource.status == Resource.Status.ERROR) {
            UiUtils.showSnackbarResIdAction(requireView(),
                    R.string.place_loading_error,
                    this::retryPlaces);
        }
    }

    private void populatePlaces(List<SimplePlace> places) {
        // This sorts the list it receives in place, case-insensitively by display text.
        Collections.sort(places, (place1, place2) ->
                place1.toString().compareToIgnoreCase(place2.toString()));

        // The placeholder entry at position 0 has an empty id. Every other place sits at position
        // 1 or higher, so a selected position of 0 means "no place".
        SimplePlace selectEntry = new SimplePlace();
        selectEntry.setName(getString(R.string.place_select));
        selectEntry.setId("");

        SimplePlace[] finalArray = new SimplePlace[places.size() + 1];
        finalArray[0] = selectEntry;

        int arrayIndex = 1;
        int selectedSpinnerPosition = -1;
        // Example: places [b, A] with selectedPlace equal to b. After sorting, the array is
        // [placeholder, A, b] and the selected position is 2. With no match, the position stays -1
        // and the spinner keeps the placeholder.
        for (SimplePlace place : places) {
            if (place.equals(selectedPlace)) {
                selectedSpinnerPosition = arrayIndex;
            }
            finalArray[arrayIndex++] = place;
        }

        FuelSpinnerAdapter<SimplePlace> adapter = new FuelSpinnerAdapter<>(requireContext(), finalArray);
        mSpinnerPlace.setAdapter(adapter);

        if (selectedSpinnerPosition > 0) {
            mSpinnerPlace.setSelection(selectedSpinnerPosition);
        }
    }

    private void observeData() {
        observePlaces();

        // Observes the entries of type 3, which are the reasons that fill the reason spinner.
        UserProvidedDataHelper.getEntriesLiveData(3)
                .observe(getViewLifecycleOwner(), this::populateReasons);

        UserProvidedDataHelper.getSingleEntry()
                .observe(getViewLifecycleOwner(), this::onEntryChanged);
    }

    private void onEntryChanged(CustomEntry entry) {
        // Type 2 entries are expense items, type 3 entries are reasons
        if (entry.getType() == 2) {
            showExpenseItemDialog(entry.getItemId());
        } else if (entry.getType() == 3) {
            UiUtils.selectSpinnerItem(mSpinnerReason, entry);
        }
    }

    private void populateReasons(List<CustomEntry> customEntries) {
        FuelSpinnerAdapter<CustomEntry> adapter = new FuelSpinnerAdapter<>(requireContext(),
                customEntries.toArray(new CustomEntry[0]));
        mSpinnerReason.setAdapter(adapter);

        // When editing, the saved reason is matched by item id. With no match, the spinner stays
        // on the first entry, and that entry's id is what saveExpense would then store.
        Expense expense = viewModel.getExpense();
        if (expense != null) {
            int savedReason = CollectionUtils.indexOfFirst(customEntries,
                    entry -> entry.getItemId() == expense.getReason());
            if (savedReason >= 0) {
                mSpinnerReason.setSelection(savedReason);
            }
        }
    }

    /**
     * The place is not selected in the spinner here because the place list may not have loaded
     * yet. Storing it in selectedPlace lets populatePlaces apply it. The reason is matched
     * separately in populateReasons.
     */
    private void fillExpense(Expense expense) {
        calendar.setTime(expense.getDate());
        updateDateTimeFields();
        // The odometer is written as its decimal text, so an odometer of 0 appears as "0".
        UiUtils.setTextIfNotNull(mTextInputOdometer.getEditText(), String.valueOf(expense.getOdometer()));
        setItems(expense.getItems());
        selectedPlace = expense.getPlace();
        UiUtils.setTextIfNotNull(mTextInputNotes.getEditText(), expense.getNotes());
    }

    /**
     * Opens the item dialog with the reminder's sub-type preselected, so the user confirms the
     * item instead of choosing it.
     */
    private void fillReminder(Reminder reminder) {
        UiUtils.setTextIfNotNull(mTextInputNotes.getEditText(), reminder.getNotes());
        showExpenseItemDialog(reminder.getSubType());
    }

    private void updateDateTimeFields() {
        // Android's DateFormat follows the device's locale and 12/24-hour setting.
        String date = DateFormat.getDateFormat(getContext()).format(calendar.getTime());
        UiUtils.setTextIfNotNull(mTextInputDate.getEditText(), date);

        String time = DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
        UiUtils.setTextIfNotNull(mTextInputTime.getEditText(), time);
    }

    /**
     * The screen guard is shown over the form together with the progress bar while a save is
     * running. Hiding them needs no animation.
     */
    private void showLoading(boolean show) {
        if (show) {
            mScreenGuard.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(mScreenGuard);

            YoYo.with(Techniques.BounceIn)
                    .duration(500)
                    .playOn(mProgressBar);
        } else {
            mScreenGuard.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Validation runs before anything is written. When editing, the expense object already held by
     * the view model is updated, so the fields not set here keep their values.
     */
    private void saveExpense() {
        UiUtils.hideKeyboard(requireContext(), requireView());

        if (!validateItems()) {
            return;
        }

        Expense expense = viewModel.getExpense();
        if (expense == null) {
            expense = new Expense();
        }

        expense.setVehicleId(viewModel.getVehicle().getId());
        expense.setDate(calendar.getTime());
        expense.setOdometer(UiUtils.getIntegerValue(mTextInputOdometer.getEditText()));

        expense.setItems(itemAdapter.getItems());

        // At position 0 the placeholder is selected and the place id is left as it was. An edited
        // expense therefore keeps its previous place.
        if (mSpinnerPlace.getSelectedItemPosition() > 0) {
            SimplePlace place = (SimplePlace) mSpinnerPlace.getSelectedItem();
            expense.setPlaceId(place.getUserPlaceId());
        }

        // The reason is set only when the reason list is loaded and non-empty; getSelectedItem
        // returns null otherwise.
        CustomEntry entry = (CustomEntry) mSpinnerReason.getSelectedItem();
        if (entry != null) {
            expense.setReason(entry.getItemId());
        }

        expense.setNotes(UiUtils.getTrimmedText(mTextInputNotes.getEditText()));

        // The result is delivered to onSaveResult, and each status it receives replaces the
        // loading state.
        viewModel.saveExpense(expense)
                .observe(getViewLifecycleOwner(), this::onSaveResult);
    }

    private void onSaveResult(Resource<String> resource) {
        // Loading is hidden first so that every status starts from the same state. LOADING then
        // shows it again.
        showLoading(false);

        if (Resource.Status.LOADING == resource.status) {
            showLoading(true);
        } else if (Resource.Status.SUCCESS == resource.status) {
            // The activity can be gone if the result arrives after the fragment is detached.
            // onAttach has already ensured it implements ExpenseEditCallbacks.
            if (getActivity() != null) {
                ((ExpenseEditCallbacks) getActivity()).onExpenseSaved();
            }
        } else {
            // The retry runs saveExpense again, which re-reads the current form instead of reusing
            // the failed expense.
            UiUtils.showSnackbarResIdAction(requireView(),
                    R.string.expense_save_error,
                    this::retrySave);

            if (resource.error != null) {
                Log.e(TAG, "Error while saving the expense: " + resource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(resource.error.toString());
            }
        }
    }

    /**
     * The retry handlers ignore the clicked view and repeat the original request.
     */
    private void retryLastOdometer(View ignored) {
        observeLastOdometer();
    }

    private void retryPlaces(View ignored) {
        observePlaces();
    }

    private void retrySave(View ignored) {
        saveExpense();
    }

    /**
     * An expense needs at least one item. Without one, the error is shown on the "add item" button
     * and nothing is saved.
     */
    private boolean validateItems() {
        if (itemAdapter.getItems().isEmpty()) {
            UiUtils.showErrorResource(mButtonAddItem, R.string.item_mandatory);
            return false;
        }
        return true;
    }

    /**
     * The observer is tied to the fragment's own lifecycle. Each result goes to onPlaceSaveResult
     * together with the place it belongs to.
     */
    private void addPlace(SimplePlace place) {
        viewModel.savePlace(place)
                .observe(this, response -> onPlaceSaveResult(place, response));
    }

    private void retryAddPlace(SimplePlace place, View ignored) {
        addPlace(place);
    }

    private void onPlaceSaveResult(SimplePlace place, Resource<Boolean> resource) {
        showLoading(false);

        if (Resource.Status.LOADING == resource.status) {
            showLoading(true);
        } else if (Resource.Status.SUCCESS == resource.status) {
            // True data marks the place as new and queues it for preselection when the next place
            // list arrives. False data means the place was already added, so only a notice without
            // an action is shown.
            if (resource.data != null && resource.data) {
                selectedPlace = place;
            } else {
                UiUtils.showSnackbarResIdAction(requireView(),
                        R.string.place_already_added,
                        null);
            }
        } else {
            UiUtils.showSnackbarResIdAction(requireView(),
                    R.string.place_save_error,
                    view -> retryAddPlace(place, view));

            if (resource.error != null) {
                Log.e(TAG, "Error while saving the place: " + resource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(resource.error.toString());
            }
        }
    }

    /**
     * The "add item" button passes -1. A reminder or a new entry passes an item type. The tag must
     * match the one in restoreListeners.
     */
    private void showExpenseItemDialog(int selectedType) {
        ExpenseItemDialogFragment.newInstance(this, selectedType)
                .show(getParentFragmentManager(), "expense_item_dialog");
    }

    private void showPlaceEditDialog(SimplePlace place) {
        PlaceEditDialogFragment.newInstance(place, this)
                .show(getParentFragmentManager(), "place_edit_dialog");
    }

    @Override
    public void onItemSaved(ExpenseItem expenseItem) {
        itemAdapter.addItem(expenseItem);
    }

    /**
     * Only the hour and minute are copied. The date and the seconds in the calendar stay as they
     * were.
     */
    @Override
    public void onTimeSelected(Calendar selectedTime) {
        calendar.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE));
        updateDateTimeFields();
    }

    /**
     * Only the year, month and day are copied, so the time already chosen is kept.
     */
    @Override
    public void onDateSelected(Calendar selectedDate) {
        calendar.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));
        updateDateTimeFields();
    }

    /**
     * Type 2 asks the host to add an expense item type. Once the entry is saved, it comes back
     * through onEntryChanged, which opens the item dialog with it.
     */
    @Override
    public void onNewItemTypeRequested() {
        ((ExpenseEditCallbacks) requireActivity()).onEntryAddRequested(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled picker are ignored.
        if (requestCode != REQUEST_CODE_PLACE_PICKER || resultCode != Activity.RESULT_OK) {
            return;
        }

        Place place = PingPlacePicker.Companion.getPlace(data);
        if (place != null) {
            // The picked place is not saved straight away. It first goes through the edit dialog,
            // whose onPlaceSaved callback leads to addPlace.
            showPlaceEditDialog(new SimplePlace(place, 1));
        }
    }

    @Override
    public void onPlaceSaved(SimplePlace place) {
        addPlace(place);
    }

    @Override
    public void onAttach(Context context) {
        // Injection happens before super.onAttach, so viewModelFactory is set before any fragment
        // lifecycle work uses it.
        AndroidSupportInjection.inject(this);

        super.onAttach(context);

        boolean missingThemeHost = false;
        boolean missingEditCallbacks = false;

        // The checks apply only when the context is an Activity; a non-Activity context passes
        // both. If both interfaces are missing, the RangeListener error is the one thrown.
        if (context instanceof Activity && !(context instanceof RangeListener)) {
            missingThemeHost = true;
        }

        if (context instanceof Activity && !(context instanceof ExpenseEditCallbacks)) {
            missingEditCallbacks = true;
        }

        if (missingThemeHost) {
            throw new IllegalArgumentException("Activity must implement " +
                    RangeListener.class.getName());
        }

        if (missingEditCallbacks) {
            throw new IllegalArgumentException("Activity must implement " +
                    ExpenseEditCallbacks.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Created here because updateOdometerHint, which runs from onViewCreated, needs it.
        unitFormatter = UnitFormatter.create(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.menu_default_edit, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_edit,
                container, false);
        // Fills every @BindView field and wires the @OnClick methods, so none of the views can be
        // used before this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.tv_expense_add_item)
    void onNewExpenseItem() {
        showExpenseItemDialog(-1);
    }

    /**
     * Type 3 asks the host to add a reason. The new entry then comes back through onEntryChanged
     * and is selected in the reason spinner.
     */
    @OnClick(R.id.btn_expense_add_reason)
    void onNewReason() {
        ((ExpenseEditCallbacks) requireActivity()).onEntryAddRequested(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (R.id.action_save == menuItem.getItemId()) {
            saveExpense();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The items and the calendar are always saved. The place is saved only when a real place,
        // not the placeholder, is selected.
        outState.putParcelable(EXTRA_STATE_EXPENSE_ITEMS, Parcels.wrap(itemAdapter.getItems()));
        outState.putLong("state_calendar", calendar.getTimeInMillis());

        int selectedPlacePosition = mSpinnerPlace.getSelectedItemPosition();
        if (selectedPlacePosition > 0) {
            // Reads the place from the spinner rather than from selectedPlace, so a place the user
            // picked by hand survives recreation.
            SimplePlace place = (SimplePlace) mSpinnerPlace.getAdapter().getItem(selectedPlacePosition);
            outState.putParcelable(EXTRA_STATE_SELECTED_PLACE, Parcels.wrap(place));
        }
    }

    @Override
    public void onStart() {
        // Relies on onViewCreated having already set up the view model, which in the fragment
        // lifecycle happens before onStart.
        super.onStart();

        ((RangeListener) requireActivity()).onScreenColorsChanged(R.color.colorExpense,
                R.color.colorExpenseDark);

        if (viewModel.getExpense() != null) {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.expense_edit);
        } else {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.expense_new);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The vehicle argument is required. The expense and reminder arguments may be absent, in
        // which case they unwrap to null.
        if (getArguments() == null || !getArguments().containsKey(EXTRA_ARGS_VEHICLE)) {
            throw new IllegalArgumentException("Must pass a vehicle to this fragment.");
        }

        Vehicle vehicle = Parcels.unwrap(getArguments().getParcelable(EXTRA_ARGS_VEHICLE));
        Expense expense = Parcels.unwrap(getArguments().getParcelable(EXTRA_ARGS_EXPENSE));
        Reminder reminder = Parcels.unwrap(getArguments().getParcelable(EXTRA_ARGS_REMINDER));

        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ExpenseDetailViewModel.class);
        viewModel.setup(Objects.requireNonNull(vehicle), expense, reminder);

        // On recreation, the items, the pending place and the calendar come from the saved state.
        // The calendar falls back to its current value when the key is missing.
        List<ExpenseItem> items = new ArrayList<>();
        if (savedInstanceState != null) {
            selectedPlace = Parcels.unwrap(savedInstanceState.getParcelable(EXTRA_STATE_SELECTED_PLACE));
            items = Parcels.unwrap(savedInstanceState.getParcelable(EXTRA_STATE_EXPENSE_ITEMS));
            calendar.setTimeInMillis(savedInstanceState.getLong("state_calendar", calendar.getTimeInMillis()));
        }
        initView(items == null ? Collections.emptyList() : items);

        restoreListeners();

        // Prefilling happens only on first creation, so edits restored after recreation are not
        // overwritten. If both are present, the reminder is applied first and then the expense.
        if (reminder != null && savedInstanceState == null) {
            fillReminder(reminder);
        }

        if (expense != null && savedInstanceState == null) {
            fillExpense(expense);
        }

        // Observing comes last so that selectedPlace, whether restored or taken from the expense,
        // is already set when the place list arrives.
        observeData();
    }

    @OnClick(R.id.til_expense_date)
    void showDatePickerFragment() {
        // The dialog opens at the current calendar value. Its tag matches the one restoreListeners
        // looks up.
        DatePickerFragment.newInstance(calendar.getTimeInMillis(),
                R.style.FixedPickerDialogTheme_Expense,
                this)
                .show(getParentFragmentManager(), "date_picker");
    }

    @OnClick(R.id.til_expense_time)
    void showTimePickerFragment() {
        TimePickerFragment.newInstance(calendar.getTimeInMillis(),
                R.style.FixedPickerDialogTheme_Expense,
                this)
                .show(getParentFragmentManager(), "time_picker");
    }

    @OnClick(R.id.btn_add_place)
    void addNewPlace() {
        // Any failure while building the picker intent, including failures from the key lookups,
        // shows an error snackbar instead of opening the picker.
        PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();
        try {
            builder.setAndroidApiKey(getString(R.string.key_google_apis_android));
            builder.setMapsApiKey(RemoteConfigValues.getMapsApiKey());
            Intent intent = builder.build(requireActivity());

            startActivityForResult(intent, REQUEST_CODE_PLACE_PICKER);
        } catch (Exception e) {
            UiUtils.showSnackbarResIdPlain(requireView(), R.string.place_picker_error);
        }
    }

    /**
     * The host activity implements this contract. onEntryAddRequested receives type 2 for expense
     * items and type 3 for reasons, the same values onEntryChanged checks.
     */
    interface ExpenseEditCallbacks {
        void onExpenseSaved();

        void onEntryAddRequested(int customEntryType);
    }
}
