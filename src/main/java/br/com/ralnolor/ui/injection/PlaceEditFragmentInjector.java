package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.PlaceEditFragment;

/**
 * The type argument here and in Factory must both stay PlaceEditFragment.
 */
public interface PlaceEditFragmentInjector extends g.a.b<PlaceEditFragment> {

    interface Factory extends g.a.b.a<PlaceEditFragment> {}
}
