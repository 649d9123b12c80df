package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReportRefuelingFragment;

/**
 * The type argument here and in Factory must both stay ReportRefuelingFragment.
 */
public interface ReportRefuelingFragmentInjector extends g.a.b<ReportRefuelingFragment> {

    interface Factory extends g.a.b.a<ReportRefuelingFragment> {}
}
