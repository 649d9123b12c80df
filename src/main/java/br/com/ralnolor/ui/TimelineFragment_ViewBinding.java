/*
 * Wires TimelineFragment's layout into the fragment, all inside the constructor: each view is
 * looked up by id and assigned straight to a target field, so those fields cannot be private. The
 * period spinner, both date fields and the apply and cancel buttons also get listeners that
 * forward to target methods. A lookup fails with an exception if the id is missing or the view has
 * the wrong type, and the quoted description names the field or method in that error. Once the
 * constructor returns, the fields and callbacks are live.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.ui.widget.CustomMaterialSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds on to each view that received a listener, next to the target fields it fills.
 */
public class TimelineFragment_ViewBinding implements Unbinder {
  /**
   * Each of these five references is assigned in the constructor right after its listener is
   * attached.
   */
  private View viewSpinnerPeriod;
  private View viewEditStartDate;
  private View viewEditEndDate;
  private View viewApplyFilter;
  private View viewCancel;

  public TimelineFragment_ViewBinding(final TimelineFragment target, View source) {
    // A required lookup never returns null; a missing id throws, and the quoted text names the
    // field in the message.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.vg_content, "field \'mContentLayout\'", ViewGroup.class);
    target.mFilterLayout = Utils.findRequiredViewAsType(source, R.id.vg_filter, "field \'mFilterLayout\'", ViewGroup.class);
    target.mChipsCategories = Utils.findRequiredViewAsType(source, R.id.chips_categories, "field \'mChipsCategories\'", ChipGroup.class);
    View view;
    // One lookup serves both the field and the selection callback, so its description mentions
    // both.
    view = Utils.findRequiredView(source, R.id.sp_periods, "field \'mSpinnerPeriod\' and method \'onFilterPeriodSelected\'");
    // castView checks the found view against CustomMaterialSpinner and throws with the field name
    // if it is not one.
    target.mSpinnerPeriod = Utils.castView(view, R.id.sp_periods, "field \'mSpinnerPeriod\'", CustomMaterialSpinner.class);
    viewSpinnerPeriod = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onFilterPeriodSelected();
      }

      // Losing the selection calls nothing on the target.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mInputStarDate = Utils.findRequiredViewAsType(source, R.id.til_start_date, "field \'mInputStarDate\'", TextInputLayout.class);
    // The start-date field is bound twice: as the EditText field and as the view whose click opens
    // the date handling in onStartDateClicked.
    view = Utils.findRequiredView(source, R.id.et_start_date, "field \'mEditStartDate\' and method \'onStartDateClicked\'");
    target.mEditStartDate = Utils.castView(view, R.id.et_start_date, "field \'mEditStartDate\'", EditText.class);
    viewEditStartDate = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not run
    // onStartDateClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDateClicked();
      }
    });
    target.mInputEndDate = Utils.findRequiredViewAsType(source, R.id.til_end_date, "field \'mInputEndDate\'", TextInputLayout.class);
    // Same pattern as the start date: one lookup fills mEditEndDate and routes its clicks to
    // onEndDateClicked.
    view = Utils.findRequiredView(source, R.id.et_end_date, "field \'mEditEndDate\' and method \'onEndDateClicked\'");
    target.mEditEndDate = Utils.castView(view, R.id.et_end_date, "field \'mEditEndDate\'", EditText.class);
    viewEditEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndDateClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.vg_empty_list, "field \'mEmptyLayout\'", ViewGroup.class);
    target.mRvTimeline = Utils.findRequiredViewAsType(source, R.id.rv_timeline, "field \'mRvTimeline\'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field \'mProgressBar\'", ProgressBar.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field \'mBottomBar\'", BottomAppBar.class);
    target.mFabRefueling = Utils.findRequiredViewAsType(source, R.id.fab_refueling, "field \'mFabRefueling\'", FloatingActionButton.class);
    target.mBottomDrawer = Utils.findRequiredViewAsType(source, R.id.bottom_drawer, "field \'mBottomDrawer\'", ViewGroup.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field \'mNavigationView\'", NavigationView.class);
    target.mScrimReveal = Utils.findRequiredViewAsType(source, R.id.scrim_reveal, "field \'mScrimReveal\'", ViewGroup.class);
    // The apply button has no target field; it is looked up only to forward its clicks to
    // onFilterApplied.
    view = Utils.findRequiredView(source, R.id.btn_apply_filter, "method \'onFilterApplied\'");
    viewApplyFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterApplied();
      }
    });
    // The cancel button likewise only forwards debounced clicks, here to onFilterCanceled.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method \'onFilterCanceled\'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterCanceled();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
