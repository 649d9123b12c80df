package br.com.ralnolor.di;

import br.com.ralnolor.ui.WizardActivity;

/**
 * Dagger-android injector for WizardActivity, whose nested Builder is the factory that produces
 * it.
 */
public interface WizardActivityComponent extends dagger.android.AndroidInjector<WizardActivity> {
    public interface Builder extends dagger.android.AndroidInjector.Factory<WizardActivity> {
    }
}
