package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeReportFragment;

/**
 * The type argument here and in Factory must both stay IncomeReportFragment.
 */
public interface IncomeReportFragmentInjector extends g.a.b<IncomeReportFragment> {

    interface Factory extends g.a.b.a<IncomeReportFragment> {}
}
