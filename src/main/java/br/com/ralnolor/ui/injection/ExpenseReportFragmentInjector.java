package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseReportFragment;

/**
 * The type argument here and in Factory must both stay ExpenseReportFragment.
 */
public interface ExpenseReportFragmentInjector extends g.a.b<ExpenseReportFragment> {

    interface Factory extends g.a.b.a<ExpenseReportFragment> {}
}
