package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.MyPlacesFragment2;

/**
 * The type argument here and in Factory must both stay MyPlacesFragment2.
 */
public interface MyPlacesFragment2Injector extends g.a.b<MyPlacesFragment2> {

    interface Factory extends g.a.b.a<MyPlacesFragment2> {}
}
