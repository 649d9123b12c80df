package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingListFragment;

/**
 * The type argument here and in Factory must both stay RefuelingListFragment.
 */
public interface RefuelingListFragmentInjector extends g.a.b<RefuelingListFragment> {

    interface Factory extends g.a.b.a<RefuelingListFragment> {}
}
