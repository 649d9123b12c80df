package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.CustomEntryEditFragment;

/**
 * The type argument here and in Factory must both stay CustomEntryEditFragment.
 */
public interface CustomEntryEditFragmentInjector extends g.a.b<CustomEntryEditFragment> {

    interface Factory extends g.a.b.a<CustomEntryEditFragment> {}
}
