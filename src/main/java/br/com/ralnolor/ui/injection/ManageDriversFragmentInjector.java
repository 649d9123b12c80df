package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ManageDriversFragment;

/**
 * The type argument here and in Factory must both stay ManageDriversFragment.
 */
public interface ManageDriversFragmentInjector extends g.a.b<ManageDriversFragment> {

    interface Factory extends g.a.b.a<ManageDriversFragment> {}
}
