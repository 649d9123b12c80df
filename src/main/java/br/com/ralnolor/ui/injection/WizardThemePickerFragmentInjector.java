/*
 * Declares the Dagger Android injector for WizardThemePickerFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardThemePickerFragment;

public interface WizardThemePickerFragmentInjector extends dagger.android.AndroidInjector<WizardThemePickerFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<WizardThemePickerFragment> {}
}
