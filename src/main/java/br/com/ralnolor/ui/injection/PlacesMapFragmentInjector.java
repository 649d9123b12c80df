/*
 * Declares the Dagger Android injector for PlacesMapFragment; its Factory creates one per fragment
 * instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.PlacesMapFragment;

public interface PlacesMapFragmentInjector extends dagger.android.AndroidInjector<PlacesMapFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<PlacesMapFragment> {}
}
