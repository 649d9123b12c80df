/*
 * Declares the Dagger Android injector for IncomeReportFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeReportFragment;

public interface IncomeReportFragmentInjector extends dagger.android.AndroidInjector<IncomeReportFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<IncomeReportFragment> {}
}
