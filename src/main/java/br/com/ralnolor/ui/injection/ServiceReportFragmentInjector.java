package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceReportFragment;

/**
 * The type argument here and in Factory must both stay ServiceReportFragment.
 */
public interface ServiceReportFragmentInjector extends g.a.b<ServiceReportFragment> {

    interface Factory extends g.a.b.a<ServiceReportFragment> {}
}
