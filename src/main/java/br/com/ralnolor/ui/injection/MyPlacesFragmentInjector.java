/*
 * Declares the Dagger Android injector for MyPlacesFragment; its Factory creates one per fragment
 * instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.MyPlacesFragment;

public interface MyPlacesFragmentInjector extends dagger.android.AndroidInjector<MyPlacesFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<MyPlacesFragment> {}
}
