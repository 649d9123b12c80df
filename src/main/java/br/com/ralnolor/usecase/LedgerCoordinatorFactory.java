/*
 * Builds VehicleReportUseCase objects for Dagger from refueling, service, expense and income
 * repository providers. The constructor or create() stores the providers. get() resolves all four
 * on each call, in that order, before handing them to newInstance.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ServiceRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LedgerCoordinatorFactory implements Factory<VehicleReportUseCase> {
  private final Provider<RefuelingRepository> fuelProvider;

  private final Provider<ServiceRepository> serviceProvider;

  private final Provider<ExpenseRepository> dataStoreProvider;

  /**
   * Supplies the IncomeRepository that becomes the fourth and last constructor argument.
   */
  private final Provider<IncomeRepository> settingsProvider;

  public LedgerCoordinatorFactory(
      Provider<RefuelingRepository> fuelProvider,
      Provider<ServiceRepository> serviceProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<IncomeRepository> settingsProvider) {
    this.fuelProvider = fuelProvider;
    this.serviceProvider = serviceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  public static LedgerCoordinatorFactory create(
      Provider<RefuelingRepository> fuelProvider,
      Provider<ServiceRepository> serviceProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<IncomeRepository> settingsProvider) {
    return new LedgerCoordinatorFactory(fuelProvider, serviceProvider, dataStoreProvider, settingsProvider);
  }

  /**
   * Constructs from repositories that are already resolved. The four types differ, so the compiler
   * catches any reordered arguments.
   */
  public static VehicleReportUseCase newInstance(
      RefuelingRepository fuel, ServiceRepository service, ExpenseRepository store, IncomeRepository settings) {
    return new VehicleReportUseCase(fuel, service, store, settings);
  }

  /**
   * Nothing is cached, so every call yields a new use case.
   */
  @Override
  public VehicleReportUseCase get() {
    return newInstance(fuelProvider.get(), serviceProvider.get(), dataStoreProvider.get(), settingsProvider.get());
  }
}
