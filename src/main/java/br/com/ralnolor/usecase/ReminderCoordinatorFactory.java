/*
 * Assembles a VehicleEventManager for Dagger out of six repositories: refueling, service, expense,
 * income, reminder and billing. The constructor and create() only capture the providers. get() is
 * the one place the providers are called, once each per invocation. The resolved repositories then
 * go through newInstance, in that same order, to the VehicleEventManager constructor.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.BillingRepository;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReminderCoordinatorFactory implements Factory<VehicleEventManager> {
  private final Provider<RefuelingRepository> fuelRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<ExpenseRepository> dataStoreProvider;

  private final Provider<IncomeRepository> settingsProvider;

  private final Provider<ReminderRepository> reminderRepositoryProvider;

  /**
   * Provider of the BillingRepository, which fills the sixth and last constructor slot.
   */
  private final Provider<BillingRepository> actionProvider;

  /**
   * Keeps the providers untouched, so no repository is resolved until a VehicleEventManager is
   * actually requested.
   */
  public ReminderCoordinatorFactory(
      Provider<RefuelingRepository> fuelRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<IncomeRepository> settingsProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<BillingRepository> actionProvider) {
    this.fuelRepositoryProvider = fuelRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.settingsProvider = settingsProvider;
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.actionProvider = actionProvider;
  }

  /**
   * Static form of the constructor, returning a fresh factory over the same six providers.
   */
  public static ReminderCoordinatorFactory create(
      Provider<RefuelingRepository> fuelRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<ExpenseRepository> dataStoreProvider,
      Provider<IncomeRepository> settingsProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<BillingRepository> actionProvider) {
    return new ReminderCoordinatorFactory(
        fuelRepositoryProvider,
        serviceRepositoryProvider,
        dataStoreProvider,
        settingsProvider,
        reminderRepositoryProvider,
        actionProvider
    );
  }

  /**
   * Builds a manager from repositories already resolved. All six parameter types are distinct, so
   * a reordered call would not compile.
   */
  public static VehicleEventManager newInstance(RefuelingRepository fuelRepository,
                                                ServiceRepository serviceRepository, ExpenseRepository store, IncomeRepository settings, ReminderRepository reminderRepository, BillingRepository action) {
    return new VehicleEventManager(fuelRepository, serviceRepository, store, settings, reminderRepository, action);
  }

  /**
   * Returns a new VehicleEventManager on every call. If any provider throws, no manager is built
   * and the error leaves get().
   */
  @Override
  public VehicleEventManager get() {
    return newInstance(
        fuelRepositoryProvider.get(),
        serviceRepositoryProvider.get(),
        dataStoreProvider.get(),
        settingsProvider.get(),
        reminderRepositoryProvider.get(),
        actionProvider.get()
    );
  }
}
