/*
 * Stores the given view model factory in a MyPlacesFragment's viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class ReminderListFragmentInjector {
  public static void setViewModelFactory(MyPlacesFragment instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
