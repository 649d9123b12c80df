/*
 * Assigns the given factory to a WidgetVehiclePickerActivity's viewModelFactory, which onCreate
 * then uses to build its VehiclesViewModel.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class WidgetVehiclePickerActivityInjector {
  public static void setViewModelFactory(WidgetVehiclePickerActivity instance,
      ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
