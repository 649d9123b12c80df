/*
 * Fills the FlexCalculatorFragment's fields for the gas and ethanol price inputs, the result group
 * and text, and the autonomy text and slider. It also wires the calculate button to onCalculate
 * through a debounced listener. Binding is done entirely in the constructor.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the flex calculator's price fields, autonomy slider and result views, and wires the
 * calculate button to onCalculate.
 */
public class FlexCalculatorFragment_ViewBinding implements Unbinder {
    /**
     * The calculate button is kept here because only its click is bound, not a field.
     */
    private View viewCalculate;

    public FlexCalculatorFragment_ViewBinding(final FlexCalculatorFragment target, View source) {
        target.textInputGasPrice = Utils.findRequiredViewAsType(source, R.id.til_gas_price, "field 'textInputGasPrice'", TextInputLayout.class);
        target.textInputEthanolPrice = Utils.findRequiredViewAsType(source, R.id.til_ethanol_price, "field 'textInputEthanolPrice'", TextInputLayout.class);
        target.groupFlexResult = Utils.findRequiredViewAsType(source, R.id.vg_flex_result, "field 'groupFlexResult'", ViewGroup.class);
        target.textViewFlexResult = Utils.findRequiredViewAsType(source, R.id.tv_flex_result, "field 'textViewFlexResult'", TextView.class);
        target.textViewAutonomy = Utils.findRequiredViewAsType(source, R.id.tv_autonomy, "field 'textViewAutonomy'", TextView.class);
        target.sliderAutonomy = Utils.findRequiredViewAsType(source, R.id.sb_autonomy, "field 'sliderAutonomy'", SeekBar.class);
        // The description names only the method, since no field receives this view.
        viewCalculate = Utils.findRequiredView(source, R.id.btn_calculate, "method 'onCalculate'");
        viewCalculate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A debounced click runs the fragment's calculation.
                target.onCalculate();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
