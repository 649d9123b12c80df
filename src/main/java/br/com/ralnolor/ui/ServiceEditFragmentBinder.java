/*
 * Supplies a ViewModelFactory to ServiceEditFragment by assigning it straight to that fragment's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ServiceEditFragmentBinder {
  public static void setCallback(ServiceEditFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
