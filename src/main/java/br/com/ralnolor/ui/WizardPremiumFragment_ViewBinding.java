/*
 * Binds no fields of WizardPremiumFragment. It only forwards debounced clicks on the required
 * action button to onActionClick and removes that listener on unbind.
 */
package br.com.ralnolor.ui;

import android.view.View;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WizardPremiumFragment_ViewBinding implements Unbinder {
  private WizardPremiumFragment target;

  private View actionView;

  public WizardPremiumFragment_ViewBinding(final WizardPremiumFragment target, View source) {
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
    // Unbind works once: it nulls target, so a second call throws before reaching actionView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
