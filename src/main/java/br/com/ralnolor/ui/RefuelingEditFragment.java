/*
 * Builds and saves one vehicle's refueling record from a form with up to three fuel entries (fuel,
 * price, total cost, volume, full-tank switch), plus odometer, date and time, gas station, reason,
 * a missed-refueling flag and notes. The vehicle and an optional existing refueling come in as
 * fragment arguments and are handed to a RefuelingViewModel. Its LiveData streams fill the station
 * spinner and the last-odometer label, while helper streams fill the fuel and reason spinners.
 * When a refueling is passed, the form starts from its values. Moving focus out of a price, cost
 * or volume field derives a missing amount from the other two. Saving validates the visible
 * entries, stores the last place and main fuel in default shared preferences for preselection next
 * time, and reports success to the host activity through Listener.
 */
package br.com.ralnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import br.com.ralnolor.R;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter;
import br.com.ralnolor.ui.adapter.FuelTypeDropDownAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.Prefs;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.RefuelingViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ViewModelFactories;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rtchagas.pingplacepicker.PingPlacePicker;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import static br.com.ralnolor.permissions.CollectionUtils.indexOfFirst;
import static br.com.ralnolor.ui.helpers.UiUtils.getDecimalValue;
import static br.com.ralnolor.ui.helpers.UiUtils.getTrimmedText;
import static br.com.ralnolor.ui.helpers.UiUtils.isEmptyText;
import static br.com.ralnolor.ui.helpers.UiUtils.selectSpinnerItem;
import static br.com.ralnolor.ui.helpers.UiUtils.setTextIfNotNull;
import static br.com.ralnolor.ui.helpers.UiUtils.showErrorResource;
import static br.com.ralnolor.ui.helpers.UiUtils.showGreaterThanZeroError;
import static br.com.ralnolor.ui.helpers.UiUtils.showRequiredFieldError;
import static br.com.ralnolor.ui.helpers.UiUtils.showSnackbarResIdAction;
import static br.com.ralnolor.viewmodel.Resource.Status.ERROR;
import static br.com.ralnolor.viewmodel.Resource.Status.LOADING;
import static br.com.ralnolor.viewmodel.Resource.Status.SUCCESS;

/**
 * Fragment to either add new refueling events, or change existing ones.
 */
public class RefuelingEditFragment extends Fragment
        implements TimePickerFragment.TimeSetCallback, DatePickerFragment.DateSetCallback,
        PlaceEditDialogFragment.OnPlaceSavedListener {

    /**
     * Argument keys used by newInstance and read back in onCreate and onViewCreated; the vehicle
     * key is mandatory and the refueling key is present only in edit mode.
     */
    private static final String ARG_VEHICLE = "arg_vehicle";
    private static final String ARG_REFUELING = "arg_refueling_id";
    private static final String TAG = "Ralnolor#RefuelingEdit";
    /**
     * Saved-state key for the station chosen in the spinner, written only when a real station
     * rather than the generic first entry is selected.
     */
    private static final String STATE_SELECTED_PLACE = "state_selected_station";

    /**
     * Tags under which the dialogs are shown on the parent fragment manager, and by which
     * reattachPickerListeners finds them again.
     */
    private static final String DATE_PICKER_TAG = "date_picker";
    private static final String TIME_PICKER_TAG = "time_picker";
    private static final String PLACE_DIALOG_TAG = "place_edit_dialog";

    /**
     * Request code for the place picker activity, matched in onActivityResult.
     */
    private static final int PLACE_PICKER_REQUEST = 100;

    @BindView(R.id.tv_last_odometer)
    TextView mTextViewLastOdometer;
    @BindView(R.id.pb_last_odometer)
    ProgressBar mProgressLastOdometer;
    @BindView(R.id.sp_place)
    Spinner mSpinnerGasStation;
    @BindView(R.id.sp_fuel_type_main)
    Spinner mSpinnerFuelTypeMain;
    @BindView(R.id.sp_fuel_type_second)
    Spinner mSpinnerFuelTypeSecond;
    @BindView(R.id.sp_fuel_type_third)
    Spinner mSpinnerFuelTypeThird;
    @BindView(R.id.sp_reason)
    Spinner mSpinnerReason;
    @BindView(R.id.til_odometer)
    TextInputLayout mTextInputOdometer;
    @BindView(R.id.til_price)
    TextInputLayout mTextInputPriceMain;
    @BindView(R.id.til_price_second)
    TextInputLayout mTextInputPriceSecond;
    @BindView(R.id.til_price_third)
    TextInputLayout mTextInputPriceThird;
    @BindView(R.id.til_cost)
    TextInputLayout mTextInputCostMain;
    @BindView(R.id.til_cost_second)
    TextInputLayout mTextInputCostSecond;
    @BindView(R.id.til_cost_third)
    TextInputLayout mTextInputCostThird;
    @BindView(R.id.til_volume)
    TextInputLayout mTextInputVolumeMain;
    @BindView(R.id.til_volume_second)
    TextInputLayout mTextInputVolumeSecond;
    @BindView(R.id.til_volume_third)
    TextInputLayout mTextInputVolumeThird;
    @BindView(R.id.til_date)
    TextInputLayout mTextInputDate;
    @BindView(R.id.til_time)
    TextInputLayout mTextInputTime;
    @BindView(R.id.til_notes)
    TextInputLayout mTextInputNotes;
    @BindView(R.id.iv_fuel_type_main)
    ImageView mImageFuelTypeMain;
    @BindView(R.id.iv_fuel_type_second)
    ImageView mImageFuelTypeSecond;
    @BindView(R.id.iv_fuel_type_third)
    ImageView mImageFuelTypeThird;
    @BindView(R.id.sw_full_tank)
    Switch mSwitchFullTankMain;
    @BindView(R.id.sw_full_tank_second)
    Switch mSwitchFullTankSecond;
    @BindView(R.id.sw_full_tank_third)
    Switch mSwitchFullTankThird;
    @BindView(R.id.sw_missing_refueling)
    Switch mSwitchMissedRefueling;
    @BindView(R.id.tv_more_fuel)
    TextView mTextMoreFuelMain;
    @BindView(R.id.tv_more_fuel_second)
    TextView mTextMoreFuelSecond;
    /**
     * Visibility of the two optional fuel groups is the single source of truth for whether the
     * second and third entries exist: validateForm and saveRefueling read only those entries whose
     * group is VISIBLE.
     */
    @BindView(R.id.group_second_fuel)
    Group mGroupSecondFuel;
    @BindView(R.id.group_third_fuel)
    Group mGroupThirdFuel;
    /**
     * Overlay shown with the save progress bar while a save request is loading.
     */
    @BindView(R.id.screen_guard)
    View mScreenGuard;
    @BindView(R.id.pb_save)
    ProgressBar mProgressBar;
    /**
     * Focus target used before saving so that the edit text holding focus loses it and its
     * focus-change recomputation runs first.
     */
    @BindView(R.id.root_view)
    ViewGroup mRootView;

    /**
     * Supplied by the AndroidSupportInjection call in onAttach, and used in onViewCreated to build
     * the view model.
     */
    @Inject
    ViewModelFactories.ViewModelFactory viewModelFactory;

    /**
     * Stays null until onViewCreated, so every method that touches it must run after the view
     * exists.
     */
    private RefuelingViewModel viewModel = null;
    /**
     * Single holder of the refueling's date and time: the date picker changes only its day fields,
     * the time picker only its hour and minute, and saveRefueling copies its time into the record.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Station to preselect when the station list arrives; it comes from saved state, then from the
     * edited refueling, or from a newly saved place. When null, the last used place id from
     * preferences is used instead.
     */
    private SimplePlace selectedPlace = null;
    private UnitFormatter formatter = null;
    /**
     * Id of the add-fuel icon the user tapped, so a newly created fuel entry is selected in the
     * matching spinner; 0 means no request is pending.
     */
    private int pendingFuelViewId = 0;

    /**
     * Packs the vehicle and, if given, the refueling with Parceler. Whether the refueling key is
     * present is what later puts the fragment into edit mode.
     */
    static RefuelingEditFragment newInstance(Vehicle vehicle, @Nullable Refueling refueling) {
        RefuelingEditFragment fragment = new RefuelingEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle));
        if (refueling != null) {
            args.putParcelable(ARG_REFUELING, Parcels.wrap(refueling));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up any date picker, time picker or place dialog still held by the parent fragment
     * manager under its tag, and points its callback at this instance. A dialog left open across
     * re-creation then reports back to the current fragment.
     */
    private void reattachPickerListeners() {
        FragmentManager fragmentManager = getParentFragmentManager();
        DatePickerFragment dateFragment = (DatePickerFragment) fragmentManager
                .findFragmentByTag(DATE_PICKER_TAG);
        if (dateFragment != null) {
            dateFragment.setCallback(this);
        }
        TimePickerFragment timePickerFragment = (TimePickerFragment) fragmentManager
                .findFragmentByTag(TIME_PICKER_TAG);
        if (timePickerFragment != null) {
            timePickerFragment.setCallback(this);
        }
        PlaceEditDialogFragment placeDialogFragment = (PlaceEditDialogFragment) fragmentManager
                .findFragmentByTag(PLACE_DIALOG_TAG);
        if (placeDialogFragment != null) {
            placeDialogFragment.setListener(this);
        }
    }

    /**
     * Observed with the fragment itself as owner, not the view lifecycle. Each call adds one more
     * observer, and every result goes to onGasStationSaved along with the place that was
     * submitted.
     */
    private void saveGasStation(SimplePlace place) {
        viewModel.savePlace(place).observe(this, it -> onGasStationSaved(place, it));
    }

    /**
     * Hides the keyboard and stops at the first validation error. Otherwise it fills either the
     * view model's existing refueling or a new one from the form, records preferences and starts
     * the save. Its result drives onSaveResult.
     */
    private void saveRefueling() {
        UiUtils.hideKeyboard(requireContext(), requireView());
        if (!validateForm()) {
            return;
        }
        // In edit mode the view model's refueling object is filled in, so its identity is kept; in
        // add mode a fresh object is created.
        Refueling refueling = viewModel.getRefueling();
        if (refueling == null) {
            refueling = new Refueling();
        }
        refueling.setVehicleId(viewModel.getVehicle().getId());
        refueling.setDate(calendar.getTime());
        refueling.setOdometer(UiUtils.getIntegerValue(mTextInputOdometer.getEditText()));

        FuelEntry fuelEntry = new FuelEntry();
        fuelEntry.setFuel((Fuel) mSpinnerFuelTypeMain.getSelectedItem());
        fuelEntry.setPrice(UiUtils.getDecimalValue(mTextInputPriceMain.getEditText()));
        fuelEntry.setCost(UiUtils.getDecimalValue(mTextInputCostMain.getEditText()));
        fuelEntry.setVolume(UiUtils.getDecimalValue(mTextInputVolumeMain.getEditText()));
        fuelEntry.setFull(mSwitchFullTankMain.isChecked());
        refueling.setFuelMain(fuelEntry);

        // A hidden optional group clears the matching entry, so removing a fuel in the form also
        // removes it from an edited record.
        if (mGroupSecondFuel.getVisibility() == View.VISIBLE) {
            fuelEntry = new FuelEntry();
            fuelEntry.setFuel((Fuel) mSpinnerFuelTypeSecond.getSelectedItem());
            fuelEntry.setPrice(UiUtils.getDecimalValue(mTextInputPriceSecond.getEditText()));
            fuelEntry.setCost(UiUtils.getDecimalValue(mTextInputCostSecond.getEditText()));
            fuelEntry.setVolume(UiUtils.getDecimalValue(mTextInputVolumeSecond.getEditText()));
            fuelEntry.setFull(mSwitchFullTankSecond.isChecked());
            refueling.setFuelSecond(fuelEntry);
        } else {
            refueling.setFuelSecond(null);
        }

        if (mGroupThirdFuel.getVisibility() == View.VISIBLE) {
            fuelEntry = new FuelEntry();
            fuelEntry.setFuel((Fuel) mSpinnerFuelTypeThird.getSelectedItem());
            fuelEntry.setPrice(UiUtils.getDecimalValue(mTextInputPriceThird.getEditText()));
            fuelEntry.setCost(UiUtils.getDecimalValue(mTextInputCostThird.getEditText()));
            fuelEntry.setVolume(UiUtils.getDecimalValue(mTextInputVolumeThird.getEditText()));
            fuelEntry.setFull(mSwitchFullTankThird.isChecked());
            refueling.setFuelThird(fuelEntry);
        } else {
            refueling.setFuelThird(null);
        }

        // Position 0 is the generic "gas station" placeholder built in populateGasStations, so it
        // maps to no place. Any other non-negative position stores that station's user place id. A
        // negative position, as when the spinner has no adapter yet, leaves the existing place id
        // unchanged.
        if (mSpinnerGasStation.getSelectedItemPosition() > 0 &&
                mSpinnerGasStation.getSelectedItem() != null) {
            refueling.setPlaceId(((SimplePlace) mSpinnerGasStation.getSelectedItem()).getUserPlaceId());
        } else if (mSpinnerGasStation.getSelectedItemPosition() == 0) {
            refueling.setPlaceId(null);
        }
        // Assumes the reason spinner has a selection, which validateForm has just checked.
        refueling.setReason(((CustomEntry) mSpinnerReason.getSelectedItem()).getItemId());
        refueling.setHasMissed(mSwitchMissedRefueling.isChecked());
        refueling.setNotes(UiUtils.getTrimmedText(mTextInputNotes.getEditText()));
        // Saves last values used
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .edit()
                .putString("pref_last_refueling_place_id", refueling.getPlaceId())
                .apply();
        // Stores the main fuel as "type,subtype", the format populateFuelTypes splits on the
        // comma. For example, "2,7" is read back as a Fuel of type 2 with id 7.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .edit()
                .putString(
                        "pref_last_refueling_fuel_id",
                        refueling.getFuelMain().getFuelType() + "," +
                                refueling.getFuelMain().getSubType()
                )
                .apply();

        // Observed with the view lifecycle, so a result that comes after the view is destroyed is
        // dropped.
        viewModel.saveRefueling(refueling)
                .observe(getViewLifecycleOwner(), it -> onSaveResult(it));
    }

    /**
     * Formats the shared calendar with the device's locale-aware date and time formats, and writes
     * the results into the two read-only fields.
     */
    private void updateDateTimeFields() {
        // Date
        String date = DateFormat.getDateFormat(getContext()).format(calendar.getTime());
        UiUtils.setTextIfNotNull(mTextInputDate.getEditText(), date);
        // Time
        String time = DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
        UiUtils.setTextIfNotNull(mTextInputTime.getEditText(), time);
    }

    /**
     * Entry type 0 supplies the fuel spinners and type 3 the reason spinner; the same numbers are
     * passed to onEntryAddRequested and checked in onNewEntryAdded. The single-entry stream
     * carries an entry the user has just created.
     */
    private void observeViewModel() {
        // Fuels
        UserProvidedDataHelper.getEntriesLiveData(0)
                .observe(getViewLifecycleOwner(), it -> populateFuelTypes(it));
        // Reasons
        UserProvidedDataHelper.getEntriesLiveData(3)
                .observe(getViewLifecycleOwner(), it -> populateReasons(it));
        // Entries added
        UserProvidedDataHelper.getSingleEntry()
                .observe(getViewLifecycleOwner(), it -> onNewEntryAdded(it));
    }

    /**
     * Reads the Fuel at the selected adapter position and uses its type three ways: to pick an
     * icon, to choose the price unit shown in the price hint, and to choose the volume unit used
     * as the volume hint.
     */
    private void updateFuelTypeHints(
            int position,
            Spinner spinner,
            ImageView imageView,
            TextInputLayout price,
            TextInputLayout volume
    ) {
        Fuel fuel = (Fuel) spinner.getAdapter().getItem(position);
        // Fuel type
        TypedArray images = getResources().obtainTypedArray(R.array.fuel_icons);
        // The fuel type is an index into the fuel_icons typed array; 0 is the fallback when that
        // slot holds no resource. The array is recycled right after the lookup.
        imageView.setImageResource(images.getResourceId(fuel.getType(), 0));
        images.recycle();
        // Price
        String priceHint = formatter.getPriceUnit(fuel.getType());
        price.setHint(getString(R.string.refueling_price_volume, priceHint));
        // Volume
        String volumeHint = formatter.getVolumeUnit(fuel.getType());
        volume.setHint(volumeHint);
    }

    /**
     * Showing adds a fade and bounce animation of 500 ms each; hiding removes both views at once
     * with no animation.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            // Show the ScreenGuard and ProgressBar
            mScreenGuard.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(500).playOn(mScreenGuard);
            YoYo.with(Techniques.BounceIn).duration(500).playOn(mProgressBar);
        } else {
            // Hide the ScreenGuard and ProgressBar
            mScreenGuard.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order (odometer, main fuel, then its price, cost and volume, then each
     * visible optional entry, then reason), and only the first failure shows an error. Each amount
     * must be strictly positive; its hint text is reused as the field name in the message.
     */
    private boolean validateForm() {
        // Odometer
        if (UiUtils.isEmptyText(mTextInputOdometer.getEditText())) {
            showRequiredFieldError(mTextInputOdometer, mTextInputOdometer.getHint());
            return false;
        }
        // Fuel type
        if (mSpinnerFuelTypeMain.getSelectedItem() == null) {
            showErrorResource(mSpinnerFuelTypeMain, R.string.vehicle_fuel_type);
            return false;
        }
        // Price
        if (getDecimalValue(mTextInputPriceMain.getEditText()) <= 0) {
            showGreaterThanZeroError(mTextInputPriceMain, mTextInputPriceMain.getHint().toString());
            return false;
        }
        // Cost
        if (getDecimalValue(mTextInputCostMain.getEditText()) <= 0) {
            showGreaterThanZeroError(mTextInputCostMain, mTextInputCostMain.getHint().toString());
            return false;
        }
        // Volume
        if (getDecimalValue(mTextInputVolumeMain.getEditText()) <= 0) {
            showGreaterThanZeroError(mTextInputVolumeMain,
                    mTextInputVolumeMain.getHint().toString());
            return false;
        }
        // Second fuel type
        if (mGroupSecondFuel.getVisibility() == View.VISIBLE) {
            if (mSpinnerFuelTypeSecond.getSelectedItem() == null) {
                showErrorResource(mSpinnerFuelTypeSecond, R.string.vehicle_fuel_type);
                return false;
            }
            // Price
            if (getDecimalValue(mTextInputPriceSecond.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputPriceSecond,
                        mTextInputPriceSecond.getHint().toString());
                return false;
            }
            // Cost
            if (getDecimalValue(mTextInputCostSecond.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputCostSecond,
                        mTextInputCostSecond.getHint().toString());
                return false;
            }
            // Volume
            if (getDecimalValue(mTextInputVolumeSecond.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputVolumeSecond,
                        mTextInputVolumeSecond.getHint().toString());
                return false;
            }
        }
        // Third fuel type
        if (mGroupThirdFuel.getVisibility() == View.VISIBLE) {
            if (mSpinnerFuelTypeThird.getSelectedItem() == null) {
                showErrorResource(mSpinnerFuelTypeThird, R.string.vehicle_fuel_type);
                return false;
            }
            // Price
            if (getDecimalValue(mTextInputPriceThird.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputPriceThird,
                        mTextInputPriceThird.getHint().toString());
                return false;
            }
            // Cost
            if (getDecimalValue(mTextInputCostThird.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputCostThird,
                        mTextInputCostThird.getHint().toString());
                return false;
            }
            // Volume
            if (getDecimalValue(mTextInputVolumeThird.getEditText()) <= 0) {
                showGreaterThanZeroError(mTextInputVolumeThird,
                        mTextInputVolumeThird.getHint().toString());
                return false;
            }
        }
        // Reason
        if (mSpinnerReason.getSelectedItem() == null) {
            showErrorResource(mSpinnerReason, R.string.reason);
            return false;
        }
        return true;
    }

    /**
     * Returns false at the first of price, total cost or volume whose decimal value is exactly 0,
     * and shows a greater-than-zero error naming that field. The recompute methods use it as a
     * gate, so no division runs on a zero value.
     */
    private boolean validateAmounts(
            TextInputLayout price,
            TextInputLayout cost,
            TextInputLayout volume
    ) {
        if (getDecimalValue(price.getEditText()) == 0) {
            showGreaterThanZeroError(price, getString(R.string.price));
            return false;
        }
        if (getDecimalValue(cost.getEditText()) == 0) {
            showGreaterThanZeroError(cost, getString(R.string.total_cost));
            return false;
        }
        if (getDecimalValue(volume.getEditText()) == 0) {
            showGreaterThanZeroError(volume, getString(R.string.volume));
            return false;
        }
        return true;
    }

    /**
     * Sorts the list in place by display text, case-insensitive, and puts a generic placeholder in
     * front. It then selects the preferred station: selectedPlace if set, or else the place whose
     * user id matches the last saved one.
     */
    private void populateGasStations(List<SimplePlace> places) {
        final String lastPlaceId = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("pref_last_refueling_place_id", null);
        // Sort by name, ignoring case
        Collections.sort(places,
                (s1, s2) -> s1.toString().compareToIgnoreCase(s2.toString()));
        // Creates a customized generic placemark
        SimplePlace gasStation = new SimplePlace();
        // The placeholder has an empty id and sits at position 0, which saveRefueling and
        // onSaveInstanceState treat as "no station".
        gasStation.setName(getString(R.string.gas_station));
        gasStation.setId("");
        // Include the generic placemark
        SimplePlace[] stations = new SimplePlace[places.size() + 1];
        // index starts at 1 after the placeholder is stored, so a match records its spinner
        // position directly. For example, with sorted places [a, B] and lastPlaceId matching B,
        // selection becomes 2. If several places match, the last one wins.
        int index = 0;
        int selection = -1;
        stations[index++] = gasStation;
        for (SimplePlace station : places) {
            // Check if this is the place selected
            if (station.equals(selectedPlace) ||
                    selectedPlace == null && station.getUserPlaceId().equals(lastPlaceId)) {
                // First position is the customized generic placemark
                selection = index;
            }
            stations[index++] = station;
        }
        // Compose adapter
        FuelSpinnerAdapter<SimplePlace> adapter = new FuelSpinnerAdapter<>(requireContext(),
                stations);
        mSpinnerGasStation.setAdapter(adapter);
        // A selection of -1 means no match, and the spinner stays on its default first item, the
        // placeholder.
        if (selection > 0) {
            mSpinnerGasStation.setSelection(selection);
        }
    }

    /**
     * Builds the reason adapter from the list order. In edit mode it selects the first reason
     * whose item id equals the refueling's stored reason, and leaves the default when none
     * matches.
     */
    private void populateReasons(List<CustomEntry> reasons) {
        FuelSpinnerAdapter<CustomEntry> adapter = new FuelSpinnerAdapter<>(requireContext(),
                reasons.toArray(new CustomEntry[0]));
        mSpinnerReason.setAdapter(adapter);
        Refueling refueling = viewModel.getRefueling();
        if (refueling != null) {
            int index = indexOfFirst(reasons,
                    item -> item.getItemId() == refueling.getReason());
            if (index >= 0) {
                mSpinnerReason.setSelection(index);
            }
        }
    }

    /**
     * Turns the fuel entries into a list of Fuel values for this vehicle. A two-tank vehicle also
     * gets entries matching its secondary tank type. An entry whose type matches both tanks is
     * added twice, once under each tank type.
     */
    private void populateFuelTypes(List<CustomEntry> fuels) {
        List<Fuel> vehicleFuels = new ArrayList<>();
        Vehicle vehicle = viewModel.getVehicle();
        for (CustomEntry entry : fuels) {
            // Main fuel
            if (entry.getFuelType() == vehicle.getTankMainType()) {
                vehicleFuels.add(
                        new Fuel(vehicle.getTankMainType(), entry.getItemId())
                );
            }
            // Secondary fuel - if applicable
            if (vehicle.isTwoTanks() &&
                    entry.getFuelType() == vehicle.getTankSecondaryType()) {
                vehicleFuels.add(
                        new Fuel(vehicle.getTankSecondaryType(), entry.getItemId())
                );
            }
        }
        FuelTypeDropDownAdapter adapter = new FuelTypeDropDownAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                vehicleFuels.toArray(new Fuel[0])
        );
        // One adapter instance backs all three fuel spinners, so each offers the same choices.
        mSpinnerFuelTypeMain.setAdapter(adapter);
        // Adapter for second fuel
        mSpinnerFuelTypeSecond.setAdapter(adapter);
        // Adapter for third fuel
        mSpinnerFuelTypeThird.setAdapter(adapter);
        // Set a default value for the fuel type, based off the last used
        String lastFuelId = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("pref_last_refueling_fuel_id", "");
        // The last-used fuel is applied first; the edit-mode block below then overrides it, so an
        // existing record keeps its own fuels.
        if (!TextUtils.isEmpty(lastFuelId)) {
            String[] pieces = lastFuelId.split(",");
            if (pieces.length == 2) {
                Fuel fuel = new Fuel();
                fuel.setType(Integer.parseInt(pieces[0]));
                fuel.setId(Integer.parseInt(pieces[1]));
                selectSpinnerItem(mSpinnerFuelTypeMain, fuel);
            }
        }
        // Changes into edit mode
        Refueling refueling = viewModel.getRefueling();
        // Second and third spinners are set only when the record has those entries; fillForm makes
        // their groups visible separately.
        if (refueling != null) {
            if (refueling.getFuelMain() != null) {
                selectSpinnerItem(mSpinnerFuelTypeMain, refueling.getFuelMain().getFuel());
            }
            if (refueling.getFuelSecond() != null) {
                selectSpinnerItem(mSpinnerFuelTypeSecond, refueling.getFuelSecond().getFuel());
            }
            if (refueling.getFuelThird() != null) {
                selectSpinnerItem(mSpinnerFuelTypeThird, refueling.getFuelThird().getFuel());
            }
        }
    }

    /**
     * Each call adds a new observer on the view model's places stream; results go to
     * onGasStationsLoaded.
     */
    private void observeGasStations() {
        viewModel.getPlaces().observe(getViewLifecycleOwner(), it -> onGasStationsLoaded(it));
    }

    /**
     * Passes this fragment as the listener, so confirming the dialog ends in onPlaceSaved.
     */
    private void showPlaceEditDialog(SimplePlace place) {
        PlaceEditDialogFragment.newInstance(place, this)
                .show(getParentFragmentManager(), PLACE_DIALOG_TAG);
    }

    /**
     * Runs when a volume field loses focus. With price and volume filled it sets cost to price ×
     * volume; otherwise, with cost and volume filled, it sets price to cost ÷ volume. For example,
     * price 5.0 and volume 10 give cost 50.0.
     */
    private void recomputeCost(
            boolean focused,
            TextInputLayout price,
            TextInputLayout cost,
            TextInputLayout volume
    ) {
        // Does nothing while the field is still focused, or when any of the three amounts reads as
        // zero.
        if (focused || !validateAmounts(price, cost, volume)) {
            return;
        }

        boolean priceEmpty = isEmptyText(price.getEditText());
        boolean costEmpty = isEmptyText(cost.getEditText());
        boolean volumeEmpty = isEmptyText(volume.getEditText());

        // Calculates total cost
        if (!volumeEmpty && !priceEmpty) {
            double cst = getDecimalValue(price.getEditText()) *
                    getDecimalValue(volume.getEditText());
            cost.getEditText().setText(formatter.format(cst));
        } else if (!volumeEmpty && !costEmpty) {
            // Calculate price
            double prc = getDecimalValue(cost.getEditText()) /
                    getDecimalValue(volume.getEditText());
            price.getEditText().setText(formatter.format(prc));
        }
    }

    /**
     * Runs when a price field loses focus. It prefers deriving volume as cost ÷ price, for example
     * cost 50 and price 5 give 10. When cost is empty but volume is filled, it sets cost to price
     * × volume instead.
     */
    private void recomputeVolume(
            boolean focused,
            TextInputLayout price,
            TextInputLayout cost,
            TextInputLayout volume
    ) {
        if (focused || !validateAmounts(price, cost, volume)) {
            return;
        }

        boolean priceEmpty = isEmptyText(price.getEditText());
        boolean costEmpty = isEmptyText(cost.getEditText());
        boolean volumeEmpty = isEmptyText(volume.getEditText());

        // Calc volume
        if (!priceEmpty && !costEmpty) {
            double vol = getDecimalValue(cost.getEditText()) /
                    getDecimalValue(price.getEditText());
            volume.getEditText().setText(formatter.format(vol));
        } else if (!priceEmpty && !volumeEmpty) {
            // Calc cost
            double cst = getDecimalValue(price.getEditText()) *
                    getDecimalValue(volume.getEditText());
            cost.getEditText().setText(formatter.format(cst));
        }
    }

    /**
     * Runs when a cost field loses focus. With price filled it sets volume to cost ÷ price;
     * otherwise, with volume filled, it sets price to cost ÷ volume. For example, cost 60 and
     * volume 12 with no price give price 5.
     */
    private void recomputePrice(
            boolean focused,
            TextInputLayout price,
            TextInputLayout cost,
            TextInputLayout volume
    ) {
        if (focused || !validateAmounts(price, cost, volume)) {
            return;
        }

        boolean priceEmpty = isEmptyText(price.getEditText());
        boolean costEmpty = isEmptyText(cost.getEditText());
        boolean volumeEmpty = isEmptyText(volume.getEditText());
        // Calc volume
        if (!costEmpty && !priceEmpty) {
            double vol = getDecimalValue(cost.getEditText()) /
                    getDecimalValue(price.getEditText());
            volume.getEditText().setText(formatter.format(vol));
        } else if (!costEmpty && !volumeEmpty) {
            // Calc price
            double prc = getDecimalValue(cost.getEditText()) /
                    getDecimalValue(volume.getEditText());
            price.getEditText().setText(formatter.format(prc));
        }
    }

    /**
     * Copies an existing refueling into the form. It expects a main fuel entry, since that entry's
     * price, cost and volume are read without a null check.
     */
    private void fillForm(Refueling refueling) {
        // The calendar takes the record's date here, but onViewCreated applies any saved calendar
        // afterwards, so a date changed before re-creation is kept.
        calendar.setTime(refueling.getDate());
        updateDateTimeFields();
        setTextIfNotNull(mTextInputOdometer.getEditText(), String.valueOf(refueling.getOdometer()));
        setTextIfNotNull(
                mTextInputPriceMain.getEditText(),
                formatter.format(refueling.getFuelMain().getPrice())
        );
        setTextIfNotNull(
                mTextInputCostMain.getEditText(),
                formatter.format(refueling.getFuelMain().getCost())
        );
        setTextIfNotNull(
                mTextInputVolumeMain.getEditText(),
                formatter.format(refueling.getFuelMain().getVolume())
        );
        mSwitchFullTankMain.setChecked(refueling.getFuelMain().isFull());
        // Second fuel
        if (refueling.getFuelSecond() != null) {
            // Showing a group only changes visibility; the spinner selection for that entry is set
            // by populateFuelTypes when the fuel list arrives.
            showSecondFuel();
            setTextIfNotNull(
                    mTextInputPriceSecond.getEditText(),
                    formatter.format(refueling.getFuelSecond().getPrice())
            );
            setTextIfNotNull(
                    mTextInputCostSecond.getEditText(),
                    formatter.format(refueling.getFuelSecond().getCost())
            );
            setTextIfNotNull(
                    mTextInputVolumeSecond.getEditText(),
                    formatter.format(refueling.getFuelSecond().getVolume())
            );
            mSwitchFullTankSecond.setChecked(refueling.getFuelSecond().isFull());
        }
        // Third fuel
        if (refueling.getFuelThird() != null) {
            showThirdFuel();
            setTextIfNotNull(
                    mTextInputPriceThird.getEditText(),
                    formatter.format(refueling.getFuelThird().getPrice())
            );
            setTextIfNotNull(
                    mTextInputCostThird.getEditText(),
                    formatter.format(refueling.getFuelThird().getCost())
            );
            setTextIfNotNull(
                    mTextInputVolumeThird.getEditText(),
                    formatter.format(refueling.getFuelThird().getVolume())
            );
            mSwitchFullTankThird.setChecked(refueling.getFuelThird().isFull());
        }
        // Only fills selectedPlace when nothing was restored from saved state, so a station picked
        // before re-creation wins over the stored one.
        if (selectedPlace == null) {
            selectedPlace = refueling.getPlace();
        }
        // In edit mode setupForm skips this call, so the stations load only after selectedPlace is
        // known and populateGasStations can preselect it.
        observeGasStations();
        mSwitchMissedRefueling.setChecked(refueling.isHasMissed());
        setTextIfNotNull(mTextInputNotes.getEditText(), refueling.getNotes());
    }

    /**
     * Each call adds a new observer on the view model's odometer stream; results go to
     * onLastOdometerLoaded.
     */
    private void observeLastOdometer() {
        // Loads last odometer
        viewModel.getOdometer().observe(getViewLifecycleOwner(), it -> onLastOdometerLoaded(it));
    }

    private void onGasStationsLoaded(Resource<List<SimplePlace>> places) {
        // A success with null data is ignored, and loading states do nothing here.
        if (places.status == SUCCESS && places.data != null) {
            populateGasStations(places.data);
        } else if (places.status == ERROR) {
            // Error loading gas stations
            showSnackbarResIdAction(requireView(), R.string.refueling_gas_stations_loading_error,
                    this::retryGasStations);
        }
    }

    /**
     * LOADING shows the spinner and leaves the text as is. SUCCESS with a positive value shows it
     * after the label, while null or 0 shows the "not available" text; any other status offers a
     * retry snackbar.
     */
    private void onLastOdometerLoaded(Resource<Integer> odometer) {
        if (LOADING == odometer.status) {
            // Shows progress only
            mProgressLastOdometer.setVisibility(View.VISIBLE);
        } else if (SUCCESS == odometer.status) {
            if (odometer.data != null && odometer.data > 0) {
                mTextViewLastOdometer.setText(
                        String.format("%s %d", getString(R.string.last_odometer), odometer.data));
            } else {
                mTextViewLastOdometer.setText(String.format("%s %s",
                        getString(R.string.last_odometer), getString(R.string.not_available_short)));
            }
            mProgressLastOdometer.setVisibility(View.GONE);
        } else {
            // Show error message
            showSnackbarResIdAction(requireView(), R.string.last_odometer_error,
                    this::retryLastOdometer);
        }
    }

    /**
     * Selects a freshly created entry: a reason goes straight to the reason spinner, and a fuel
     * goes to whichever fuel spinner's add icon was tapped. The pending id is cleared afterwards,
     * whether or not it matched a spinner.
     */
    private void onNewEntryAdded(CustomEntry entry) {
        if (entry.getType() == 3) {
            selectSpinnerItem(mSpinnerReason, entry);
        } else if (entry.getType() == 0) {
            // Built from the entry's fuel type and item id, matching how populateFuelTypes builds
            // the adapter's Fuel items, so selectSpinnerItem can find it.
            Fuel fuel = new Fuel(entry.getFuelType(), entry.getItemId());
            switch (pendingFuelViewId) {
                case R.id.iv_add_fuel_type:
                    selectSpinnerItem(mSpinnerFuelTypeMain, fuel);
                    break;
                case R.id.iv_add_fuel_type_second:
                    selectSpinnerItem(mSpinnerFuelTypeSecond, fuel);
                    break;
                case R.id.iv_add_fuel_type_third:
                    selectSpinnerItem(mSpinnerFuelTypeThird, fuel);
                    break;
            }
            pendingFuelViewId = 0;
        }
    }

    /**
     * Hides the loading overlay first so every status starts from the same state, then shows it
     * again only for LOADING. On success it notifies the host activity; on failure it offers a
     * retry and logs the error locally and to Crashlytics.
     */
    private void onSaveResult(Resource<String> result) {
        showLoading(false);
        if (LOADING == result.status) {
            showLoading(true);
        } else if (SUCCESS == result.status) {
            if (getActivity() != null) {
                ((Listener) getActivity()).onRefuelingSaved();
            }
        } else {
            // Show error message
            showSnackbarResIdAction(requireView(), R.string.refueling_save_error, this::retrySave);
            if (result.error != null) {
                Log.e(TAG, "Error while saving the refueling: " + result.error.getMessage());
                FirebaseCrashlytics.getInstance().log(result.error.toString());
            }
        }
    }

    /**
     * Starts the odometer load, sets the odometer hint, and in add mode loads stations straight
     * away. It then applies the full-tank default, focuses the odometer and shows the current date
     * and time.
     */
    private void setupForm() {
        observeLastOdometer();
        updateOdometerHint();
        if (viewModel.getRefueling() == null) {
            observeGasStations();
        }
        // Sets default value for full tank switch
        boolean defaultFullTank = Prefs.getBooleanByResId(
                R.string.pref_general_full_tank_by_default, true);
        // The default comes from a preference whose fallback is true, and it is applied to all
        // three switches, including those in hidden groups.
        mSwitchFullTankMain.setChecked(defaultFullTank);
        mSwitchFullTankSecond.setChecked(defaultFullTank);
        mSwitchFullTankThird.setChecked(defaultFullTank);
        Objects.requireNonNull(mTextInputOdometer.getEditText()).requestFocus();
        updateDateTimeFields();
    }

    /**
     * The odometer hint carries the unit that the formatter picks for this vehicle.
     */
    private void updateOdometerHint() {
        String unit = formatter.getOdometerUnit(viewModel.getVehicle());
        mTextInputOdometer.setHint(getString(R.string.odometer, unit));
    }

    /**
     * Retry handlers take the snackbar's anchor view only to match the action signature; each
     * re-runs its operation, which registers a fresh observer.
     */
    private void retryGasStations(View anchor) {
        observeGasStations();
    }

    private void retryLastOdometer(View anchor) {
        observeLastOdometer();
    }

    private void retrySave(View anchor) {
        saveRefueling();
    }

    private void retrySaveGasStation(SimplePlace place, View view) {
        saveGasStation(place);
    }

    /**
     * Data is read as a Boolean: true means the place was added and becomes the station to
     * preselect, while false or null gives an "already added" message. Loading and error states
     * are handled as in onSaveResult, with a retry that resubmits the same place.
     */
    private void onGasStationSaved(SimplePlace place, Resource result) {
        showLoading(false);
        if (LOADING == result.status) {
            showLoading(true);
        } else if (SUCCESS == result.status) {
            if (result.data != null && (Boolean) result.data) {
                selectedPlace = place;
            } else {
                showSnackbarResIdAction(requireView(), R.string.place_already_added, null);
            }
        } else {
            // Show error message
            showSnackbarResIdAction(requireView(), R.string.place_save_error,
                    it -> retrySaveGasStation(place, it));
            if (result.error != null) {
                Log.e(TAG, "Error while saving the gas station: " + result.error.getMessage());
                FirebaseCrashlytics.getInstance().log(result.error.toString());
            }
        }
    }

    /**
     * Copies only hour and minute from the picker, so the date set earlier in the shared calendar
     * is left untouched.
     */
    @Override
    public void onTimeSelected(Calendar cal) {
        // Keep only the time from the picked date
        calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        updateDateTimeFields();
    }

    /**
     * Copies only year, month and day, so the time of day already in the calendar is kept.
     */
    @Override
    public void onDateSelected(Calendar cal) {
        // Keep only the date from the picked date
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        updateDateTimeFields();
    }

    /**
     * Builds the place picker with an Android API key from resources and a Maps key from remote
     * config, then launches it for a result. Any exception while building or starting it is turned
     * into an error snackbar.
     */
    @OnClick(R.id.iv_add_station)
    void addNewGasStation() {
        PingPlacePicker.IntentBuilder builder = new PingPlacePicker.IntentBuilder();
        try {
            builder.setAndroidApiKey(getString(R.string.key_google_apis_android));
            builder.setMapsApiKey(RemoteConfigValues.getMapsApiKey());
            startActivityForResult(builder.build(requireActivity()), PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            showSnackbarResIdAction(requireView(), R.string.place_picker_error, null);
        }
    }

    /**
     * When the main full-tank switch changes, it copies its state to the second and third switches
     * whose fuel type matches the main one. Afterwards the third also follows the second when
     * those two share a type. For example, with types main 1, second 1 and third 1, both copy the
     * main switch.
     */
    @OnCheckedChanged(R.id.sw_full_tank)
    void changeFullTankState() {
        // Do not force the second fuel be full if not the same type as the first one
        Fuel fuelMain = (Fuel) mSpinnerFuelTypeMain.getSelectedItem();
        Fuel fuelSecond = (Fuel) mSpinnerFuelTypeSecond.getSelectedItem();
        Fuel fuelThird = (Fuel) mSpinnerFuelTypeThird.getSelectedItem();
        // Check the second fuel type
        if (fuelMain != null && fuelSecond != null &&
                fuelSecond.getType() == fuelMain.getType()) {
            mSwitchFullTankSecond.setChecked(mSwitchFullTankMain.isChecked());
        }
        // Check the third fuel type
        if (fuelMain != null && fuelThird != null &&
                fuelThird.getType() == fuelMain.getType()) {
            mSwitchFullTankThird.setChecked(mSwitchFullTankMain.isChecked());
        }
        // Runs after the main-to-third copy, so when all three share a type the third ends up
        // matching the second, which by then equals the main.
        if (fuelSecond != null && fuelThird != null &&
                fuelThird.getType() == fuelSecond.getType()) {
            mSwitchFullTankThird.setChecked(mSwitchFullTankSecond.isChecked());
        }
    }

    /**
     * Each focus handler routes the event for the main, second or third field to the matching
     * recompute method. It passes that entry's price, cost and volume layouts along with the focus
     * flag.
     */
    @OnFocusChange({R.id.et_volume, R.id.et_volume_second, R.id.et_volume_third})
    void doCostPriceMath(View view, boolean focused) {
        if (R.id.et_volume == view.getId()) {
            recomputeCost(focused, mTextInputPriceMain, mTextInputCostMain, mTextInputVolumeMain);
        } else if (R.id.et_volume_second == view.getId()) {
            recomputeCost(focused, mTextInputPriceSecond, mTextInputCostSecond,
                    mTextInputVolumeSecond);
        } else if (R.id.et_volume_third == view.getId()) {
            recomputeCost(focused, mTextInputPriceThird, mTextInputCostThird, mTextInputVolumeThird);
        }
    }

    @OnFocusChange({R.id.et_price, R.id.et_price_second, R.id.et_price_third})
    void doCostVolumeMath(View view, boolean focused) {
        if (R.id.et_price == view.getId()) {
            recomputeVolume(focused, mTextInputPriceMain, mTextInputCostMain, mTextInputVolumeMain);
        } else if (R.id.et_price_second == view.getId()) {
            recomputeVolume(focused, mTextInputPriceSecond, mTextInputCostSecond,
                    mTextInputVolumeSecond);
        } else if (R.id.et_price_third == view.getId()) {
            recomputeVolume(focused, mTextInputPriceThird, mTextInputCostThird, mTextInputVolumeThird);
        }
    }

    @OnFocusChange({R.id.et_cost, R.id.et_cost_second, R.id.et_cost_third})
    void doPriceVolumeMath(View view, boolean focused) {
        if (R.id.et_cost == view.getId()) {
            recomputePrice(focused, mTextInputPriceMain, mTextInputCostMain, mTextInputVolumeMain);
        } else if (R.id.et_cost_second == view.getId()) {
            recomputePrice(focused, mTextInputPriceSecond, mTextInputCostSecond,
                    mTextInputVolumeSecond);
        } else if (R.id.et_cost_third == view.getId()) {
            recomputePrice(focused, mTextInputPriceThird, mTextInputCostThird, mTextInputVolumeThird);
        }
    }

    /**
     * With the third entry visible, "removing" the second moves the third's fuel, price, cost and
     * volume into the second slot and then clears the third, so the second group stays visible.
     * Otherwise it hides the second group, brings back the main "more fuel" link and clears the
     * second entry.
     */
    @OnClick(R.id.iv_clear_fuel_type_second)
    void hideSecondFuel() {
        if (mGroupThirdFuel.getVisibility() == View.VISIBLE) {
            // Moves the third to the second positions
            mSpinnerFuelTypeSecond.setSelection(mSpinnerFuelTypeThird.getSelectedItemPosition());
            setTextIfNotNull(mTextInputPriceSecond.getEditText(),
                    getTrimmedText(mTextInputPriceThird.getEditText()));
            setTextIfNotNull(mTextInputCostSecond.getEditText(),
                    getTrimmedText(mTextInputCostThird.getEditText()));
            setTextIfNotNull(mTextInputVolumeSecond.getEditText(),
                    getTrimmedText(mTextInputVolumeThird.getEditText()));
            // Hides the third fuel type
            hideThirdFuel();
        } else {
            mGroupSecondFuel.setVisibility(View.GONE);
            mTextMoreFuelSecond.setVisibility(View.GONE);
            mTextMoreFuelMain.setVisibility(View.VISIBLE);
            mSpinnerFuelTypeSecond.setSelection(0);
            setTextIfNotNull(mTextInputPriceSecond.getEditText(), "");
            setTextIfNotNull(mTextInputCostSecond.getEditText(), "");
            setTextIfNotNull(mTextInputVolumeSecond.getEditText(), "");
        }
    }

    /**
     * Hides the third group and clears its values, and shows the link for adding a third fuel
     * again.
     */
    @OnClick(R.id.iv_clear_fuel_type_third)
    void hideThirdFuel() {
        mGroupThirdFuel.setVisibility(View.GONE);
        mTextMoreFuelSecond.setVisibility(View.VISIBLE);
        mSpinnerFuelTypeThird.setSelection(0);
        setTextIfNotNull(mTextInputPriceThird.getEditText(), "");
        setTextIfNotNull(mTextInputCostThird.getEditText(), "");
        setTextIfNotNull(mTextInputVolumeThird.getEditText(), "");
    }

    /**
     * A successful pick opens the place edit dialog for a SimplePlace built from the picked place;
     * a cancelled result or a null place does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PingPlacePicker.Companion.getPlace(data);
                if (place != null) {
                    showPlaceEditDialog(new SimplePlace(place, 0));
                }
            }
        }
    }

    /**
     * Injects dependencies before calling super. An Activity host must implement RangeListener and
     * Listener, and RangeListener is checked first. A non-Activity context passes both checks.
     */
    @Override
    public void onAttach(Context context) {
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onAttach(context);
        if (context instanceof Activity &&
                !(context instanceof RangeListener)) {
            throw new IllegalArgumentException("Activity must implement " +
                    RangeListener.class.getName());
        } else if (context instanceof Activity &&
                !(context instanceof Listener)) {
            throw new IllegalArgumentException("Activity must implement " +
                    Listener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu that carries the save action.
        setHasOptionsMenu(true);

        // Fails fast if the fragment was not created through newInstance with a vehicle.
        if (!requireArguments().containsKey(ARG_VEHICLE)) {
            throw new IllegalArgumentException("Must pass a vehicle to this fragment.");
        }
        // Created here so that it exists before any view callbacks that format units or numbers.
        formatter = UnitFormatter.from(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_default_edit, menu);
    }

    /**
     * Inflates the form and binds the views and the annotated click, focus and selection handlers
     * with ButterKnife.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_refueling_edit,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Remembers which add icon was tapped, then asks the host to add a fuel entry (type 0); the
     * result arrives through onNewEntryAdded.
     */
    @OnClick({R.id.iv_add_fuel_type, R.id.iv_add_fuel_type_second, R.id.iv_add_fuel_type_third})
    void onNewFuelType(View view) {
        pendingFuelViewId = view.getId();
        ((Listener) requireActivity()).onEntryAddRequested(0);
    }

    /**
     * Asks the host to add a reason entry (type 3); the new entry is selected in onNewEntryAdded.
     */
    @OnClick(R.id.iv_add_reason)
    void onNewReason() {
        ((Listener) requireActivity()).onEntryAddRequested(3);
    }

    /**
     * On save, moving focus to the root fires the focused field's focus-change handler so its
     * recomputation lands in the form. The save itself runs 500 ms later.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_save == item.getItemId()) {
            // Ensures all changes are in place
            mRootView.requestFocus();
            mRootView.postDelayed(this::saveRefueling, 500);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        int index = mSpinnerGasStation.getSelectedItemPosition();
        // Only a real station position is saved; position 0 is the placeholder and is skipped, as
        // is an empty spinner.
        if (index > 0) {
            outState.putParcelable(STATE_SELECTED_PLACE,
                    Parcels.wrap((SimplePlace) mSpinnerGasStation.getAdapter().getItem(index)));
        }
        // The calendar is saved as epoch milliseconds and restored last in onViewCreated.
        outState.putLong("state_calendar", calendar.getTimeInMillis());
    }

    /**
     * Sets the refueling screen colours through RangeListener, and picks the edit or new title
     * depending on whether the view model holds a refueling.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((RangeListener) requireActivity()).onScreenColorsChanged(
                R.color.colorRefueling, R.color.colorRefuelingDark);
        // Update the title for add/edit
        if (viewModel.getRefueling() != null) {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.refueling_edit);
        } else {
            ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.refueling_new);
        }
    }

    /**
     * Order matters here: the view model is set up before anything reads it, and the saved station
     * is restored before setupForm and fillForm trigger the station list. The form is filled
     * before the saved calendar is applied, so the restored date and time override the record's.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Vehicle vehicle = (Vehicle) Parcels.unwrap(requireArguments().getParcelable(ARG_VEHICLE));
        Refueling refueling = (Refueling) Parcels.unwrap(requireArguments()
                .getParcelable(ARG_REFUELING));

        // The view model is scoped to this fragment and gets the required vehicle and the optional
        // refueling.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(RefuelingViewModel.class);
        viewModel.setup(Objects.requireNonNull(vehicle), refueling);

        if (savedInstanceState != null) {
            selectedPlace = (SimplePlace) Parcels.unwrap(savedInstanceState.getParcelable(STATE_SELECTED_PLACE));
        }
        setupForm();
        observeViewModel();
        // Reattach listeners
        reattachPickerListeners();
        // Editing mode
        if (refueling != null) {
            fillForm(refueling);
        }
        // Falls back to the current calendar value when the key is missing.
        if (savedInstanceState != null) {
            calendar.setTimeInMillis(savedInstanceState.getLong("state_calendar", calendar.getTimeInMillis()));
            updateDateTimeFields();
        }
    }

    /**
     * Called by the place edit dialog once a place is confirmed; it submits the place for saving.
     */
    @Override
    public void onPlaceSaved(SimplePlace place) {
        // Adds (if necessary) a new place
        saveGasStation(place);
    }

    /**
     * Opens the date picker at the calendar's current time, with this fragment as callback and the
     * tag that lets reattachPickerListeners find it.
     */
    @OnClick(R.id.rl_date)
    void showDatePickerFragment() {
        DatePickerFragment fragment = DatePickerFragment
                .newInstance(calendar.getTimeInMillis(),
                        R.style.FixedPickerDialogTheme_Refueling, this);
        fragment.show(getParentFragmentManager(), DATE_PICKER_TAG);
    }

    /**
     * Shows the second entry and swaps the main "more fuel" link for the second one, which offers
     * the third entry.
     */
    @OnClick(R.id.tv_more_fuel)
    void showSecondFuel() {
        mGroupSecondFuel.setVisibility(View.VISIBLE);
        mTextMoreFuelSecond.setVisibility(View.VISIBLE);
        mTextMoreFuelMain.setVisibility(View.GONE);
    }

    /**
     * Shows the third entry and hides the second link, so at most three entries exist.
     */
    @OnClick(R.id.tv_more_fuel_second)
    void showThirdFuel() {
        mGroupThirdFuel.setVisibility(View.VISIBLE);
        mTextMoreFuelSecond.setVisibility(View.GONE);
    }

    /**
     * Opens the time picker at the calendar's current time, with this fragment as callback, under
     * its reattach tag.
     */
    @OnClick(R.id.rl_time)
    void showTimePickerFragment() {
        TimePickerFragment fragment = TimePickerFragment
                .newInstance(calendar.getTimeInMillis(),
                        R.style.FixedPickerDialogTheme_Refueling,
                        this
                );
        fragment.show(getParentFragmentManager(), TIME_PICKER_TAG);
    }

    /**
     * Refreshes the icon and unit hints of the spinner that changed. It then enables each optional
     * full-tank switch only when its fuel type differs from the earlier entries, since matching
     * switches are driven from changeFullTankState.
     */
    @OnItemSelected({R.id.sp_fuel_type_main, R.id.sp_fuel_type_second, R.id.sp_fuel_type_third})
    void switchFuelType(AdapterView<?> parent, int position) {
        if (R.id.sp_fuel_type_main == parent.getId()) {
            updateFuelTypeHints(position, mSpinnerFuelTypeMain, mImageFuelTypeMain,
                    mTextInputPriceMain, mTextInputVolumeMain);
        } else if (R.id.sp_fuel_type_second == parent.getId()) {
            updateFuelTypeHints(position, mSpinnerFuelTypeSecond, mImageFuelTypeSecond,
                    mTextInputPriceSecond, mTextInputVolumeSecond);
        } else if (R.id.sp_fuel_type_third == parent.getId()) {
            updateFuelTypeHints(position, mSpinnerFuelTypeThird, mImageFuelTypeThird,
                    mTextInputPriceThird, mTextInputVolumeThird);
        }
        // Full tank switches of fuels sharing a type with a previous one follow that one
        Fuel mainFuel = (Fuel) mSpinnerFuelTypeMain.getSelectedItem();
        Fuel secondFuel = (Fuel) mSpinnerFuelTypeSecond.getSelectedItem();
        Fuel thirdFuel = (Fuel) mSpinnerFuelTypeThird.getSelectedItem();
        // Third switch is editable only if its type differs from the other two
        final boolean filteredThirdIsValid = (thirdFuel.getType() != secondFuel.getType()) &&
                (thirdFuel.getType() != mainFuel.getType());
        mSwitchFullTankThird.setEnabled(filteredThirdIsValid);
        // Second switch is editable only if its type differs from the main one
        final boolean filteredSecondIsValid = secondFuel.getType() != mainFuel.getType();
        mSwitchFullTankSecond.setEnabled(filteredSecondIsValid);
    }

    /**
     * Must be implemented by the host activity, as onAttach checks: one callback reports a
     * finished save, the other requests a new user entry of type 0 (fuel) or 3 (reason).
     */
    interface Listener {
        void onRefuelingSaved();

        void onEntryAddRequested(int type);
    }

}
