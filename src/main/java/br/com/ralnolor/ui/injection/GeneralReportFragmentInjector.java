/*
 * Declares the Dagger Android injector for GeneralReportFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.GeneralReportFragment;

public interface GeneralReportFragmentInjector extends dagger.android.AndroidInjector<GeneralReportFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<GeneralReportFragment> {}
}
