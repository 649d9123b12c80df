package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.WizardLegacyImportFragment;

/**
 * The type argument here and in Factory must both stay WizardLegacyImportFragment.
 */
public interface WizardLegacyImportFragmentInjector extends g.a.b<WizardLegacyImportFragment> {

    interface Factory extends g.a.b.a<WizardLegacyImportFragment> {}
}
