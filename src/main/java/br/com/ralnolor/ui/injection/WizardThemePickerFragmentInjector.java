package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardThemePickerFragment;

/**
 * The type argument here and in Factory must both stay WizardThemePickerFragment.
 */
public interface WizardThemePickerFragmentInjector extends g.a.b<WizardThemePickerFragment> {

    interface Factory extends g.a.b.a<WizardThemePickerFragment> {}
}
