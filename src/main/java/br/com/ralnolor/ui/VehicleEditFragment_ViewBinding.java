/*
 * Looks up each widget of the vehicle edit screen inside the inflated source view and stores it in
 * the matching field of the target fragment, all in the constructor. Four spinners (vehicle type,
 * manufacturer, main fuel type and secondary fuel type) also get item-selected listeners. Each
 * listener passes the chosen position to a method of the fragment. So the fragment's fields must
 * be reachable from this package, and those four methods must accept an int position.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

public class VehicleEditFragment_ViewBinding implements Unbinder {
  private View viewSpinnerVehicleType;

  private View viewSpinnerManufacturer;

  private View viewSpinnerFuelTypeMain;

  private View viewSpinnerFuelTypeSecondary;

  /**
   * target is final because the anonymous listeners below capture it and call into it long after
   * construction. Each findRequired call throws an exception naming the field from its description
   * string when the id is absent from source, so binding fails at once for a layout missing any of
   * these ids.
   */
  public VehicleEditFragment_ViewBinding(final VehicleEditFragment target, View source) {
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");
    target.mImageVehicleType = Utils.findRequiredViewAsType(source, R.id.iv_vehicle_type, "field 'mImageVehicleType'", ImageView.class);
    // view is reused for every spinner. The same lookup result is cast into the fragment's field
    // and then given the listener, so each lookup, cast and listener group must stay together and
    // in this order.
    View view;
    view = Utils.findRequiredView(source, R.id.sp_vehicle_type, "field 'mSpinnerVehicleType' and method 'setVehicleTypeIcon'");
    // castView checks that the found view really is a Spinner and throws with the given
    // description otherwise. The field is set before the listener exists, so a callback can
    // already use mSpinnerVehicleType.
    target.mSpinnerVehicleType = Utils.castView(view, R.id.sp_vehicle_type, "field 'mSpinnerVehicleType'", Spinner.class);
    viewSpinnerVehicleType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.setVehicleTypeIcon(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextNickname = Utils.findRequiredViewAsType(source, R.id.til_nickname, "field 'mTextNickname'", TextInputLayout.class);
    target.mImageManufacturer = Utils.findRequiredViewAsType(source, R.id.iv_manufacturer, "field 'mImageManufacturer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sp_manufacturer, "field 'mSpinnerManufacturer' and method 'setManufacturerIcon'");
    target.mSpinnerManufacturer = Utils.castView(view, R.id.sp_manufacturer, "field 'mSpinnerManufacturer'", Spinner.class);
    viewSpinnerManufacturer = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.setManufacturerIcon(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextModel = Utils.findRequiredViewAsType(source, R.id.til_model, "field 'mTextModel'", TextInputLayout.class);
    target.mTextLicensePlate = Utils.findRequiredViewAsType(source, R.id.til_license_plate, "field 'mTextLicensePlate'", TextInputLayout.class);
    target.mTextYear = Utils.findRequiredViewAsType(source, R.id.til_year, "field 'mTextYear'", TextInputLayout.class);
    // The tank type toggle and the two-tank group are bound without listeners, so reacting to the
    // toggle is left to the fragment.
    target.mToggleTankType = Utils.findRequiredViewAsType(source, R.id.btg_tank_type, "field 'mToggleTankType'", MaterialButtonToggleGroup.class);
    target.mGroupTwoTanks = Utils.findRequiredViewAsType(source, R.id.gp_two_tanks, "field 'mGroupTwoTanks'", Group.class);
    target.mImageFuelTypeMain = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_main, "field 'mImageFuelTypeMain'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sp_fuel_type_main, "field 'mSpinnerFuelTypeMain' and method 'setMainFuelDetails'");
    target.mSpinnerFuelTypeMain = Utils.castView(view, R.id.sp_fuel_type_main, "field 'mSpinnerFuelTypeMain'", Spinner.class);
    viewSpinnerFuelTypeMain = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.setMainFuelDetails(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextFuelCapacityMain = Utils.findRequiredViewAsType(source, R.id.til_fuel_capacity_main, "field 'mTextFuelCapacityMain'", TextInputLayout.class);
    target.mImageFuelTypeSecondary = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_secondary, "field 'mImageFuelTypeSecondary'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sp_fuel_type_secondary, "field 'mSpinnerFuelTypeSecondary' and method 'setSecondaryFuelDetails'");
    target.mSpinnerFuelTypeSecondary = Utils.castView(view, R.id.sp_fuel_type_secondary, "field 'mSpinnerFuelTypeSecondary'", Spinner.class);
    viewSpinnerFuelTypeSecondary = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.setSecondaryFuelDetails(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextFuelCapacitySecondary = Utils.findRequiredViewAsType(source, R.id.til_fuel_capacity_secondary, "field 'mTextFuelCapacitySecondary'", TextInputLayout.class);
    target.mTextOdometer = Utils.findRequiredViewAsType(source, R.id.til_odometer, "field 'mTextOdometer'", TextInputLayout.class);
    // Unlike the four spinners above, the distance unit spinner gets no listener, so picking a
    // unit calls nothing on the fragment.
    target.mSpinnerDistanceUom = Utils.findRequiredViewAsType(source, R.id.sp_distance_uom, "field 'mSpinnerDistanceUom'", Spinner.class);
    target.mTextChassis = Utils.findRequiredViewAsType(source, R.id.til_chassis, "field 'mTextChassis'", TextInputLayout.class);
    target.mTextVin = Utils.findRequiredViewAsType(source, R.id.til_vin, "field 'mTextVin'", TextInputLayout.class);
    target.mSwitchEnabled = Utils.findRequiredViewAsType(source, R.id.sw_enabled, "field 'mSwitchEnabled'", Switch.class);
    target.mTextNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'mTextNotes'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
  }
}
