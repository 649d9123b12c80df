package br.com.ralnolor.viewmodel;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.usecase.VehicleRepository;

import g.b.d_2;

import k.a.a;

/**
 * Creates a VehicleViewModel from Credentials and VehicleRepository, in the order its constructor
 * takes them.
 */
public final class SyncViewModelFactory implements d_2<VehicleViewModel> {
  private final a<Credentials> databaseProvider;

  private final a<VehicleRepository> syncManagerProvider;

  public SyncViewModelFactory(a<Credentials> databaseProvider,
      a<VehicleRepository> syncManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public VehicleViewModel get() {
    return newInstance(databaseProvider.get(), syncManagerProvider.get());
  }

  public static SyncViewModelFactory create(a<Credentials> databaseProvider,
      a<VehicleRepository> syncManagerProvider) {
    return new SyncViewModelFactory(databaseProvider, syncManagerProvider);
  }

  public static VehicleViewModel newInstance(Credentials database,
      VehicleRepository syncManager) {
    return new VehicleViewModel(database, syncManager);
  }
}
