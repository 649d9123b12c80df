/*
 * Writes two dependencies into a VehicleListFragment: a LegacyImportUseCase goes into its
 * userSession field, and a view model factory goes into its viewModelFactory field.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.usecase.LegacyImportUseCase;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

public final class VehicleListFragmentInjector {
  public static void setVehicleRepository(VehicleListFragment instance,
      LegacyImportUseCase vehicleRepository) {
    instance.userSession = vehicleRepository;
  }

  public static void setViewModelFactory(VehicleListFragment instance, ViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
