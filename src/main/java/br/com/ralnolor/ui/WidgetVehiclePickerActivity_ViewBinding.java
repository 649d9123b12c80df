/*
 * Binds WidgetVehiclePickerActivity's six view fields by id from a source view and clears them
 * again on unbind. The constructor must run after the layout is in place, because every lookup is
 * required and fails if its view is missing or has the wrong type.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WidgetVehiclePickerActivity_ViewBinding implements Unbinder {

    private WidgetVehiclePickerActivity target;


    public WidgetVehiclePickerActivity_ViewBinding(WidgetVehiclePickerActivity target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mRootView'", ViewGroup.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.vg_empty_list, "field 'mEmptyLayout'", ViewGroup.class);
        target.mRvVehicles = Utils.findRequiredViewAsType(source, R.id.rv_vehicle_list, "field 'mRvVehicles'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // mScreenGuard is looked up without a type cast because the field is a plain View.
        target.mScreenGuard = Utils.findRequiredView(source, R.id.screen_guard, "field 'mScreenGuard'");
    }

    @Override
    public void unbind() {
        WidgetVehiclePickerActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mToolbar = null;
        target.mEmptyLayout = null;
        target.mRvVehicles = null;
        target.mProgressBar = null;
        target.mScreenGuard = null;
    }

}
