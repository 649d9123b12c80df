/*
 * Stores the given view model factory in a MainActivity's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class MainActivityInjector {
  public static void setViewModelFactory(MainActivity instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
