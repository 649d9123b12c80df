/*
 * Declares the Dagger Android injector for WizardPremiumFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardPremiumFragment;

public interface WizardPremiumFragmentInjector extends dagger.android.AndroidInjector<WizardPremiumFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<WizardPremiumFragment> {}
}
