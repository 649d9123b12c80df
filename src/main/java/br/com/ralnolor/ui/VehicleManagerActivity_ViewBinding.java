/*
 * Binds the activity's toolbar field to the view with id toolbar in source. A missing view, or one
 * that is not a Toolbar, fails at binding time.
 */
package br.com.ralnolor.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class VehicleManagerActivity_ViewBinding implements Unbinder {
  public VehicleManagerActivity_ViewBinding(VehicleManagerActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
