package br.com.ralnolor.di;

import br.com.ralnolor.widget.MainWidget;

/**
 * Dagger-android injector for MainWidget, created through the nested Builder factory interface.
 */
public interface MainWidgetComponent extends dagger.android.AndroidInjector<MainWidget> {
    public interface Builder extends dagger.android.AndroidInjector.Factory<MainWidget> {
    }
}
