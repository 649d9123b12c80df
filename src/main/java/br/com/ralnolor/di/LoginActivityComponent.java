package br.com.ralnolor.di;

import br.com.ralnolor.ui.LoginActivity;

/**
 * Dagger-android injector for LoginActivity, with a nested factory interface that builds it.
 */
public interface LoginActivityComponent extends dagger.android.AndroidInjector<LoginActivity> {
    interface Builder extends dagger.android.AndroidInjector.Factory<LoginActivity> {
    }
}
