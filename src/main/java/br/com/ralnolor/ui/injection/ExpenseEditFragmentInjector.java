/*
 * Declares the Dagger Android injector for ExpenseEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseEditFragment;

public interface ExpenseEditFragmentInjector extends dagger.android.AndroidInjector<ExpenseEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ExpenseEditFragment> {}
}
