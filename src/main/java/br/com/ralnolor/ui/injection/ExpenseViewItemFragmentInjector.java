package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseViewItemFragment;

/**
 * The type argument here and in Factory must both stay ExpenseViewItemFragment.
 */
public interface ExpenseViewItemFragmentInjector extends g.a.b<ExpenseViewItemFragment> {

    interface Factory extends g.a.b.a<ExpenseViewItemFragment> {}
}
