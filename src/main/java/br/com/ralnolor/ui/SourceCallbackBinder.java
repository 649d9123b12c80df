/*
 * Supplies a ViewModelFactory to MyPlacesFragment2 by assigning it straight to that fragment's
 * viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class SourceCallbackBinder {
  public static void setCallback(MyPlacesFragment2 v, ViewModelFactory callback) {
    v.viewModelFactory = callback;
  }
}
