package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingEditFragment;

/**
 * The type argument here and in Factory must both stay RefuelingEditFragment.
 */
public interface RefuelingEditFragmentInjector extends g.a.b<RefuelingEditFragment> {

    interface Factory extends g.a.b.a<RefuelingEditFragment> {}
}
