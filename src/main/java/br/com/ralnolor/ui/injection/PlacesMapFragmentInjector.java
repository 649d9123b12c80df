package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.PlacesMapFragment;

/**
 * The type argument here and in Factory must both stay PlacesMapFragment.
 */
public interface PlacesMapFragmentInjector extends g.a.b<PlacesMapFragment> {

    interface Factory extends g.a.b.a<PlacesMapFragment> {}
}
