/*
 * Stores the given view model factory in an IncomeViewItemFragment's viewModelFactory field, and
 * does nothing else.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class IncomeViewItemFragmentInjector {
  public static void setViewModelFactory(IncomeViewItemFragment instance,
      ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
