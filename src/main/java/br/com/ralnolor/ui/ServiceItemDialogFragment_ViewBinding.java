/*
 * Wires a ServiceItemDialogFragment to its inflated view: the service-type spinner and the price
 * input layout are found by id and set on the fragment's fields, and clicks on the add icon call
 * onNewServiceType. A missing id or a view of the wrong type makes the constructor throw, naming
 * the field or method.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.Spinner;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class ServiceItemDialogFragment_ViewBinding implements Unbinder {
    private View viewAdd;

    public ServiceItemDialogFragment_ViewBinding(ServiceItemDialogFragment target, View source) {
        target.mSpinnerServiceType = Utils.findRequiredViewAsType(source, R.id.sp_item_type, "field 'mSpinnerServiceType'", Spinner.class);
        target.mTextInputPrice = Utils.findRequiredViewAsType(source, R.id.til_price, "field 'mTextInputPrice'", TextInputLayout.class);
        this.viewAdd = Utils.findRequiredView(source, R.id.iv_add, "method 'onNewServiceType'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap calls onNewServiceType once.
        viewAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewServiceType();
            }
        });
    }

    public void unbind() {
    }
}
