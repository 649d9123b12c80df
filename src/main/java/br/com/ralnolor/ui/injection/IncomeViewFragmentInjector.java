package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeViewFragment;

/**
 * The type argument here and in Factory must both stay IncomeViewFragment.
 */
public interface IncomeViewFragmentInjector extends g.a.b<IncomeViewFragment> {

    interface Factory extends g.a.b.a<IncomeViewFragment> {}
}
