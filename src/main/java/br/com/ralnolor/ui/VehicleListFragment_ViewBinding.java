/*
 * Looks up the vehicle list screen's empty layout, grid, two floating buttons and progress bar in
 * the source view, and stores them in the fragment's fields. Both buttons also get click listeners
 * that call the fragment's addNewVehicle and onImportData.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class VehicleListFragment_ViewBinding implements Unbinder {
  private View viewFabAddVehicle;

  private View viewFabImportData;

  /**
   * Throws as soon as any of the five ids is missing from source or has the wrong view type.
   */
  public VehicleListFragment_ViewBinding(final VehicleListFragment target, View source) {
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.vg_empty_list, "field 'mEmptyLayout'", ViewGroup.class);
    target.mRvVehicles = Utils.findRequiredViewAsType(source, R.id.rv_vehicle_list, "field 'mRvVehicles'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab_add_vehicle, "field 'mFabAddVehicle' and method 'addNewVehicle'");
    target.mFabAddVehicle = Utils.castView(view, R.id.fab_add_vehicle, "field 'mFabAddVehicle'", FloatingActionButton.class);
    viewFabAddVehicle = view;
    // A DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap calls addNewVehicle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addNewVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_import_data, "field 'mFabImportData' and method 'onImportData'");
    target.mFabImportData = Utils.castView(view, R.id.fab_import_data, "field 'mFabImportData'", FloatingActionButton.class);
    viewFabImportData = view;
    // Uses the same debouncing, so a double tap on the import button opens the wizard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImportData();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
