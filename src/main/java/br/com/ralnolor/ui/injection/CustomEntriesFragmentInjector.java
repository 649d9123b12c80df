package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.CustomEntriesFragment;

/**
 * The type argument here and in Factory must both stay CustomEntriesFragment.
 */
public interface CustomEntriesFragmentInjector extends g.a.b<CustomEntriesFragment> {

    interface Factory extends g.a.b.a<CustomEntriesFragment> {}
}
