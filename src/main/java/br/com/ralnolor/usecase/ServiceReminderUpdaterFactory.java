package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds ServiceReminderUpdater in two steps: the constructor takes only the two repositories,
 * then odometers and places are set as fields.
 */
public final class ServiceReminderUpdaterFactory implements d_2<ServiceReminderUpdater> {
  private final a<ServiceRepository> serviceRepoProvider;

  private final a<ReminderRepository> reminderRepoProvider;

  private final a<VehicleEntryCounter> odometersProvider;

  private final a<PlaceUseCase> placesProvider;

  public ServiceReminderUpdaterFactory(
      a<ServiceRepository> serviceRepoProvider,
      a<ReminderRepository> reminderRepoProvider,
      a<VehicleEntryCounter> odometersProvider,
      a<PlaceUseCase> placesProvider) {
    this.serviceRepoProvider = serviceRepoProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.odometersProvider = odometersProvider;
    this.placesProvider = placesProvider;
  }

  public static ServiceReminderUpdaterFactory create(
      a<ServiceRepository> serviceRepoProvider,
      a<ReminderRepository> reminderRepoProvider,
      a<VehicleEntryCounter> odometersProvider,
      a<PlaceUseCase> placesProvider) {
    return new ServiceReminderUpdaterFactory(serviceRepoProvider, reminderRepoProvider, odometersProvider, placesProvider);
  }

  public static ServiceReminderUpdater newInstance(
      ServiceRepository serviceRepository, ReminderRepository reminderRepository) {
    return new ServiceReminderUpdater(serviceRepository, reminderRepository);
  }

  @Override
  public ServiceReminderUpdater get() {
    // Injection has to follow newInstance; an instance from newInstance alone keeps null odometers
    // and places.
    ServiceReminderUpdater instance = newInstance(serviceRepoProvider.get(), reminderRepoProvider.get());
    ServiceReminderUpdaterInjector.injectOdometers(instance, odometersProvider.get());
    ServiceReminderUpdaterInjector.injectPlaces(instance, placesProvider.get());
    return instance;
  }
}
