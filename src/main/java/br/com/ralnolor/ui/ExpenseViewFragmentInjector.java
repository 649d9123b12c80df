/*
 * Stores the given view model factory in an IncomeReportFragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ExpenseViewFragmentInjector {
  public static void setViewModelFactory(IncomeReportFragment instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
