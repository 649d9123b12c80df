package br.com.ralnolor.di;

import br.com.ralnolor.ui.MainActivity;

/**
 * Dagger-android injector for MainActivity; its Builder is the factory that creates it.
 */
public interface MainActivityComponent extends dagger.android.AndroidInjector<MainActivity> {
    public interface Builder extends dagger.android.AndroidInjector.Factory<MainActivity> {
    }
}
