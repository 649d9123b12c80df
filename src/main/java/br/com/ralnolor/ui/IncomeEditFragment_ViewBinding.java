/*
 * Connects the income form's views to an IncomeEditFragment and wires its actions. The fee spinner
 * reports the chosen position to onFeeSelected. The date and time fields open their pickers, and
 * the two add icons request a new income type or place. unbind undoes this in reverse, clearing
 * every field and removing every listener. A second unbind throws.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the income form's fields, wires the date, time and add icons to their click handlers and
 * the fee spinner to onFeeSelected.
 */
public class IncomeEditFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Clearing it is how a repeated unbind is detected.
     */
    private IncomeEditFragment target;

    /**
     * These views hold listeners, so unbind keeps references to them in order to detach those
     * listeners.
     */
    private View viewDate;
    private View viewTime;
    private View viewAddIncome;
    private View viewAddPlace;
    private View viewFee;

    public IncomeEditFragment_ViewBinding(final IncomeEditFragment target, View source) {
        this.target = target;

        // Reused as a temporary for views that serve both a field and a listener.
        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.progressLastOdometer = Utils.findRequiredViewAsType(source, R.id.pb_last_odometer, "field 'progressLastOdometer'", ProgressBar.class);
        target.screenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'screenGuard'");
        // One lookup gives both the spinnerFee field and the view that receives the selection
        // listener.
        view = Utils.findRequiredView(source, R.id.sp_fee, "field 'spinnerFee' and method 'onFeeSelected'");
        target.spinnerFee = Utils.castView(view, R.id.sp_fee, "field 'spinnerFee'", Spinner.class);
        viewFee = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on. The platform can also call this for the
                // spinner's first selection, not only when the user picks.
                target.onFeeSelected(position);
            }

            // Clearing the selection is ignored, so the last fee stays in effect.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.spinnerIncomeType = Utils.findRequiredViewAsType(source, R.id.sp_income_type, "field 'spinnerIncomeType'", Spinner.class);
        target.spinnerPlace = Utils.findRequiredViewAsType(source, R.id.sp_place, "field 'spinnerPlace'", Spinner.class);
        target.textInputCustomFee = Utils.findRequiredViewAsType(source, R.id.til_custom_fee, "field 'textInputCustomFee'", TextInputLayout.class);
        target.textInputDate = Utils.findRequiredViewAsType(source, R.id.til_date, "field 'textInputDate'", TextInputLayout.class);
        target.textInputNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'textInputNotes'", TextInputLayout.class);
        target.textInputOdometer = Utils.findRequiredViewAsType(source, R.id.til_odometer, "field 'textInputOdometer'", TextInputLayout.class);
        target.textInputTime = Utils.findRequiredViewAsType(source, R.id.til_time, "field 'textInputTime'", TextInputLayout.class);
        target.textInputValue = Utils.findRequiredViewAsType(source, R.id.til_value, "field 'textInputValue'", TextInputLayout.class);
        target.textViewLastOdometer = Utils.findRequiredViewAsType(source, R.id.tv_last_odometer, "field 'textViewLastOdometer'", TextView.class);
        // The date field opens a picker on click instead of taking typed input.
        viewDate = Utils.findRequiredView(source, R.id.et_date, "method 'showDatePickerFragment'");
        viewDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDatePickerFragment();
            }
        });
        // The time field opens a picker the same way.
        viewTime = Utils.findRequiredView(source, R.id.et_time, "method 'showTimePickerFragment'");
        viewTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTimePickerFragment();
            }
        });
        // The add icon next to the income types asks the fragment to create a new type.
        viewAddIncome = Utils.findRequiredView(source, R.id.iv_add_income_type, "method 'addNewIncomeType'");
        viewAddIncome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewIncomeType();
            }
        });
        // The add icon next to the places asks the fragment to create a new place.
        viewAddPlace = Utils.findRequiredView(source, R.id.iv_add_place, "method 'addNewPlace'");
        viewAddPlace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewPlace();
            }
        });
    }

    @Override
    public void unbind() {
        IncomeEditFragment target = this.target;
        // Unbinding twice is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the fragment stops holding views it no longer shows.
        target.progressBar = null;
        target.progressLastOdometer = null;
        target.screenGuard = null;
        target.spinnerFee = null;
        target.spinnerIncomeType = null;
        target.spinnerPlace = null;
        target.textInputCustomFee = null;
        target.textInputDate = null;
        target.textInputNotes = null;
        target.textInputOdometer = null;
        target.textInputTime = null;
        target.textInputValue = null;
        target.textViewLastOdometer = null;

        ((AdapterView<?>) viewFee).setOnItemSelectedListener(null);
        // Each listener is removed before its view reference is dropped, so the views cannot call
        // back into the cleared fragment.
        viewFee = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewAddIncome.setOnClickListener(null);
        viewAddIncome = null;
        viewAddPlace.setOnClickListener(null);
        viewAddPlace = null;
    }
}
