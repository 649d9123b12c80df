package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.BillingRepository;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds VehicleEventManager from six repositories: refueling, service, expense, income, reminder
 * and billing.
 */
public final class ReminderCoordinatorFactory implements d_2<VehicleEventManager> {
  private final a<RefuelingRepository> fuelRepositoryProvider;

  private final a<ServiceRepository> serviceRepositoryProvider;

  private final a<ExpenseRepository> dataStoreProvider;

  private final a<IncomeRepository> settingsProvider;

  private final a<ReminderRepository> reminderRepositoryProvider;

  /**
   * Typed for BillingRepository; its value becomes the sixth constructor argument, named action.
   */
  private final a<BillingRepository> actionProvider;

  public ReminderCoordinatorFactory(
      a<RefuelingRepository> fuelRepositoryProvider,
      a<ServiceRepository> serviceRepositoryProvider,
      a<ExpenseRepository> dataStoreProvider,
      a<IncomeRepository> settingsProvider,
      a<ReminderRepository> reminderRepositoryProvider,
      a<BillingRepository> actionProvider) {
    this.fuelRepositoryProvider = fuelRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.settingsProvider = settingsProvider;
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.actionProvider = actionProvider;
  }

  public static ReminderCoordinatorFactory create(
      a<RefuelingRepository> fuelRepositoryProvider,
      a<ServiceRepository> serviceRepositoryProvider,
      a<ExpenseRepository> dataStoreProvider,
      a<IncomeRepository> settingsProvider,
      a<ReminderRepository> reminderRepositoryProvider,
      a<BillingRepository> actionProvider) {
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
   * Parameter order must match the VehicleEventManager constructor and the order in which get()
   * reads the six fields.
   */
  public static VehicleEventManager newInstance(RefuelingRepository fuelRepository,
                                                ServiceRepository serviceRepository, ExpenseRepository store, IncomeRepository settings, ReminderRepository reminderRepository, BillingRepository action) {
    return new VehicleEventManager(fuelRepository, serviceRepository, store, settings, reminderRepository, action);
  }

  @Override
  public VehicleEventManager get() {
    // Each field is read once per call, so every get() constructs a separate VehicleEventManager.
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
