package br.com.ralnolor.di;

import br.com.ralnolor.ui.PremiumActivity;

/**
 * Dagger-android injector for PremiumActivity, built by the nested factory interface Builder.
 */
public interface PremiumActivityComponent extends dagger.android.AndroidInjector<PremiumActivity> {
    interface Builder extends dagger.android.AndroidInjector.Factory<PremiumActivity> {
    }
}
