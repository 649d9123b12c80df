/*
 * Forwards debounced clicks on WizardThemePickerFragment's required action button to its
 * onActionClick. It binds no fields and removes the listener on unbind.
 */
package br.com.ralnolor.ui;

import android.view.View;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WizardThemePickerFragment_ViewBinding implements Unbinder {
  private WizardThemePickerFragment target;

  private View actionView;

  public WizardThemePickerFragment_ViewBinding(final WizardThemePickerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onActionClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target marks the binding as cleared, so a second unbind throws instead of reaching
    // actionView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
