package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.FuelTankReader;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import g.b.d_2;

import k.a.a;

/**
 * VehiclesViewModel starts loading vehicles in its constructor, so each get() triggers a fresh
 * vehicle load as well as creating a new instance.
 */
public final class VehiclesViewModelFactory implements d_2<VehiclesViewModel> {
  private final a<VehiclePictureUseCase> repositoryProvider;

  private final a<FuelTankReader> vehicleServiceProvider;

  public VehiclesViewModelFactory(
      a<VehiclePictureUseCase> repositoryProvider,
      a<FuelTankReader> vehicleServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
  }

  @Override
  public VehiclesViewModel get() {
    return newInstance(repositoryProvider.get(), vehicleServiceProvider.get());
  }

  public static VehiclesViewModelFactory create(a<VehiclePictureUseCase> repositoryProvider,
      a<FuelTankReader> vehicleServiceProvider) {
    return new VehiclesViewModelFactory(repositoryProvider, vehicleServiceProvider);
  }

  public static VehiclesViewModel newInstance(VehiclePictureUseCase repository, FuelTankReader vehicleService) {
    return new VehiclesViewModel(repository, vehicleService);
  }
}
