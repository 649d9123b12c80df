/*
 * Connects ReminderEditFragment's annotated fields and handlers to the views of its inflated
 * layout. The constructor looks up each view by id and assigns it to the fragment. It attaches
 * listeners that forward spinner selections to onTypeChanged and onRecurrenceChanged, and clicks
 * to showDatePickerFragment and onNewEntry. The five views that carry listeners are kept in fields
 * so unbind can detach them; unbind works once, and a second call throws.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ReminderEditFragment_ViewBinding implements Unbinder {
  /**
   * Views that carry listeners, kept only so unbind can remove them; viewSpinnerType also serves
   * as the already-unbound check.
   */
  private View viewSpinnerType;

  private View viewSpinnerRecurrence;

  private View viewDateOnce;

  private View viewDateRepeatInitial;

  private View viewAddSubType;

  public ReminderEditFragment_ViewBinding(final ReminderEditFragment target, View source) {
    // Each required lookup fails with a message naming the field if the id is missing or the view
    // has the wrong type, so the layout and the fragment's fields must stay in step.
    target.mViewGroupRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mViewGroupRoot'", ViewGroup.class);
    target.mImageType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mImageType'", ImageView.class);
    View view;
    // The spinner is first found as a plain view so one reference can be cast for the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.sp_type, "field 'mSpinnerType' and method 'onTypeChanged'");
    target.mSpinnerType = Utils.castView(view, R.id.sp_type, "field 'mSpinnerType'", Spinner.class);
    viewSpinnerType = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on. Selection events also fire after code calls
        // setSelection, as bindReminder does, which is how the saved sub-type gets restored.
        target.onTypeChanged(position);
      }

      // A cleared selection is ignored.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mImageSubType = Utils.findRequiredViewAsType(source, R.id.iv_sub_type, "field 'mImageSubType'", ImageView.class);
    target.mSpinnerSubType = Utils.findRequiredViewAsType(source, R.id.sp_sub_type, "field 'mSpinnerSubType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.sp_recurrence, "field 'mSpinnerRecurrence' and method 'onRecurrenceChanged'");
    target.mSpinnerRecurrence = Utils.castView(view, R.id.sp_recurrence, "field 'mSpinnerRecurrence'", Spinner.class);
    viewSpinnerRecurrence = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onRecurrenceChanged(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mTextRecurrenceTip = Utils.findRequiredViewAsType(source, R.id.tv_recurrence_tip, "field 'mTextRecurrenceTip'", TextView.class);
    target.mTextViewLastOdometer = Utils.findRequiredViewAsType(source, R.id.tv_last_odometer, "field 'mTextViewLastOdometer'", TextView.class);
    target.mProgressLastOdometer = Utils.findRequiredViewAsType(source, R.id.pb_last_odometer, "field 'mProgressLastOdometer'", ProgressBar.class);
    target.mTextInputDateOnce = Utils.findRequiredViewAsType(source, R.id.til_date_once, "field 'mTextInputDateOnce'", TextInputLayout.class);
    target.mTextInputOdometerOnce = Utils.findRequiredViewAsType(source, R.id.til_odometer_once, "field 'mTextInputOdometerOnce'", TextInputLayout.class);
    target.mGroupOnce = Utils.findRequiredViewAsType(source, R.id.gp_once, "field 'mGroupOnce'", Group.class);
    target.mSpinnerDateRepeat = Utils.findRequiredViewAsType(source, R.id.sp_date_repeat, "field 'mSpinnerDateRepeat'", Spinner.class);
    target.mTextInputDistanceRepeat = Utils.findRequiredViewAsType(source, R.id.til_distance_repeat, "field 'mTextInputDistanceRepeat'", TextInputLayout.class);
    target.mTextInputDateRepeatInitial = Utils.findRequiredViewAsType(source, R.id.til_date_repeat_initial, "field 'mTextInputDateRepeatInitial'", TextInputLayout.class);
    target.mTextInputDistanceRepeatInitial = Utils.findRequiredViewAsType(source, R.id.til_distance_repeat_initial, "field 'mTextInputDistanceRepeatInitial'", TextInputLayout.class);
    target.mGroupRepeat = Utils.findRequiredViewAsType(source, R.id.gp_repeat, "field 'mGroupRepeat'", Group.class);
    target.mTextInputNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'mTextInputNotes'", TextInputLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Bound as a plain View because the fragment only changes its visibility and animates it.
    target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");
    view = Utils.findRequiredView(source, R.id.et_date_once, "method 'showDatePickerFragment'");
    viewDateOnce = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDatePickerFragment();
      }
    });
    // Both date fields call the same method, which opens one shared picker.
    view = Utils.findRequiredView(source, R.id.et_date_repeat_initial, "method 'showDatePickerFragment'");
    viewDateRepeatInitial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDatePickerFragment();
      }
    });
    // The add button only forwards to onNewEntry, which picks the entry type from the type
    // spinner.
    view = Utils.findRequiredView(source, R.id.iv_add_sub_type, "method 'onNewEntry'");
    viewAddSubType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNewEntry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // viewSpinnerType is cleared below, so a second unbind stops here instead of calling methods
    // on null views.
    if (viewSpinnerType == null) throw new IllegalStateException("Bindings already cleared.");

    ((AdapterView<?>) viewSpinnerType).setOnItemSelectedListener(null);
    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    viewSpinnerType = null;
    ((AdapterView<?>) viewSpinnerRecurrence).setOnItemSelectedListener(null);
    viewSpinnerRecurrence = null;
    viewDateOnce.setOnClickListener(null);
    viewDateOnce = null;
    viewDateRepeatInitial.setOnClickListener(null);
    viewDateRepeatInitial = null;
    viewAddSubType.setOnClickListener(null);
    viewAddSubType = null;
  }
}
