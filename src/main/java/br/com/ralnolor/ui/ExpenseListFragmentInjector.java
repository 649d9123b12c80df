/*
 * Stores the given view model factory in a GeneralReportFragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ExpenseListFragmentInjector {
  public static void setViewModelFactory(GeneralReportFragment instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
