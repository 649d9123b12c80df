/*
 * Binds the views of an expense edit screen onto an ExpenseEditFragment and routes clicks on some
 * of them to its methods. The constructor looks up each required view by id inside source, casts
 * it where a typed field is needed, and assigns it straight into the target's fields, so source
 * must already hold the inflated layout. Views that only need a click handler are kept in this
 * object's fields and given a debouncing listener that calls the matching target method. The date
 * and time pickers each have two triggers, the input layout and its inner edit text, and both open
 * the same picker.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Built with the fragment and its root view. All lookups and listener setup happen in the
 * constructor, and nothing is released later.
 */
public class ExpenseEditFragment_ViewBinding implements Unbinder {
    private View viewTilDate;
    private View viewTilTime;
    private View viewAddItem;
    private View viewAddPlace;
    private View viewEtDate;
    private View viewEtTime;
    private View viewAddReason;

    /**
     * If an id is missing from source, the ButterKnife lookup throws, so a layout without one of
     * these views fails here rather than leaving a null field.
     */
    public ExpenseEditFragment_ViewBinding(ExpenseEditFragment target, View source) {
        // The description string only appears in the error message when the lookup fails. The same
        // view serves both as the mTextInputDate field and as a click trigger.
        View dateView = Utils.findRequiredView(source, R.id.til_date, "field 'mTextInputDate' and method 'showDatePickerFragment'");
        target.mTextInputDate = Utils.castView(dateView, R.id.til_date, "field 'mTextInputDate'", TextInputLayout.class);
        this.viewTilDate = dateView;
        // DebouncingOnClickListener filters rapid repeat taps, so a double tap opens one picker
        // rather than two.
        viewTilDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDatePickerFragment();
            }
        });
        View timeView = Utils.findRequiredView(source, R.id.til_time, "field 'mTextInputTime' and method 'showTimePickerFragment'");
        target.mTextInputTime = Utils.castView(timeView, R.id.til_time, "field 'mTextInputTime'", TextInputLayout.class);
        this.viewTilTime = timeView;
        viewTilTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTimePickerFragment();
            }
        });
        // These views are only displayed: each is bound to a field with a type check and gets no
        // listener.
        target.mTextInputOdometer = Utils.findRequiredViewAsType(source, R.id.til_odometer, "field 'mTextInputOdometer'", TextInputLayout.class);
        target.mTextViewLastOdometer = Utils.findRequiredViewAsType(source, R.id.tv_last_odometer, "field 'mTextViewLastOdometer'", TextView.class);
        target.mProgressLastOdometer = Utils.findRequiredViewAsType(source, R.id.pb_last_odometer, "field 'mProgressLastOdometer'", ProgressBar.class);
        target.mRecyclerItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRecyclerItems'", RecyclerView.class);
        View addItemView = Utils.findRequiredView(source, R.id.tv_add_item, "field 'mButtonAddItem' and method 'onNewExpenseItem'");
        target.mButtonAddItem = Utils.castView(addItemView, R.id.tv_add_item, "field 'mButtonAddItem'", TextView.class);
        this.viewAddItem = addItemView;
        viewAddItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewExpenseItem();
            }
        });
        target.mSpinnerPlace = Utils.findRequiredViewAsType(source, R.id.sp_place, "field 'mSpinnerPlace'", Spinner.class);
        target.mSpinnerReason = Utils.findRequiredViewAsType(source, R.id.sp_reason, "field 'mSpinnerReason'", Spinner.class);
        target.mTextInputNotes = Utils.findRequiredViewAsType(source, R.id.til_notes, "field 'mTextInputNotes'", TextInputLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // Bound as a plain View with no cast, so any view type in the layout is accepted for this
        // field.
        target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");
        // Bound only for its click; the fragment keeps no field for this icon.
        this.viewAddPlace = Utils.findRequiredView(source, R.id.iv_add_place, "method 'addNewPlace'");
        viewAddPlace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addNewPlace();
            }
        });
        // The edit text inside til_date gets its own listener, so a tap on either the outer layout
        // or the text area opens the date picker.
        this.viewEtDate = Utils.findRequiredView(source, R.id.et_date, "method 'showDatePickerFragment'");
        viewEtDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDatePickerFragment();
            }
        });
        this.viewEtTime = Utils.findRequiredView(source, R.id.et_time, "method 'showTimePickerFragment'");
        viewEtTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTimePickerFragment();
            }
        });
        this.viewAddReason = Utils.findRequiredView(source, R.id.iv_add_reason, "method 'onNewReason'");
        viewAddReason.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewReason();
            }
        });
    }

    /**
     * Empty: the listeners stay attached and the target's fields keep their views after unbind is
     * called.
     */
    public void unbind() {
    }
}
