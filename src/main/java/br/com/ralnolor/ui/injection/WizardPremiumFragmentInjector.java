package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardPremiumFragment;

/**
 * The type argument here and in Factory must both stay WizardPremiumFragment.
 */
public interface WizardPremiumFragmentInjector extends g.a.b<WizardPremiumFragment> {

    interface Factory extends g.a.b.a<WizardPremiumFragment> {}
}
