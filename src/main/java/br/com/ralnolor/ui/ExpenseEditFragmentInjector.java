/*
 * Stores the given view model factory in an ExpenseReportFragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ExpenseEditFragmentInjector {
  public static void setViewModelFactory(ExpenseReportFragment instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
