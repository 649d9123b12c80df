package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.FlexCalculatorFragment;

/**
 * The type argument here and in Factory must both stay FlexCalculatorFragment.
 */
public interface FlexCalculatorFragmentInjector extends g.a.b<FlexCalculatorFragment> {

    interface Factory extends g.a.b.a<FlexCalculatorFragment> {}
}
