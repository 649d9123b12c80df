package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseEditFragment;

/**
 * The type argument here and in Factory must both stay ExpenseEditFragment.
 */
public interface ExpenseEditFragmentInjector extends g.a.b<ExpenseEditFragment> {

    interface Factory extends g.a.b.a<ExpenseEditFragment> {}
}
