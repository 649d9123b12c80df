/*
 * Supplies a ViewModelFactory to ServiceReportFragment by assigning it straight to that fragment's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class DetailCallbackBinder {
  public static void setCallback(ServiceReportFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
