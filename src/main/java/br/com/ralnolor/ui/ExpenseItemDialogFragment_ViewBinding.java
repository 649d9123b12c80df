/*
 * Binds the expense item dialog's type spinner and price input to its fields and routes taps on
 * the add icon to onNewExpenseType, all inside the constructor.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.Spinner;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class ExpenseItemDialogFragment_ViewBinding implements Unbinder {
    private View viewAdd;

    /**
     * Each lookup throws if its id is absent from source, so the dialog layout must contain all
     * three views.
     */
    public ExpenseItemDialogFragment_ViewBinding(ExpenseItemDialogFragment target, View source) {
        target.mSpinnerExpenseType = Utils.findRequiredViewAsType(source, R.id.sp_item_type, "field 'mSpinnerExpenseType'", Spinner.class);
        target.mTextInputPrice = Utils.findRequiredViewAsType(source, R.id.til_price, "field 'mTextInputPrice'", TextInputLayout.class);
        // The add icon is bound only for its click and calls onNewExpenseType, which acts only when
        // a listener is set.
        this.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "method 'onNewExpenseType'");
        viewAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewExpenseType();
            }
        });
    }

    /**
     * Empty, so the fields and the click listener remain set after unbinding.
     */
    public void unbind() {
    }
}
