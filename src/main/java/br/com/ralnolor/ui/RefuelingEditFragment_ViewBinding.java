/*
 * Connects the refueling edit form to its fragment: the constructor finds every input, switch,
 * spinner and group in the source hierarchy, assigns them to the fragment's fields, and wires
 * widget events to fragment methods. The form has three parallel fuel rows (main, second, third),
 * each with a fuel type spinner, price, cost and volume inputs and a full-tank switch. Rows share
 * the same fragment methods, which receive the firing view or spinner so the fragment can tell the
 * rows apart. Date and time each open a picker from two views, and the "more fuel" and close icons
 * call the fragment to show or hide the second and third rows. Lookups run in constructor order
 * and throw at the first missing id or wrong class, so the fragment's fields named here are all
 * set once construction returns.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class RefuelingEditFragment_ViewBinding implements Unbinder {
  private View viewTilDate;

  private View viewTilTime;

  private View viewSpFuelTypeMain;

  private View viewSwFullTank;

  private View viewTvMoreFuel;

  private View viewSpFuelTypeSecond;

  private View viewSwFullTankSecond;

  private View viewTvMoreFuelSecond;

  private View viewSpFuelTypeThird;

  private View viewIvAddPlace;

  private View viewEtDate;

  private View viewEtTime;

  private View viewIvCloseFuelSecond;

  private View viewIvCloseFuelThird;

  private View viewIvAddFuelType;

  private View viewIvAddFuelTypeSecond;

  private View viewIvAddFuelTypeThird;

  private View viewIvAddReason;

  private View viewEtPrice;

  private View viewEtPriceSecond;

  private View viewEtPriceThird;

  private View viewEtCost;

  private View viewEtCostSecond;

  private View viewEtCostThird;

  private View viewEtVolume;

  private View viewEtVolumeSecond;

  private View viewEtVolumeThird;

  /**
   * The source must already hold the inflated refueling edit layout, since every lookup is
   * required. The fragment methods named in the listeners run later, on the UI thread, when the
   * user interacts.
   */
  public RefuelingEditFragment_ViewBinding(RefuelingEditFragment target, View source) {
    View view;
    // The view with id scrollView is stored only as a ViewGroup, so the fragment sees it without
    // scroll-specific methods.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mRootView'", ViewGroup.class);
    // The date TextInputLayout is found once as a plain View, cast for mTextInputDate, and the
    // same reference gets the click listener. The description names both the field and the method,
    // so a missing-id error points at both.
    view = Utils.findRequiredView(source, R.id.til_date, "field 'mTextInputDate' and method 'showDatePickerFragment'");
    target.mTextInputDate = Utils.castView(view, R.id.til_date, "field 'mTextInputDate'", TextInputLayout.class);
    viewTilDate = view;
    // A rapid second tap that arrives before the first is processed is dropped, so one burst of
    // taps calls showDatePickerFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDatePickerFragment();
      }
    });
    // Time follows the same pattern as date; et_time is wired to the same method further down, so
    // tapping either view opens the time picker.
    view = Utils.findRequiredView(source, R.id.til_time, "field 'mTextInputTime' and method 'showTimePickerFragment'");
    target.mTextInputTime = Utils.castView(view, R.id.til_time, "field 'mTextInputTime'", TextInputLayout.class);
    viewTilTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTimePickerFragment();
      }
    });
    // The odometer input, last-odometer label and its progress bar are fields only, with no
    // listener here.
    target.mTextInputOdometer = Utils.findRequiredViewAsType(source, R.id.til_odometer, "field 'mTextInputOdometer'", TextInputLayout.class);
    target.mTextViewLastOdometer = Utils.findRequiredViewAsType(source, R.id.tv_last_odometer, "field 'mTextViewLastOdometer'", TextView.class);
    target.mProgressLastOdometer = Utils.findRequiredViewAsType(source, R.id.pb_last_odometer, "field 'mProgressLastOdometer'", ProgressBar.class);
    target.mImageFuelTypeMain = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_main, "field 'mImageFuelTypeMain'", ImageView.class);
    // The main fuel spinner uses an item-selected listener rather than a click listener. It passes
    // the spinner itself as parent, so switchFuelType, which is shared by all three rows, can tell
    // which row changed; it also gets the selected position.
    view = Utils.findRequiredView(source, R.id.sp_fuel_type_main, "field 'mSpinnerFuelTypeMain' and method 'switchFuelType'");
    target.mSpinnerFuelTypeMain = Utils.castView(view, R.id.sp_fuel_type_main, "field 'mSpinnerFuelTypeMain'", Spinner.class);
    viewSpFuelTypeMain = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.switchFuelType(parent, position);
      }

      // When the selection disappears, nothing is forwarded to the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // These are the price, cost and volume layouts for the main row; et_price, et_cost and
    // et_volume get focus listeners near the end.
    target.mTextInputPriceMain = Utils.findRequiredViewAsType(source, R.id.til_price, "field 'mTextInputPriceMain'", TextInputLayout.class);
    target.mTextInputCostMain = Utils.findRequiredViewAsType(source, R.id.til_cost, "field 'mTextInputCostMain'", TextInputLayout.class);
    target.mTextInputVolumeMain = Utils.findRequiredViewAsType(source, R.id.til_volume, "field 'mTextInputVolumeMain'", TextInputLayout.class);
    // The full-tank switch reacts to checked-state changes, but isChecked is not forwarded. The
    // same changeFullTankState serves the main and second switches, so the call carries no hint of
    // which switch changed or to what state.
    view = Utils.findRequiredView(source, R.id.sw_full_tank, "field 'mSwitchFullTankMain' and method 'changeFullTankState'");
    target.mSwitchFullTankMain = Utils.castView(view, R.id.sw_full_tank, "field 'mSwitchFullTankMain'", Switch.class);
    viewSwFullTank = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.changeFullTankState();
      }
    });
    // Tapping the main row's "more fuel" view calls showSecondFuel; the second row's views are
    // reached through mGroupSecondFuel.
    view = Utils.findRequiredView(source, R.id.tv_more_fuel, "field 'mTextMoreFuelMain' and method 'showSecondFuel'");
    target.mTextMoreFuelMain = Utils.castView(view, R.id.tv_more_fuel, "field 'mTextMoreFuelMain'", TextView.class);
    viewTvMoreFuel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSecondFuel();
      }
    });
    // mGroupSecondFuel is a ConstraintLayout Group, which applies its visibility to every view it
    // references, so the whole second row can be shown or hidden at once.
    target.mGroupSecondFuel = Utils.findRequiredViewAsType(source, R.id.gp_second_fuel, "field 'mGroupSecondFuel'", Group.class);
    target.mImageFuelTypeSecond = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_second, "field 'mImageFuelTypeSecond'", ImageView.class);
    // Same item-selected wiring as the main spinner; here the parent argument is
    // mSpinnerFuelTypeSecond.
    view = Utils.findRequiredView(source, R.id.sp_fuel_type_second, "field 'mSpinnerFuelTypeSecond' and method 'switchFuelType'");
    target.mSpinnerFuelTypeSecond = Utils.castView(view, R.id.sp_fuel_type_second, "field 'mSpinnerFuelTypeSecond'", Spinner.class);
    viewSpFuelTypeSecond = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.switchFuelType(parent, position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextInputPriceSecond = Utils.findRequiredViewAsType(source, R.id.til_price_second, "field 'mTextInputPriceSecond'", TextInputLayout.class);
    target.mTextInputCostSecond = Utils.findRequiredViewAsType(source, R.id.til_cost_second, "field 'mTextInputCostSecond'", TextInputLayout.class);
    target.mTextInputVolumeSecond = Utils.findRequiredViewAsType(source, R.id.til_volume_second, "field 'mTextInputVolumeSecond'", TextInputLayout.class);
    // The second-row switch shares changeFullTankState with the main switch.
    view = Utils.findRequiredView(source, R.id.sw_full_tank_second, "field 'mSwitchFullTankSecond' and method 'changeFullTankState'");
    target.mSwitchFullTankSecond = Utils.castView(view, R.id.sw_full_tank_second, "field 'mSwitchFullTankSecond'", Switch.class);
    viewSwFullTankSecond = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.changeFullTankState();
      }
    });
    // The second row's "more fuel" view calls showThirdFuel, so the rows open in order: main, then
    // second, then third.
    view = Utils.findRequiredView(source, R.id.tv_more_fuel_second, "field 'mTextMoreFuelSecond' and method 'showThirdFuel'");
    target.mTextMoreFuelSecond = Utils.castView(view, R.id.tv_more_fuel_second, "field 'mTextMoreFuelSecond'", TextView.class);
    viewTvMoreFuelSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showThirdFuel();
      }
    });
    target.mGroupThirdFuel = Utils.findRequiredViewAsType(source, R.id.gp_third_fuel, "field 'mGroupThirdFuel'", Group.class);
    target.mImageFuelTypeThird = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type_third, "field 'mImageFuelTypeThird'", ImageView.class);
    // Same item-selected wiring again; here parent is mSpinnerFuelTypeThird, the third value
    // switchFuelType has to tell apart.
    view = Utils.findRequiredView(source, R.id.sp_fuel_type_third, "field 'mSpinnerFuelTypeThird' and method 'switchFuelType'");
    target.mSpinnerFuelTypeThird = Utils.castView(view, R.id.sp_fuel_type_third, "field 'mSpinnerFuelTypeThird'", Spinner.class);
    viewSpFuelTypeThird = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.switchFuelType(parent, position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextInputPriceThird = Utils.findRequiredViewAsType(source, R.id.til_price_third, "field 'mTextInputPriceThird'", TextInputLayout.class);
    target.mTextInputCostThird = Utils.findRequiredViewAsType(source, R.id.til_cost_third, "field 'mTextInputCostThird'", TextInputLayout.class);
    target.mTextInputVolumeThird = Utils.findRequiredViewAsType(source, R.id.til_volume_third, "field 'mTextInputVolumeThird'", TextInputLayout.class);
    target.mSwitchFullTankThird = Utils.findRequiredViewAsType(source, R.id.sw_full_tank_third, "field 'mSwitchFullTankThird'", Switch.class);
    // The gas station and reason spinners, the missed-refueling switch and the notes field are
    // fields only. Each of the two spinners has a neighbouring icon, bound below, that calls
    // addNewGasStation or onNewReason.
    target.mSpinnerGasStation = Utils.findRequiredViewAsType(source, R.id.sp_place, "field 'mSpinnerGasStation'", Spinner.class);
    target.mSpinnerReason = Utils.findRequiredViewAsType(source, R.id.sp_reason, "field 'mSpinnerReason'", Spinner.class);
    target.mSwitchMissedRefueling = Utils.findRequiredViewAsType(source, R.id.sw_fuel_miss, "field 'mSwitchMissedRefueling'", Switch.class);
    target.mTextInputNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'mTextInputNotes'", TextInputLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The screen guard is kept as a plain View with no cast, so a widget of any type with that id
    // is accepted.
    target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");
    // This icon has no field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_add_place, "method 'addNewGasStation'");
    viewIvAddPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewGasStation();
      }
    });
    // Binding et_date to the same showDatePickerFragment as til_date means a tap on either view
    // opens the date picker. Debouncing is shared across these listeners, so quick taps on both
    // views open only one picker.
    view = Utils.findRequiredView(source, R.id.et_date, "method 'showDatePickerFragment'");
    viewEtDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDatePickerFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_time, "method 'showTimePickerFragment'");
    viewEtTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTimePickerFragment();
      }
    });
    // The close icons on the second and third rows call hideSecondFuel and hideThirdFuel, the
    // counterparts of showSecondFuel and showThirdFuel above.
    view = Utils.findRequiredView(source, R.id.iv_close_fuel_second, "method 'hideSecondFuel'");
    viewIvCloseFuelSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideSecondFuel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_fuel_third, "method 'hideThirdFuel'");
    viewIvCloseFuelThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideThirdFuel();
      }
    });
    // All three add-fuel-type icons call one onNewFuelType and pass the tapped view, so the
    // fragment can tell from v which row's icon was pressed.
    view = Utils.findRequiredView(source, R.id.iv_add_fuel_type, "method 'onNewFuelType'");
    viewIvAddFuelType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewFuelType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_fuel_type_second, "method 'onNewFuelType'");
    viewIvAddFuelTypeSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewFuelType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_fuel_type_third, "method 'onNewFuelType'");
    viewIvAddFuelTypeThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewFuelType(v);
      }
    });
    // The reason icon calls onNewReason with no arguments, since this layout has a single reason
    // spinner.
    view = Utils.findRequiredView(source, R.id.iv_add_reason, "method 'onNewReason'");
    viewIvAddReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewReason();
      }
    });
    // Price fields use focus-change listeners, not click listeners. doCostVolumeMath is called on
    // every focus change in both directions, with hasFocus telling gain from loss, so the fragment
    // decides when to act. Each input calls the method named after the other two values: price
    // fields call doCostVolumeMath, cost fields doPriceVolumeMath, and volume fields
    // doCostPriceMath.
    view = Utils.findRequiredView(source, R.id.et_price, "method 'doCostVolumeMath'");
    viewEtPrice = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostVolumeMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_price_second, "method 'doCostVolumeMath'");
    viewEtPriceSecond = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostVolumeMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_price_third, "method 'doCostVolumeMath'");
    viewEtPriceThird = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostVolumeMath(v, hasFocus);
      }
    });
    // The cost fields of all three rows share doPriceVolumeMath; v identifies which row's field
    // changed focus.
    view = Utils.findRequiredView(source, R.id.et_cost, "method 'doPriceVolumeMath'");
    viewEtCost = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doPriceVolumeMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_cost_second, "method 'doPriceVolumeMath'");
    viewEtCostSecond = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doPriceVolumeMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_cost_third, "method 'doPriceVolumeMath'");
    viewEtCostThird = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doPriceVolumeMath(v, hasFocus);
      }
    });
    // The volume fields of all three rows share doCostPriceMath, which completes the pattern:
    // leaving any price, cost or volume field calls the method named after the other two.
    view = Utils.findRequiredView(source, R.id.et_volume, "method 'doCostPriceMath'");
    viewEtVolume = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostPriceMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_volume_second, "method 'doCostPriceMath'");
    viewEtVolumeSecond = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostPriceMath(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_volume_third, "method 'doCostPriceMath'");
    viewEtVolumeThird = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.doCostPriceMath(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
