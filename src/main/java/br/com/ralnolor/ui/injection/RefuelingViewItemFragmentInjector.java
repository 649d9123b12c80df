package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingViewItemFragment;

/**
 * The type argument here and in Factory must both stay RefuelingViewItemFragment.
 */
public interface RefuelingViewItemFragmentInjector extends g.a.b<RefuelingViewItemFragment> {

    interface Factory extends g.a.b.a<RefuelingViewItemFragment> {}
}
