/*
 * Declares the Dagger Android injector for ServiceReportFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceReportFragment;

public interface ServiceReportFragmentInjector extends dagger.android.AndroidInjector<ServiceReportFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ServiceReportFragment> {}
}
