package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ServiceRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds VehicleReportUseCase from four repositories: refueling, service, expense and income.
 */
public final class LedgerCoordinatorFactory implements d_2<VehicleReportUseCase> {
  private final a<RefuelingRepository> fuelProvider;

  private final a<ServiceRepository> serviceProvider;

  private final a<ExpenseRepository> dataStoreProvider;

  /**
   * Typed for IncomeRepository; its value becomes the fourth constructor argument, named settings.
   */
  private final a<IncomeRepository> settingsProvider;

  public LedgerCoordinatorFactory(
      a<RefuelingRepository> fuelProvider,
      a<ServiceRepository> serviceProvider,
      a<ExpenseRepository> dataStoreProvider,
      a<IncomeRepository> settingsProvider) {
    this.fuelProvider = fuelProvider;
    this.serviceProvider = serviceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.settingsProvider = settingsProvider;
  }

  public static LedgerCoordinatorFactory create(
      a<RefuelingRepository> fuelProvider,
      a<ServiceRepository> serviceProvider,
      a<ExpenseRepository> dataStoreProvider,
      a<IncomeRepository> settingsProvider) {
    return new LedgerCoordinatorFactory(fuelProvider, serviceProvider, dataStoreProvider, settingsProvider);
  }

  /**
   * Parameter order must match the VehicleReportUseCase constructor; get() reads the four fields
   * in this same order.
   */
  public static VehicleReportUseCase newInstance(
      RefuelingRepository fuel, ServiceRepository service, ExpenseRepository store, IncomeRepository settings) {
    return new VehicleReportUseCase(fuel, service, store, settings);
  }

  @Override
  public VehicleReportUseCase get() {
    return newInstance(fuelProvider.get(), serviceProvider.get(), dataStoreProvider.get(), settingsProvider.get());
  }
}
