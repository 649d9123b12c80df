/*
 * Binds CustomEntryEditFragment's views from its inflated layout. The constructor assigns each
 * field on the target directly, so the fragment's fields must be non-private and named as shown.
 * Each lookup is required, and a missing id or a wrong view type fails with the quoted
 * description.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public final class CustomEntryEditFragment_ViewBinding implements Unbinder {
    public CustomEntryEditFragment_ViewBinding(CustomEntryEditFragment target, View source) {
        target.textInputName = Utils.findRequiredViewAsType(source, R.id.til_entry_name,
                "field 'textInputName'", TextInputLayout.class);
        target.editTextEntryName = Utils.findRequiredViewAsType(source, R.id.et_entry_name,
                "field 'editTextEntryName'", EditText.class);
        target.imageFuelType = Utils.findRequiredViewAsType(source, R.id.iv_fuel_type,
                "field 'imageFuelType'", ImageView.class);
        // The fuel-type row spans four bindings: an icon, the input layout, its
        // AutoCompleteTextView and a constraint Group. The fragment can show or hide the whole row
        // at once through the group.
        target.textInputFuelType = Utils.findRequiredViewAsType(source, R.id.til_fuel_type,
                "field 'textInputFuelType'",
                TextInputLayout.class);
        target.editTextFuelType = Utils.findRequiredViewAsType(source, R.id.et_fuel_type,
                "field 'editTextFuelType'",
                AutoCompleteTextView.class);
        target.groupFuelType = Utils.findRequiredViewAsType(source, R.id.group_fuel_type,
                "field 'groupFuelType'", Group.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'progressBar'", ProgressBar.class);
        // Only the screen guard is bound as a plain View with no type cast, so any view type with
        // this id is accepted.
        target.screenGuard = Utils.findRequiredView(source, R.id.screen_guard,
                "field 'screenGuard'");
    }

    @Override
    public void unbind() {
    }
}
