package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeViewItemFragment;

/**
 * The type argument here and in Factory must both stay IncomeViewItemFragment.
 */
public interface IncomeViewItemFragmentInjector extends g.a.b<IncomeViewItemFragment> {

    interface Factory extends g.a.b.a<IncomeViewItemFragment> {}
}
