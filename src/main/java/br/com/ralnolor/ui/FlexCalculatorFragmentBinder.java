/*
 * Supplies a ViewModelFactory to FlexCalculatorFragment by assigning it straight to that
 * fragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class FlexCalculatorFragmentBinder {
  public static void setCallback(FlexCalculatorFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
