/*
 * Declares the Dagger Android injector for FlexCalculatorFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.FlexCalculatorFragment;

public interface FlexCalculatorFragmentInjector extends dagger.android.AndroidInjector<FlexCalculatorFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<FlexCalculatorFragment> {}
}
