package br.com.ralnolor.di;

import br.com.ralnolor.RalnolorApplication;

/**
 * Application-level component; its Builder is abstract and targets RalnolorApplication.
 */
public interface AppComponent extends dagger.android.AndroidInjector<RalnolorApplication> {
    abstract class Builder implements dagger.android.AndroidInjector.Factory<RalnolorApplication> {
    }
}
