/*
 * Supplies a ViewModelFactory to ExpenseEditFragment by assigning it straight to that fragment's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ExpenseEditFragmentBinder {
  public static void setCallback(ExpenseEditFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
