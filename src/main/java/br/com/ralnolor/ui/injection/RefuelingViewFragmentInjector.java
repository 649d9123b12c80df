package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingViewFragment;

/**
 * The type argument here and in Factory must both stay RefuelingViewFragment.
 */
public interface RefuelingViewFragmentInjector extends g.a.b<RefuelingViewFragment> {

    interface Factory extends g.a.b.a<RefuelingViewFragment> {}
}
