/*
 * Supplies a ViewModelFactory to ExpenseViewFragment by assigning it straight to that fragment's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ExpenseViewFragmentBinder {
  public static void setCallback(ExpenseViewFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
