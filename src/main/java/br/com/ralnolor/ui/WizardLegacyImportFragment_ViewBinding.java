/*
 * Binds the legacy-import fragment's two view groups and its action button, and forwards debounced
 * clicks on the button to onActionClick. The button view is kept in actionView so that unbind can
 * remove its click listener after clearing the target's fields.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WizardLegacyImportFragment_ViewBinding implements Unbinder {
  private WizardLegacyImportFragment target;

  private View actionView;

  public WizardLegacyImportFragment_ViewBinding(final WizardLegacyImportFragment target,
      View source) {
    this.target = target;

    View view;
    target.groupPreImport = Utils.findRequiredViewAsType(source, R.id.group_pre_legacy_import, "field 'groupPreImport'", ViewGroup.class);
    target.groupAfterImport = Utils.findRequiredViewAsType(source, R.id.group_after_legacy_import, "field 'groupAfterImport'", ViewGroup.class);
    // A single lookup feeds both btnAction and the click listener. castView then requires the view
    // to be a Button.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onActionClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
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
    WizardLegacyImportFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupPreImport = null;
    target.groupAfterImport = null;
    target.btnAction = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
