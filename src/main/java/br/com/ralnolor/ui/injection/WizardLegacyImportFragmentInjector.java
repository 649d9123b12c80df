/*
 * Declares the Dagger Android injector for WizardLegacyImportFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardLegacyImportFragment;

public interface WizardLegacyImportFragmentInjector extends dagger.android.AndroidInjector<WizardLegacyImportFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<WizardLegacyImportFragment> {}
}
