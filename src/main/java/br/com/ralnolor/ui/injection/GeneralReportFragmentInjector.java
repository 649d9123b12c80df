package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.GeneralReportFragment;

/**
 * The type argument here and in Factory must both stay GeneralReportFragment.
 */
public interface GeneralReportFragmentInjector extends g.a.b<GeneralReportFragment> {

    interface Factory extends g.a.b.a<GeneralReportFragment> {}
}
