/*
 * Supplies a ViewModelFactory to CustomEntryEditFragment by assigning it straight to that
 * fragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class CustomEntryEditFragmentBinder {
  public static void setCallback(CustomEntryEditFragment v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
