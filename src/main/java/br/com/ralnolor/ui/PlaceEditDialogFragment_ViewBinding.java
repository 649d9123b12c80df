/*
 * Binds PlaceEditDialogFragment's place-name EditText from the dialog view by id. The view must
 * exist and be an EditText, and unbind does nothing.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.EditText;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class PlaceEditDialogFragment_ViewBinding implements Unbinder {
    public PlaceEditDialogFragment_ViewBinding(PlaceEditDialogFragment target, View view) {
        target.mTextPlaceName = Utils.findRequiredViewAsType(view, R.id.et_place_name, "field 'mTextPlaceName'", EditText.class);
    }

    @Override
    public void unbind() {
    }
}
