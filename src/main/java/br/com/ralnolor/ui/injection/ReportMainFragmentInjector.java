package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReportMainFragment;

/**
 * The type argument here and in Factory must both stay ReportMainFragment.
 */
public interface ReportMainFragmentInjector extends g.a.b<ReportMainFragment> {

    interface Factory extends g.a.b.a<ReportMainFragment> {}
}
