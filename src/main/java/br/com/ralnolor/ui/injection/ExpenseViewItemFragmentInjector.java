/*
 * Declares the Dagger Android injector for ExpenseViewItemFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ExpenseViewItemFragment;

public interface ExpenseViewItemFragmentInjector extends dagger.android.AndroidInjector<ExpenseViewItemFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ExpenseViewItemFragment> {}
}
