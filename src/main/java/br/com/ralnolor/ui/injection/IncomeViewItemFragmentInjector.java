/*
 * Declares the Dagger Android injector for IncomeViewItemFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeViewItemFragment;

public interface IncomeViewItemFragmentInjector extends dagger.android.AndroidInjector<IncomeViewItemFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<IncomeViewItemFragment> {}
}
