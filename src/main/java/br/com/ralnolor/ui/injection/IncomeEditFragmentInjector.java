package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeEditFragment;

/**
 * The type argument here and in Factory must both stay IncomeEditFragment.
 */
public interface IncomeEditFragmentInjector extends g.a.b<IncomeEditFragment> {

    interface Factory extends g.a.b.a<IncomeEditFragment> {}
}
