/*
 * Form screen that creates a new vehicle or edits an existing one. newInstance stores an optional
 * id; onViewCreated builds the VehicleViewModel and calls fetchVehicle. When an id is present it
 * observes getVehicle, and handleLoadResult fills the form through populateFields. The save menu
 * item runs validateForm and copies the form into the loaded Vehicle or a new one. It then
 * observes saveVehicle, and a success result notifies the host activity, which onAttach requires
 * to implement OnVehicleSavedListener. Spinner callbacks bound by ButterKnife keep the icons and
 * the capacity unit hints in step with the selections.
 */
package br.com.ralnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import br.com.ralnolor.R;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.Resource.Status;
import br.com.ralnolor.viewmodel.VehicleViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.adapter.FuelSpinnerDropDownAdapter;
import br.com.ralnolor.ui.adapter.ManufacturerSpinnerAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import javax.inject.Inject;

public class VehicleEditFragment extends Fragment {
  /**
   * When this argument is absent the screen works on a new vehicle.
   */
  private static final String ARG_VEHICLE_ID = "arg_vehicle_id";

  /**
   * Filled by the Dagger injection in onAttach, before onViewCreated uses it to build the view
   * model.
   */
  @Inject
  ViewModelFactory viewModelFactory;

  @BindView(R.id.sp_vehicle_type)
  Spinner mSpinnerVehicleType;
  @BindView(R.id.et_nickname)
  TextInputLayout mTextNickname;
  @BindView(R.id.sp_manufacturer)
  Spinner mSpinnerManufacturer;
  @BindView(R.id.et_model)
  TextInputLayout mTextModel;
  @BindView(R.id.et_license_plate)
  TextInputLayout mTextLicensePlate;
  @BindView(R.id.et_year)
  TextInputLayout mTextYear;
  @BindView(R.id.til_fuel_capacity_main)
  TextInputLayout mTextFuelCapacityMain;
  @BindView(R.id.til_fuel_capacity_secondary)
  TextInputLayout mTextFuelCapacitySecondary;
  @BindView(R.id.tg_tank_type)
  MaterialButtonToggleGroup mToggleTankType;
  @BindView(R.id.sp_fuel_type_main)
  Spinner mSpinnerFuelTypeMain;
  @BindView(R.id.sp_fuel_type_secondary)
  Spinner mSpinnerFuelTypeSecondary;
  @BindView(R.id.et_odometer)
  TextInputLayout mTextOdometer;
  @BindView(R.id.sp_distance_uom)
  Spinner mSpinnerDistanceUom;
  @BindView(R.id.et_notes)
  TextInputLayout mTextNotes;
  @BindView(R.id.et_vin)
  TextInputLayout mTextVin;
  @BindView(R.id.sw_enabled)
  Switch mSwitchEnabled;
  @BindView(R.id.et_chassis)
  TextInputLayout mTextChassis;
  @BindView(R.id.img_vehicle_type)
  ImageView mImageVehicleType;
  @BindView(R.id.img_manufacturer)
  ImageView mImageManufacturer;
  @BindView(R.id.img_fuel_type_main)
  ImageView mImageFuelTypeMain;
  @BindView(R.id.group_tank_two)
  Group mGroupTwoTanks;
  @BindView(R.id.img_fuel_type_secondary)
  ImageView mImageFuelTypeSecondary;
  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.view_screen_guard)
  View mScreenGuard;

  /**
   * Created in onViewCreated; save and observeVehicle depend on it.
   */
  private VehicleViewModel viewModel = null;
  /**
   * Stays null until a load succeeds; save reuses this instance, so an edit writes into the loaded
   * object instead of a fresh Vehicle.
   */
  private Vehicle vehicle = null;
  /**
   * Converts between spinner positions and stored manufacturer values; created in setupViews,
   * which must run before populateFields or save.
   */
  private ManufacturerSpinnerAdapter manufacturerAdapter = null;
  /**
   * Set in onViewCreated and read by the fuel spinner callbacks to build the capacity hint.
   */
  private UnitFormatter unitFormatter = null;

  /**
   * The host activity must implement this; onAttach enforces it and handleSaveResult calls it
   * after a successful save.
   */
  interface OnVehicleSavedListener {
    void onVehicleSaved();
  }

  /**
   * Stored integers for vehicle type, fuel types and distance unit are used directly as spinner
   * positions, e.g. type 2 selects the third entry; only the manufacturer is mapped through the
   * adapter.
   */
  private void populateFields() {
    mSpinnerVehicleType.setSelection(vehicle.getType());
    UiUtils.setTextIfNotNull(mTextNickname.getEditText(), vehicle.getNickname());
    int manufacturerPosition = manufacturerAdapter.getPositionOf(vehicle.getManufacturer());
    mSpinnerManufacturer.setSelection(manufacturerPosition);
    UiUtils.setTextIfNotNull(mTextModel.getEditText(), vehicle.getModel());
    UiUtils.setTextIfNotNull(mTextLicensePlate.getEditText(), vehicle.getLicensePlate());
    // Year is always written, so a year of 0 shows as "0" rather than an empty field.
    UiUtils.setTextIfNotNull(mTextYear.getEditText(), String.valueOf(vehicle.getYear()));
    // Checking the toggle fires onTankTypeChanged, which already exists from setupViews, so the
    // second-tank group appears for two-tank vehicles.
    mToggleTankType.check(vehicle.isTwoTanks() ? R.id.btn_two_tanks : R.id.btn_one_tank);
    mSpinnerFuelTypeMain.setSelection(vehicle.getTankMainType());
    UiUtils.setTextIfNotNull(mTextFuelCapacityMain.getEditText(), String.valueOf(vehicle.getTankMainCapacity()));
    // Secondary tank fields are only filled for two-tank vehicles and otherwise keep their empty
    // defaults.
    if (vehicle.isTwoTanks()) {
      mSpinnerFuelTypeSecondary.setSelection(vehicle.getTankSecondaryType());
      UiUtils.setTextIfNotNull(mTextFuelCapacitySecondary.getEditText(), String.valueOf(vehicle.getTankSecondaryCapacity()));
    }
    // An odometer of 0 or less leaves the field empty instead of showing "0".
    if (vehicle.getOdometer() > 0) {
      UiUtils.setTextIfNotNull(mTextOdometer.getEditText(), String.valueOf(vehicle.getOdometer()));
    }
    mSpinnerDistanceUom.setSelection(vehicle.getDistanceUom());
    UiUtils.setTextIfNotNull(mTextChassis.getEditText(), vehicle.getChassis());
    UiUtils.setTextIfNotNull(mTextVin.getEditText(), vehicle.getVin());
    mSwitchEnabled.setChecked(vehicle.isEnabled());
    UiUtils.setTextIfNotNull(mTextNotes.getEditText(), vehicle.getNotes());
  }

  /**
   * Loading is hidden first and shown again only for LOADING, so the guard always matches the
   * latest emission.
   */
  private void handleSaveResult(Resource<String> result) {
    showLoading(false);
    if (Status.LOADING == result.status) {
      showLoading(true);
    } else if (Status.SUCCESS == result.status) {
      // The cast is backed by the instanceof check done in onAttach.
      final OnVehicleSavedListener listener = (OnVehicleSavedListener) requireActivity();
      listener.onVehicleSaved();
    } else {
      // Any status besides LOADING and SUCCESS lands here; the snackbar's retry action calls save
      // again, which revalidates and observes a new save.
      UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_save_error, view -> retrySave(view));

      if (result.error != null) {
        // Only the message goes to logcat, while the full toString goes to the Crashlytics log.
        Log.e("Ralnolor#VehicleEdit", "Error while saving the vehicle: " + result.error.getMessage());
        FirebaseCrashlytics.getInstance().log(result.error.toString());
      }
    }
  }

  /**
   * A SUCCESS carrying null data leaves the form and the vehicle field unchanged.
   */
  private void handleLoadResult(Resource<Vehicle> result) {
    showLoading(false);
    switch (result.status) {
      case ERROR:
        UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_load_error, null);
        break;
      case LOADING:
        showLoading(true);
        break;
      case SUCCESS:
        if (result.data != null) {
          vehicle = result.data;
          populateFields();
        }
        break;
    }
  }

  /**
   * The second-tank group starts hidden until the toggle reports two tanks.
   */
  private void setupViews(Context context) {
    mGroupTwoTanks.setVisibility(View.GONE);

    manufacturerAdapter = new ManufacturerSpinnerAdapter(context);
    mSpinnerManufacturer.setAdapter(manufacturerAdapter);

    // One adapter serves both fuel spinners, so their lists match and validateForm can compare
    // their positions directly.
    FuelSpinnerDropDownAdapter mTankTypeAdapter = new FuelSpinnerDropDownAdapter(context,
        android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.fuel_types));
    mSpinnerFuelTypeMain.setAdapter(mTankTypeAdapter);
    mSpinnerFuelTypeSecondary.setAdapter(mTankTypeAdapter);
    mToggleTankType.addOnButtonCheckedListener(this::onTankTypeChanged);
  }

  /**
   * The view argument is ignored; the signature matches the snackbar action callback.
   */
  private void retrySave(View view) {
    save();
  }

  /**
   * The toggle group reports unchecks as well as checks, and only checked events change
   * visibility: checking btn_two_tanks shows the group, checking any other button hides it.
   */
  private void onTankTypeChanged(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
    if (checkedId == R.id.btn_two_tanks && isChecked) {
      mGroupTwoTanks.setVisibility(View.VISIBLE);
    } else if (isChecked) {
      mGroupTwoTanks.setVisibility(View.GONE);
    }
  }

  /**
   * A null id adds no arguments, which onViewCreated reads as a new vehicle.
   */
  public static VehicleEditFragment newInstance(String vehicleId) {
    final VehicleEditFragment fragment = new VehicleEditFragment();

    if (vehicleId != null) {
      final Bundle args = new Bundle();
      args.putString(ARG_VEHICLE_ID, vehicleId);
      fragment.setArguments(args);
    }

    return fragment;
  }

  /**
   * Nothing is saved unless every check in validateForm passes.
   */
  private void save() {
    if (!validateForm()) {
      return;
    }

    Vehicle v = this.vehicle;
    if (v == null) {
      v = new Vehicle();
    }

    v.setType(mSpinnerVehicleType.getSelectedItemPosition());
    v.setNickname(UiUtils.getTrimmedText(mTextNickname.getEditText()));
    // The selected position is turned back into the stored manufacturer value by the adapter, the
    // reverse of getPositionOf in populateFields.
    v.setManufacturer(manufacturerAdapter.getManufacturerIndex(mSpinnerManufacturer.getSelectedItemPosition()));
    v.setModel(UiUtils.getTrimmedText(mTextModel.getEditText()));
    v.setLicensePlate(UiUtils.getTrimmedText(mTextLicensePlate.getEditText()));
    v.setYear(UiUtils.getIntegerValue(mTextYear.getEditText()));
    v.setTwoTanks(mToggleTankType.getCheckedButtonId() == R.id.btn_two_tanks);
    v.setTankMainType(mSpinnerFuelTypeMain.getSelectedItemPosition());
    v.setTankMainCapacity(UiUtils.getDecimalValue(mTextFuelCapacityMain.getEditText()));
    // For a single tank the secondary fields are not written, so a loaded vehicle keeps its
    // previous secondary values.
    if (v.isTwoTanks()) {
      v.setTankSecondaryType(mSpinnerFuelTypeSecondary.getSelectedItemPosition());
      v.setTankSecondaryCapacity(UiUtils.getDecimalValue(mTextFuelCapacitySecondary.getEditText()));
    }
    v.setOdometer(UiUtils.getIntegerValue(mTextOdometer.getEditText()));
    v.setDistanceUom(mSpinnerDistanceUom.getSelectedItemPosition());
    v.setChassis(UiUtils.getTrimmedText(mTextChassis.getEditText()));
    v.setVin(UiUtils.getTrimmedText(mTextVin.getEditText()));
    v.setEnabled(mSwitchEnabled.isChecked());
    v.setNotes(UiUtils.getTrimmedText(mTextNotes.getEditText()));

    // The observer uses the fragment as owner, so each save or retry adds one observer that lasts
    // while the fragment lives.
    final LiveData<Resource<String>> ld = viewModel.saveVehicle(v);
    ld.observe(this, this::handleSaveResult);
  }


  @Override
  public void onAttach(Context context) {
    // Injection happens before super.onAttach, so viewModelFactory is set before any later
    // lifecycle step.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);

    // The listener check only runs when the context is an Activity; other contexts pass without
    // it.
    if (context instanceof Activity) {
      if (!(context instanceof OnVehicleSavedListener)) {
        throw new IllegalArgumentException("Activity must implement " + OnVehicleSavedListener.class.getName());
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_vehicle_edit, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without this call the fragment's options menu callbacks are not invoked.
    setHasOptionsMenu(true);
    final View root = inflater.inflate(R.layout.fragment_vehicle_edit, container, false);
    ButterKnife.bind(this, root);

    return root;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only action_save is consumed; other items go to the superclass.
    if (item.getItemId() == R.id.action_save) {
      save();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Observing with the view lifecycle owner removes the observer when the view is destroyed, so a
   * recreated view does not stack observers.
   */
  private void observeVehicle() {
    LiveData<Resource<Vehicle>> lvr = viewModel.getVehicle();
    lvr.observe(getViewLifecycleOwner(), this::handleLoadResult);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title is chosen from the id: an edit title when one is present, a new-vehicle title
    // otherwise.
    final String vehicleId = getArguments() != null ? getArguments().getString(ARG_VEHICLE_ID) : null;
    ((BaseRalnolorActivity) requireActivity()).setTitleAndHomeUp(vehicleId != null ? R.string.vehicle_edit : R.string.vehicle_new, true);
    viewModel = new ViewModelProvider(this, viewModelFactory).get(VehicleViewModel.class);
    // fetchVehicle is called even with a null id, but its result is only observed when an id
    // exists.
    viewModel.fetchVehicle(vehicleId);
    unitFormatter = UnitFormatter.getInstance(requireContext());
    // setupViews must run before observeVehicle so the manufacturer adapter and tank listener
    // exist when populateFields runs.
    setupViews(requireActivity());
    if (vehicleId != null) {
      observeVehicle();
    }
  }

  /**
   * While shown, the screen guard covers the form and both views animate in over 500 ms; hiding
   * removes both with no animation.
   */
  private void showLoading(boolean show) {
    if (show) {
      mScreenGuard.setVisibility(View.VISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);
      YoYo.with(Techniques.FadeIn)
          .duration(500L)
          .playOn(mScreenGuard);
      YoYo.with(Techniques.BounceIn)
          .duration(500L)
          .playOn(mProgressBar);
    } else {
      mScreenGuard.setVisibility(View.GONE);
      mProgressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Checks run in a fixed order and stop at the first failure, so only one error is shown per
   * attempt.
   */
  private boolean validateForm() {
    // Position 0 of the manufacturer spinner counts as no manufacturer chosen.
    if (mSpinnerManufacturer.getSelectedItemPosition() == 0) {
      UiUtils.showRequiredFieldError(mSpinnerManufacturer, getString(R.string.vehicle_manufacturer));
      return false;
    }
    if (UiUtils.isEmptyText(mTextModel.getEditText())) {
      UiUtils.showRequiredFieldError(mTextModel, getString(R.string.vehicle_model));
      return false;
    }
    if (UiUtils.isEmptyText(mTextYear.getEditText())) {
      UiUtils.showRequiredFieldError(mTextYear, getString(R.string.vehicle_year));
      return false;
    }
    if (UiUtils.isEmptyText(mTextFuelCapacityMain.getEditText())) {
      UiUtils.showRequiredFieldError(mTextFuelCapacityMain, getString(R.string.vehicle_fuel_capacity));
      return false;
    }
    // A value like "0" passes the empty check above but fails here, since capacity must be greater
    // than zero.
    if (UiUtils.getDecimalValue(mTextFuelCapacityMain.getEditText()) <= 0) {
      UiUtils.showInvalidFieldError(mTextFuelCapacityMain, getString(R.string.vehicle_fuel_capacity));
      return false;
    }
    // With two tanks, both fuel spinners at the same position, e.g. both at 1, is rejected before
    // the secondary capacity is checked.
    if (mToggleTankType.getCheckedButtonId() == R.id.btn_two_tanks) {
      if (mSpinnerFuelTypeMain.getSelectedItemPosition() == mSpinnerFuelTypeSecondary.getSelectedItemPosition()) {
        UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_same_tank_type_error, null);
        return false;
      }
      if (UiUtils.isEmptyText(mTextFuelCapacitySecondary.getEditText())) {
        UiUtils.showRequiredFieldError(mTextFuelCapacitySecondary, getString(R.string.vehicle_fuel_capacity));
        return false;
      }
      if (UiUtils.getDecimalValue(mTextFuelCapacitySecondary.getEditText()) <= 0) {
        UiUtils.showInvalidFieldError(mTextFuelCapacitySecondary, getString(R.string.vehicle_fuel_capacity));
        return false;
      }
    }
    return true;
  }

  /**
   * fuelIndex is the spinner position used as an index into fuel_icons, falling back to resource 0
   * when the entry has none; the TypedArray must be recycled after use.
   */
  @OnItemSelected(value = R.id.sp_fuel_type_main)
  void setMainFuelDetails(int fuelIndex){
    // Set the "fuel type" icon from an array with all available fuel icons
    TypedArray iconArray = getResources().obtainTypedArray(R.array.fuel_icons);
    mImageFuelTypeMain.setImageResource(iconArray.getResourceId(fuelIndex, 0));
    iconArray.recycle();
    mTextFuelCapacityMain.setHint(getString(R.string.vehicle_fuel_capacity_uom, unitFormatter.getFuelCapacityUnit(fuelIndex)));
  }

  /**
   * Tint mode DST keeps a real logo's own colors, while SRC_IN tints the placeholder at position
   * 0; a logo is only set when logoRes is positive, otherwise the previous image stays.
   */
  @OnItemSelected(value = R.id.sp_manufacturer)
  void setManufacturerIcon(int position) {
    if (position > 0) {
      ImageViewCompat.setImageTintMode(mImageManufacturer, PorterDuff.Mode.DST);
    } else {
      ImageViewCompat.setImageTintMode(mImageManufacturer, PorterDuff.Mode.SRC_IN);
    }
    final ManufacturerSpinnerAdapter.Manufacturer m = Objects.requireNonNull((ManufacturerSpinnerAdapter.Manufacturer) manufacturerAdapter.getItem(position));
    final int logoRes = m.getLogoRes();
    if (logoRes > 0) {
      mImageManufacturer.setImageResource(logoRes);
    }
  }

  /**
   * Mirrors setMainFuelDetails for the secondary tank's icon and capacity hint.
   */
  @OnItemSelected(value = R.id.sp_fuel_type_secondary)
  void setSecondaryFuelDetails(int fuelIndex){
    // Set the "fuel type" icon from an array with all available fuel icons
    TypedArray iconArray = getResources().obtainTypedArray(R.array.fuel_icons);
    mImageFuelTypeSecondary.setImageResource(iconArray.getResourceId(fuelIndex, 0));
    iconArray.recycle();
    mTextFuelCapacitySecondary.setHint(getString(R.string.vehicle_fuel_capacity_uom, unitFormatter.getFuelCapacityUnit(fuelIndex)));
  }

  /**
   * typeIndex indexes vehicle_icons, falling back to resource 0 for an entry without one.
   */
  @OnItemSelected(value = R.id.sp_vehicle_type)
  void setVehicleTypeIcon(int typeIndex){
    // Set the "vehicle type" icon from an array with all available vehicle icons
    TypedArray iconArray = getResources().obtainTypedArray(R.array.vehicle_icons);
    mImageVehicleType.setImageResource(iconArray.getResourceId(typeIndex, 0));
    iconArray.recycle();
  }
}
