/*
 * Declares the Dagger Android injector for ReportMainFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReportMainFragment;

public interface ReportMainFragmentInjector extends dagger.android.AndroidInjector<ReportMainFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ReportMainFragment> {}
}
