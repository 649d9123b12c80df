/*
 * Builds VehicleViewModel instances for dagger from a Credentials provider and a VehicleRepository
 * provider, asking both again on every get().
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.usecase.VehicleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncViewModelFactory implements Factory<VehicleViewModel> {
  private final Provider<Credentials> databaseProvider;

  private final Provider<VehicleRepository> syncManagerProvider;

  public SyncViewModelFactory(Provider<Credentials> databaseProvider,
      Provider<VehicleRepository> syncManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public VehicleViewModel get() {
    // Credentials is passed before VehicleRepository, the order the VehicleViewModel constructor
    // takes. Each call yields a new view model.
    return newInstance(databaseProvider.get(), syncManagerProvider.get());
  }

  public static SyncViewModelFactory create(Provider<Credentials> databaseProvider,
      Provider<VehicleRepository> syncManagerProvider) {
    return new SyncViewModelFactory(databaseProvider, syncManagerProvider);
  }

  /**
   * Lets callers that already hold both objects build the view model without going through
   * providers.
   */
  public static VehicleViewModel newInstance(Credentials database,
      VehicleRepository syncManager) {
    return new VehicleViewModel(database, syncManager);
  }
}
