/*
 * Creates VehiclesViewModel instances for dagger from a VehiclePictureUseCase provider and a
 * FuelTankReader provider, both read again on each get().
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.FuelTankReader;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehiclesViewModelFactory implements Factory<VehiclesViewModel> {
  private final Provider<VehiclePictureUseCase> repositoryProvider;

  private final Provider<FuelTankReader> vehicleServiceProvider;

  public VehiclesViewModelFactory(
      Provider<VehiclePictureUseCase> repositoryProvider,
      Provider<FuelTankReader> vehicleServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
  }

  @Override
  public VehiclesViewModel get() {
    // Each new view model starts loading vehicles in its constructor, so every get() also starts
    // that request.
    return newInstance(repositoryProvider.get(), vehicleServiceProvider.get());
  }

  public static VehiclesViewModelFactory create(Provider<VehiclePictureUseCase> repositoryProvider,
      Provider<FuelTankReader> vehicleServiceProvider) {
    return new VehiclesViewModelFactory(repositoryProvider, vehicleServiceProvider);
  }

  /**
   * The VehiclesViewModel constructor is package-private, so this factory must sit in the same
   * package, and the argument order matches that constructor.
   */
  public static VehiclesViewModel newInstance(VehiclePictureUseCase repository, FuelTankReader vehicleService) {
    return new VehiclesViewModel(repository, vehicleService);
  }
}
