/*
 * Declares the Dagger Android injector for ExpenseReportFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseReportFragment;

public interface ExpenseReportFragmentInjector extends dagger.android.AndroidInjector<ExpenseReportFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ExpenseReportFragment> {}
}
