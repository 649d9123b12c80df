/*
 * Supplies a ViewModelFactory to PremiumActivity by assigning it straight to that activity's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class PremiumActivityBinder {
  public static void setCallback(PremiumActivity v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
