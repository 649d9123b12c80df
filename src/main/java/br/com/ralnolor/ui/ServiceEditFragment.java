/*
 * Edits a service record for one vehicle, either a new one (optionally prefilled from a reminder)
 * or an existing one passed in the arguments. onViewCreated builds the view model from the
 * arguments, restores saved state, and starts observing the last odometer, the place list and
 * custom entries. Date and time pickers write into one shared Calendar. The item dialog adds rows
 * to the item adapter, and the place picker leads to the place edit dialog, then a place save.
 * Save validates the form, copies the fields into a Service and reports success to the hosting
 * activity through Callbacks.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.adapter.ServiceItemAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ServiceViewModel;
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

import com.rtchagas.pingplacepicker.PingPlacePicker;

import org.parceler.Parcels;

import static br.com.ralnolor.viewmodel.Resource.Status.ERROR;
import static br.com.ralnolor.viewmodel.Resource.Status.LOADING;
import static br.com.ralnolor.viewmodel.Resource.Status.SUCCESS;

/**
 * Besides being a fragment, it receives results from the date, time, service item and place edit
 * dialogs, which call back into this instance.
 */
public class ServiceEditFragment extends Fragment implements
        TimePickerFragment.TimeSetCallback, DatePickerFragment.DateSetCallback,
        ServiceItemDialogFragment.ServiceItemListener, PlaceEditDialogFragment.OnPlaceSavedListener
{
    private static final String TAG = "Ralnolor#ServiceEdit";

    /**
     * Injected in onAttach, and used in onViewCreated to create the ServiceViewModel.
     */
    @Inject
    ViewModelFactories.ViewModelFactory viewModelFactory;
    /**
     * Stays null until onViewCreated, so methods that reach it (initView, onStart, the observers)
     * must run after that point.
     */
    private ServiceViewModel viewModel = null;
    /**
     * Holds both the date and the time of the service and starts at the current moment. The
     * pickers change only their own fields, and saveService reads the whole value.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Place to preselect when the spinner is filled. It is set from the edited service, from saved
     * state, or after a new place is saved.
     */
    private SimplePlace selectedPlace = null;
    /**
     * Created in onCreate, and supplies the distance unit for the odometer hint.
     */
    private UnitFormatter formatter = null;

    @BindView(R.id.til_date)
    TextInputLayout mTextInputDate;
    @BindView(R.id.til_time)
    TextInputLayout mTextInputTime;
    @BindView(R.id.til_odometer)
    TextInputLayout mTextInputOdometer;
    @BindView(R.id.tv_last_odometer)
    TextView mTextViewLastOdometer;
    @BindView(R.id.pb_last_odometer)
    ProgressBar mProgressLastOdometer;
    @BindView(R.id.tv_add_item)
    TextView mButtonAddItem;
    @BindView(R.id.rv_items)
    RecyclerView mRecyclerItems;
    @BindView(R.id.sp_place)
    Spinner mSpinnerPlace;
    @BindView(R.id.til_notes)
    TextInputLayout mTextInputNotes;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.screen_guard)
    View mScreenGuard;

    private ServiceItemAdapter itemAdapter = null;

    /**
     * The hosting activity must implement this, and onAttach enforces it. onEntryAddRequested
     * receives 1 from onNewItemTypeRequested, and onServiceSaved runs after a successful save.
     */
    interface Callbacks
    {
        void onEntryAddRequested(int entry);

        void onServiceSaved();
    }

    /**
     * The tag must match the one looked up in restoreDialogListeners, so a recreated dialog can be
     * reattached to this fragment. onNewServiceItem passes -1, while reminders and new entries
     * pass their ids.
     */
    private void showServiceItemDialog(final int preSelected)
    {
        DialogFragment itemDialog = ServiceItemDialogFragment.newInstance(this, preSelected);
        itemDialog.show(Objects.requireNonNull(getParentFragmentManager()), "service_item_dialog");
    }

    /**
     * Each call that shows the loading views replays both 500 ms animations. Hiding them simply
     * sets them GONE.
     */
    private void setLoading(boolean loading)
    {
        if (loading) {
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
     * The checks run in order and stop at the first failure, so only one error is shown at a time:
     * the odometer, then at least one item, then a place.
     */
    private boolean validateForm()
    {
        if (UiUtils.isEmptyText(mTextInputOdometer.getEditText())) {
            UiUtils.showRequiredFieldError(mTextInputOdometer, mTextInputOdometer.getHint());
            return false;
        }

        if (itemAdapter.getItems().isEmpty()) {
            UiUtils.showErrorResource(mButtonAddItem, R.string.item_mandatory);
            return false;
        }

        // Position 0 is the placeholder; a negative position means nothing is loaded to select
        if (mSpinnerPlace.getSelectedItemPosition() <= 0) {
            UiUtils.showRequiredFieldError(mSpinnerPlace, getString(R.string.place));
            return false;
        }
        return true;
    }

    /**
     * Sorts the given list in place, case-insensitively by toString, then puts a placeholder at
     * index 0. For example, places [Zeta, alpha] with selectedPlace equal to Zeta give
     * [placeholder, alpha, Zeta] and selected = 2. If there is no match, selected stays -1 and the
     * spinner keeps its default position, the placeholder.
     */
    private void populatePlaces(@NonNull List<SimplePlace> places)
    {
        Collections.sort(places, (o1, o2) -> o1.toString().compareToIgnoreCase(o2.toString()));
        SimplePlace placeHolder = new SimplePlace();
        placeHolder.setName(getString(R.string.place_select));
        placeHolder.setId("");

        int selected = -1;
        int i = 1;
        SimplePlace[] locArray = new SimplePlace[places.size() + 1];
        locArray[0] = placeHolder;

        for (SimplePlace loc : places) {
            if (loc.equals(selectedPlace)) {
                selected = i;
            }
            locArray[i++] = loc;
        }
        FuelSpinnerAdapter<SimplePlace> adapter = new FuelSpinnerAdapter<>(requireContext(), locArray);
        mSpinnerPlace.setAdapter(adapter);

        if (selected > 0) {
            mSpinnerPlace.setSelection(selected);
        }
    }

    /**
     * Reuses the existing adapter when there is one, so the items list and the list read by
     * validateForm and saveService stay the same adapter instance.
     */
    private void showItems(final List<ServiceItem> items)
    {
        if (itemAdapter == null) {
            itemAdapter = new ServiceItemAdapter(items);
        } else {
            itemAdapter.setItems(items);
        }
        mRecyclerItems.setAdapter(itemAdapter);
    }

    private void observePlaces()
    {
        viewModel.getPlaces().observe(getViewLifecycleOwner(), this::handlePlaces);
    }

    private void showPlaceEditDialog(SimplePlace place)
    {
        DialogFragment placeEdit = PlaceEditDialogFragment.newInstance(place, this);
        placeEdit.show(getParentFragmentManager(), "place_edit_dialog");
    }

    /**
     * Copies only the notes, then opens the item dialog with the reminder's subtype preselected.
     */
    private void fillFromReminder(final Reminder entry)
    {
        UiUtils.setTextIfNotNull(mTextInputNotes.getEditText(), entry.getNotes());
        showServiceItemDialog(entry.getSubType());
    }

    /**
     * Sets selectedPlace before observeEntries runs in onViewCreated, so the first populatePlaces
     * can preselect the service's place.
     */
    private void fillFromService(final Service service)
    {
        calendar.setTime(service.getDate());
        updateDateTimeFields();

        UiUtils.setTextIfNotNull(mTextInputOdometer.getEditText(),
                String.valueOf(service.getOdometer()));
        showItems(service.getItems());
        selectedPlace = service.getPlace();
        UiUtils.setTextIfNotNull(mTextInputNotes.getEditText(), service.getNotes());
    }

    private void observeLastOdometer()
    {
        viewModel.getOdometerState().observe(getViewLifecycleOwner(), this::handleLastOdometer);
    }

    /**
     * If the odometer value is null or 0, the label shows "not available". For example, a value of
     * 15000 shows the last-odometer label followed by 15000. An error keeps the old text and
     * offers a retry that observes the state again.
     */
    private void handleLastOdometer(@NonNull Resource<Integer> resource)
    {
        if (LOADING == resource.status) {
            mProgressLastOdometer.setVisibility(View.VISIBLE);
        } else if (SUCCESS == resource.status) {
            if (resource.data != null && resource.data > 0) {
                mTextViewLastOdometer.setText(String.format("%s %d", getString(R.string.last_odometer), resource.data));
            } else {
                mTextViewLastOdometer.setText(String.format("%s %s", getString(R.string.last_odometer),
                        getString(R.string.not_available_short)));
            }
            mProgressLastOdometer.setVisibility(View.GONE);
        } else {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.last_odometer_error, this::onLastOdometerRetry);
            mProgressLastOdometer.setVisibility(View.GONE);
        }
    }

    /**
     * A LOADING state, or a SUCCESS state with null data, changes nothing.
     */
    private void handlePlaces(@NonNull Resource<List<SimplePlace>> resource)
    {
        if (resource.status == SUCCESS && resource.data != null) {
            populatePlaces(resource.data);
        } else if (resource.status == ERROR) {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.place_loading_error, this::onPlacesRetry);
        }
    }

    /**
     * Hiding the loading views first means that each new status starts from a hidden state, and
     * LOADING then shows them again. The Callbacks cast relies on the check made in onAttach.
     */
    private void handleSave(@NonNull Resource<String> resource)
    {
        setLoading(false);
        if (LOADING == resource.status) {
            setLoading(true);
        } else if (SUCCESS == resource.status) {
            if (getActivity() != null) {
                ((Callbacks) getActivity()).onServiceSaved();
            }
        } else {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.service_save_error, this::onSaveRetry);
            if (resource.error != null) {
                Log.e(TAG, "Error while saving the service: " + resource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(resource.error.toString());
            }
        }
    }

    /**
     * Needs viewModel already set, since both the odometer observer and the hint read it. The
     * items are the restored ones, or an empty list on a first start.
     */
    private void initView(final List<ServiceItem> items)
    {
        observeLastOdometer();
        updateOdometerHint();

        mRecyclerItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        showItems(items);
        Objects.requireNonNull(mTextInputOdometer.getEditText()).requestFocus();
        updateDateTimeFields();
    }

    /**
     * The vehicle's distance unit is passed as the format argument of the odometer hint string.
     */
    private void updateOdometerHint()
    {
        String units = formatter.getDistanceUnit(viewModel.getVehicle());
        mTextInputOdometer.setHint(getString(R.string.odometer, units));
    }

    private void onLastOdometerRetry(@Nullable View view)
    {
        observeLastOdometer();
    }

    private void onPlacesRetry(@Nullable View view)
    {
        observePlaces();
    }

    private void onSaveRetry(@Nullable View view)
    {
        saveService();
    }

    /**
     * The lambda in handlePlaceSaved keeps the place, so a retry saves the same object again.
     */
    private void onPlaceSaveRetry(SimplePlace place, @Nullable View view)
    {
        savePlace(place);
    }

    /**
     * A SUCCESS with false or null data means the place was not added, and only the "already
     * added" message is shown. When the data is true, selectedPlace is updated so that the next
     * populatePlaces preselects the new place.
     */
    private void handlePlaceSaved(SimplePlace place, Resource<Boolean> result)
    {
        setLoading(false);
        if (LOADING == result.status) {
            setLoading(true);
        } else if (SUCCESS == result.status) {
            if (result.data != null && result.data) {
                selectedPlace = place;
            } else {
                UiUtils.showSnackbarResIdAction(requireView(), R.string.place_already_added, null);
            }
        } else {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.place_save_error,
                    v -> onPlaceSaveRetry(place, v));
            if (result.error != null) {
                Log.e(TAG, "Error while saving the place: " + result.error.getMessage());
                FirebaseCrashlytics.getInstance().log(result.error.toString());
            }
        }
    }

    /**
     * Only type 1 entries are handled, the same type requested in onNewItemTypeRequested. The new
     * item's id is preselected in the item dialog.
     */
    private void handleEntry(CustomEntry entry)
    {
        if (entry.getType() == 1) {
            showServiceItemDialog(entry.getItemId());
        }
    }

    /**
     * Both factories store the arguments under keys that onViewCreated reads back, and
     * "arg_vehicle" is required there.
     */
    static ServiceEditFragment newInstanceWithReminder(final Vehicle vehicle, final Reminder reminder)
    {
        ServiceEditFragment fragment = new ServiceEditFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("arg_vehicle", Parcels.wrap(vehicle));
        arguments.putParcelable("arg_reminder", Parcels.wrap(reminder));
        fragment.setArguments(arguments);
        return fragment;
    }

    static ServiceEditFragment newInstanceWithService(final Vehicle vehicle, final Service service)
    {
        ServiceEditFragment fragment = new ServiceEditFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("arg_vehicle", Parcels.wrap(vehicle));
        arguments.putParcelable("arg_service", Parcels.wrap(service));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Dialogs that survive a recreation still hold callbacks to the old fragment instance. Looking
     * them up by their show tags and resetting the callbacks sends their results to this instance.
     */
    private void restoreDialogListeners()
    {
        FragmentManager fm = getParentFragmentManager();
        DatePickerFragment datePicker = (DatePickerFragment) fm.findFragmentByTag("date_picker");

        if (datePicker != null) {
            datePicker.setCallback(this);
        }

        TimePickerFragment timePicker = (TimePickerFragment) fm.findFragmentByTag("time_picker");

        if (timePicker != null) {
            timePicker.setCallback(this);
        }

        PlaceEditDialogFragment placeEdit = (PlaceEditDialogFragment) fm.findFragmentByTag("place_edit_dialog");

        if (placeEdit != null) {
            placeEdit.setListener(this);
        }

        ServiceItemDialogFragment siDialog = (ServiceItemDialogFragment) fm.findFragmentByTag("service_item_dialog");

        if (siDialog != null) {
            siDialog.setListener(this);
        }
    }

    /**
     * The observer is bound to the view lifecycle, so results that arrive after the view is
     * destroyed are dropped.
     */
    private void savePlace(final SimplePlace place)
    {
        viewModel.savePlace(place).observe(getViewLifecycleOwner(),
                result -> handlePlaceSaved(place, result));
    }

    /**
     * Reuses the view model's service when editing, so its existing fields are kept and only the
     * ones set below are overwritten. The spinner cast is reached only after validateForm has
     * confirmed a position above 0, so the placeholder is never read.
     */
    private void saveService()
    {
        UiUtils.hideKeyboard(requireContext(), requireView());

        if (!validateForm()) {
            return;
        }
        Service service = viewModel.getService();
        if (service == null) {
            service = new Service();
        }
        service.setVehicleId(viewModel.getVehicle().getId());
        service.setDate(calendar.getTime());
        service.setOdometer(UiUtils.getIntegerValue(mTextInputOdometer.getEditText()));
        service.setItems(itemAdapter.getItems());
        service.setPlaceId(((SimplePlace) mSpinnerPlace.getSelectedItem()).getUserPlaceId());
        service.setNotes(UiUtils.getTrimmedText(mTextInputNotes.getEditText()));

        viewModel.saveService(service).observe(getViewLifecycleOwner(), this::handleSave);
    }

    /**
     * getDateFormat and getTimeFormat follow the device's locale and its 12 or 24 hour setting.
     */
    private void updateDateTimeFields()
    {
        // Update both DT fields
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
        String formattedDate = dateFormat.format(calendar.getTime());

        UiUtils.setTextIfNotNull(mTextInputDate.getEditText(), formattedDate);

        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
        String formattedTime = timeFormat.format(calendar.getTime());

        UiUtils.setTextIfNotNull(mTextInputTime.getEditText(), formattedTime);
    }

    /**
     * Only the hour and minute are copied, so the chosen date and the remaining fields are kept.
     */
    @Override
    public void onTimeSelected(Calendar calendar)
    {
        this.calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        this.calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        updateDateTimeFields();
    }

    @Override
    public void onServiceItemChanged(final ServiceItem item)
    {
        itemAdapter.addItem(item);
    }

    /**
     * Only the year, month and day are copied, so the chosen time is kept.
     */
    @Override
    public void onDateSelected(Calendar calendar)
    {
        this.calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        this.calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        this.calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        updateDateTimeFields();
    }

    /**
     * The picker's result comes back to onActivityResult with request code 100. Any exception
     * thrown while building the intent is turned into a snackbar.
     */
    @OnClick(R.id.iv_add_place)
    void addNewPlace()
    {
        PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();
        try {
            builder.setAndroidApiKey(getString(R.string.key_google_apis_android));
            builder.setMapsApiKey(RemoteConfigValues.getMapsApiKey());

            // Building the intent is the call that throws, when the picker cannot be set up.
            Intent intent = builder.build(requireActivity());

            startActivityForResult(intent, 100);
        } catch (Exception e) {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.place_picker_error,  null);
        }
    }

    @OnClick(R.id.tv_add_item)
    void onNewServiceItem()
    {
        showServiceItemDialog(-1);
    }

    @Override
    public void onNewItemTypeRequested()
    {
        ((Callbacks) requireActivity()).onEntryAddRequested(1);
    }

    /**
     * Only the picker's request code with RESULT_OK is handled. The picked place is not saved
     * directly. It goes to the edit dialog first, and that dialog's onPlaceSaved callback triggers
     * savePlace.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Place place = PingPlacePicker.getPlace(data);

            if (place != null) {
                showPlaceEditDialog(new SimplePlace(place, 1));
            }
        }
    }

    /**
     * Injection runs before super.onAttach so the view model factory is ready before the view is
     * created. The interface checks apply only when the context is an Activity.
     */
    @Override
    public void onAttach(Context context)
    {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (context instanceof Activity) {

            if (!(context instanceof RangeListener)) {
                throw new IllegalArgumentException("Activity must implement "+ RangeListener.class.getName());
            }

            if (!(context instanceof Callbacks)) {
                throw new IllegalArgumentException("Activity must implement "+ Callbacks.class.getName());
            }
        }
    }

    /**
     * Enables the options menu that provides the save action, handled in onOptionsItemSelected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        formatter = UnitFormatter.getInstance(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_default_edit, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_service_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (R.id.action_save == item.getItemId()) {
            saveService();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the items and the date, and the selected place only when a real place (position > 0)
     * is chosen. onViewCreated reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("state_service_items",
                Parcels.wrap(itemAdapter.getItems()));
        outState.putLong("state_calendar", calendar.getTimeInMillis());
        int position = mSpinnerPlace.getSelectedItemPosition();

        if (position > 0) {
            outState.putParcelable("state_selected_place",
                    Parcels.wrap((SimplePlace) mSpinnerPlace.getAdapter().getItem(position)));
        }
    }

    /**
     * viewModel.getService() is non-null only when editing an existing service, which picks the
     * edit title over the new-service title.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        ((RangeListener) requireActivity()).onScreenColorsChanged(R.color.colorService, R.color.colorServiceDark);
        // Change the Title according to the mode
        if (viewModel.getService() != null) {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.service_edit);
        } else {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.service_new);
        }
    }

    /**
     * viewModel.setSelection must run before initView, which reads the vehicle. The reminder and
     * service prefill runs only on a first creation, so restored state is not overwritten by the
     * arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (!requireArguments().containsKey("arg_vehicle")) {
            throw new IllegalArgumentException("Must pass a vehicle to this fragment.");
        }
        Bundle arguments = requireArguments();
        Vehicle vehicle = Parcels.unwrap(arguments.getParcelable("arg_vehicle"));
        Service service = Parcels.unwrap(arguments.getParcelable("arg_service"));
        Reminder reminder = Parcels.unwrap(arguments.getParcelable("arg_reminder"));
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ServiceViewModel.class);
        viewModel.setSelection(Objects.requireNonNull(vehicle), service, reminder);
        List<ServiceItem> savedItems = new ArrayList<>();

        if (savedInstanceState != null) {
            // The selected place may be absent from the bundle, because it is stored only for a
            // real selection.
            selectedPlace = Parcels.unwrap(savedInstanceState.getParcelable("state_selected_place"));
            savedItems = Parcels.unwrap(savedInstanceState.getParcelable("state_service_items"));
            // Falls back to the calendar's current time when the key is missing.
            calendar.setTimeInMillis(savedInstanceState.getLong("state_calendar", calendar.getTimeInMillis()));
        }
        initView(savedItems);
        // Runs after initView, so a reattached dialog that reports back finds the views and the
        // adapter ready.
        restoreDialogListeners();

        if (reminder != null && savedInstanceState == null) {
            fillFromReminder(reminder);
        }
        if (service != null && savedInstanceState == null) {
            fillFromService(service);
        }
        observeEntries();
    }

    /**
     * Places are observed after any service prefill, so selectedPlace is already set when the list
     * first arrives.
     */
    private void observeEntries()
    {
        observePlaces();

        UserProvidedDataHelper.getSingleEntry().observe(getViewLifecycleOwner(), this::handleEntry);
    }

    /**
     * Called by the place edit dialog, and reached from the place picker through onActivityResult.
     */
    @Override
    public void onPlaceSaved(SimplePlace place)
    {
        savePlace(place);
    }

    /**
     * Bound to both the layout and its edit text, so a tap on either opens the picker. The picker
     * starts at the current value of the shared calendar.
     */
    @OnClick({R.id.til_date, R.id.et_date})
    void showDatePickerFragment()
    {
        DatePickerFragment.newInstance(calendar.getTimeInMillis(),
                R.style.FixedPickerDialogTheme_Service, this)
                .show(getParentFragmentManager(), "date_picker");
    }

    /**
     * Works like the date picker: bound to both views, and the picker starts from the shared
     * calendar.
     */
    @OnClick({R.id.til_time, R.id.et_time})
    void showTimePickerFragment()
    {
        TimePickerFragment.newInstance(calendar.getTimeInMillis(),
                R.style.FixedPickerDialogTheme_Service, this)
                .show(getParentFragmentManager(), "time_picker");
    }
}
