package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseViewFragment;

/**
 * The type argument here and in Factory must both stay ExpenseViewFragment.
 */
public interface ExpenseViewFragmentInjector extends g.a.b<ExpenseViewFragment> {

    interface Factory extends g.a.b.a<ExpenseViewFragment> {}
}
