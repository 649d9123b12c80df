/*
 * Builds a ServiceReminderUpdater in two phases. First the constructor receives the service and
 * reminder repositories, then ServiceReminderUpdaterInjector sets its odometer counter and place
 * use case. Four providers feed it, each resolved once per get().
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceReminderUpdaterFactory implements Factory<ServiceReminderUpdater> {
  private final Provider<ServiceRepository> serviceRepoProvider;

  private final Provider<ReminderRepository> reminderRepoProvider;

  private final Provider<VehicleEntryCounter> odometersProvider;

  private final Provider<PlaceUseCase> placesProvider;

  public ServiceReminderUpdaterFactory(
      Provider<ServiceRepository> serviceRepoProvider,
      Provider<ReminderRepository> reminderRepoProvider,
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<PlaceUseCase> placesProvider) {
    this.serviceRepoProvider = serviceRepoProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.odometersProvider = odometersProvider;
    this.placesProvider = placesProvider;
  }

  public static ServiceReminderUpdaterFactory create(
      Provider<ServiceRepository> serviceRepoProvider,
      Provider<ReminderRepository> reminderRepoProvider,
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<PlaceUseCase> placesProvider) {
    return new ServiceReminderUpdaterFactory(serviceRepoProvider, reminderRepoProvider, odometersProvider, placesProvider);
  }

  /**
   * Covers only the constructor phase. An updater made here has no odometer counter or places
   * until the injector methods are called on it.
   */
  public static ServiceReminderUpdater newInstance(
      ServiceRepository serviceRepository, ReminderRepository reminderRepository) {
    return new ServiceReminderUpdater(serviceRepository, reminderRepository);
  }

  @Override
  public ServiceReminderUpdater get() {
    // Construction has to come first, then both field injections. The two injections set separate
    // fields, so their order relative to each other does not matter.
    ServiceReminderUpdater instance = newInstance(serviceRepoProvider.get(), reminderRepoProvider.get());
    ServiceReminderUpdaterInjector.injectOdometers(instance, odometersProvider.get());
    ServiceReminderUpdaterInjector.injectPlaces(instance, placesProvider.get());
    return instance;
  }
}
