/*
 * Declares the Dagger Android injector for IncomeViewFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeViewFragment;

public interface IncomeViewFragmentInjector extends dagger.android.AndroidInjector<IncomeViewFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<IncomeViewFragment> {}
}
