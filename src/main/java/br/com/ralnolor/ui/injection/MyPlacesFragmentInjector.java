package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.MyPlacesFragment;

/**
 * The type argument here and in Factory must both stay MyPlacesFragment.
 */
public interface MyPlacesFragmentInjector extends g.a.b<MyPlacesFragment> {

    interface Factory extends g.a.b.a<MyPlacesFragment> {}
}
