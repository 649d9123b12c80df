package br.com.ralnolor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner of the timeline period filter and of the report chart pickers. The screens use only
 * what a spinner already offers (entries, selection and the selection listener); the layout
 * inflater builds it through the (Context, AttributeSet) constructor.
 */
public class CustomMaterialSpinner extends AppCompatSpinner {

    public CustomMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
