/*
 * Wraps the providers behind a LegacyImportUseCase so Dagger can create one on demand. The
 * constructor and the static create() only keep the six providers. get() resolves them in a fixed
 * order (database, credentials, vehicle, expense, refueling, service) and passes the results to
 * newInstance.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.legacy.database.RalnolorDatabase;
import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ServiceRepository;
import br.com.ralnolor.repository.VehicleRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds LegacyImportUseCase from the legacy RalnolorDatabase, the stored Credentials and the
 * vehicle, expense, refueling and service repositories.
 */
public final class DatabaseCoordinatorFactory implements Factory<LegacyImportUseCase> {
  private final Provider<RalnolorDatabase> databaseProvider;

  private final Provider<Credentials> prefsProvider;

  private final Provider<VehicleRepository> vehicleProvider;

  private final Provider<ExpenseRepository> dataStoreProvider;

  private final Provider<RefuelingRepository> fuelProvider;

  private final Provider<ServiceRepository> serviceProvider;

  /**
   * Stores the providers without calling them, so building the factory touches neither the
   * database nor any repository.
   */
  public DatabaseCoordinatorFactory(
      Provider<RalnolorDatabase> databaseProvider,
      Provider<Credentials> prefsProvider,
      Provider<VehicleRepository> vehicleProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<RefuelingRepository> fuelProvider,
      Provider<ServiceRepository> serviceProvider) {
    this.databaseProvider = databaseProvider;
    this.prefsProvider = prefsProvider;
    this.vehicleProvider = vehicleProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.fuelProvider = fuelProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Static equivalent of the constructor, for callers that need a factory built from providers.
   */
  public static DatabaseCoordinatorFactory create(
      Provider<RalnolorDatabase> databaseProvider,
      Provider<Credentials> prefsProvider,
      Provider<VehicleRepository> vehicleProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<RefuelingRepository> fuelProvider,
      Provider<ServiceRepository> serviceProvider) {
    return new DatabaseCoordinatorFactory(
        databaseProvider,
        prefsProvider,
        vehicleProvider,
        dataStoreProvider,
        fuelProvider,
        serviceProvider
    );
  }

  /**
   * Builds the use case straight from resolved values, bypassing the providers. The six parameter
   * types are distinct, so arguments in the wrong order would be rejected at compile time.
   */
  public static LegacyImportUseCase newInstance(
                                                RalnolorDatabase database,
                                                Credentials prefs,
                                                VehicleRepository vehicle,
                                                ExpenseRepository store,
                                                RefuelingRepository fuel, ServiceRepository service) {
    return new LegacyImportUseCase(database, prefs, vehicle, store, fuel, service);
  }

  /**
   * Each call resolves all six providers afresh before constructing, so a new LegacyImportUseCase
   * is returned every time. If any provider throws, nothing is constructed and the error leaves
   * get().
   */
  @Override
  public LegacyImportUseCase get() {
    return newInstance(
        databaseProvider.get(),
        prefsProvider.get(),
        vehicleProvider.get(),
        dataStoreProvider.get(),
        fuelProvider.get(),
        serviceProvider.get()
    );
  }
}
