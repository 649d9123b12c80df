/*
 * Stores the given view model factory in a RefuelingListFragment's viewModelFactory field, and
 * does nothing else.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class RefuelingListFragmentInjector {
  public static void setViewModelFactory(RefuelingListFragment instance,
      ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
