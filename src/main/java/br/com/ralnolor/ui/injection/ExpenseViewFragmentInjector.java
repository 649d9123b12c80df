/*
 * Declares the Dagger Android injector for ExpenseViewFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseViewFragment;

public interface ExpenseViewFragmentInjector extends dagger.android.AndroidInjector<ExpenseViewFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ExpenseViewFragment> {}
}
