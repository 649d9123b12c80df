/*
 * Declares the Dagger Android injector for IncomeEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.IncomeEditFragment;

public interface IncomeEditFragmentInjector extends dagger.android.AndroidInjector<IncomeEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<IncomeEditFragment> {}
}
