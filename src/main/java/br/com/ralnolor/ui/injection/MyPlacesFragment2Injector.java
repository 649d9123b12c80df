/*
 * Declares the Dagger Android injector for MyPlacesFragment2; its Factory creates one per fragment
 * instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.MyPlacesFragment2;

public interface MyPlacesFragment2Injector extends dagger.android.AndroidInjector<MyPlacesFragment2> {

    interface Factory extends dagger.android.AndroidInjector.Factory<MyPlacesFragment2> {}
}
