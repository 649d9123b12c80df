/*
 * Binds WizardActivity's pager, page indicator and skip text view, and routes clicks on the skip
 * view to onSkipOrFinish. The skip view is kept in skipView so that unbind can remove its listener
 * after clearing the target's fields.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cuberto.liquid_swipe.LiquidPager;
import com.rd.PageIndicatorView;

public final class WizardActivity_ViewBinding implements Unbinder {
  private WizardActivity target;

  private View skipView;

  public WizardActivity_ViewBinding(final WizardActivity target, View source) {
    this.target = target;

    View view;
    target.pagerWizard = Utils.findRequiredViewAsType(source, R.id.pager_wizard, "field 'pagerWizard'", LiquidPager.class);
    target.pivWizard = Utils.findRequiredViewAsType(source, R.id.piv_wizard, "field 'pivWizard'", PageIndicatorView.class);
    // One lookup serves both the tvSkip field and the click handler. castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipOrFinish'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    skipView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // doesn't call onSkipOrFinish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipOrFinish();
      }
    });
  }

  @Override
  public void unbind() {
    WizardActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerWizard = null;
    target.pivWizard = null;
    target.tvSkip = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
