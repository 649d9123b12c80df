/*
 * Binds the dialog's light and dark theme radio buttons and sends each checked-state change of
 * either one to onThemeSelected, passing the button that changed. Each button is held in its own
 * field so that unbind can detach its listener after the target's fields are nulled.
 */
package br.com.ralnolor.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class WizardChooseThemeDialogFragment_ViewBinding implements Unbinder {
  private WizardChooseThemeDialogFragment target;

  private View lightThemeView;

  private View darkThemeView;

  public WizardChooseThemeDialogFragment_ViewBinding(
      final WizardChooseThemeDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rb_theme_light, "field 'rbThemeLight' and method 'onThemeSelected'");
    target.rbThemeLight = Utils.castView(view, R.id.rb_theme_light, "field 'rbThemeLight'", RadioButton.class);
    lightThemeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state p1 is not passed on, so onThemeSelected runs on every change of
        // this button. castParam hands the button over as a RadioButton.
        target.onThemeSelected(Utils.castParam(p0, "onCheckedChanged", 0, "onThemeSelected", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_theme_dark, "field 'rbThemeDark' and method 'onThemeSelected'");
    target.rbThemeDark = Utils.castView(view, R.id.rb_theme_dark, "field 'rbThemeDark'", RadioButton.class);
    darkThemeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Uses the same routing as the light button, so the handler must tell the two apart by the
        // button it receives.
        target.onThemeSelected(Utils.castParam(p0, "onCheckedChanged", 0, "onThemeSelected", 0, RadioButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    WizardChooseThemeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.rbThemeLight = null;
    target.rbThemeDark = null;

    ((CompoundButton) lightThemeView).setOnCheckedChangeListener(null);
    lightThemeView = null;
    ((CompoundButton) darkThemeView).setOnCheckedChangeListener(null);
    darkThemeView = null;
  }
}
