package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.VehicleRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds ReminderDueLoader, whose constructor is package-private; each get() call yields a new
 * loader.
 */
public final class ReminderDueLoaderFactory implements d_2<ReminderDueLoader> {
  private final a<VehicleEntryCounter> odometersProvider;

  private final a<VehicleRepository> vehiclesProvider;

  private final a<ReminderRepository> remindersProvider;

  public ReminderDueLoaderFactory(
      a<VehicleEntryCounter> odometersProvider,
      a<VehicleRepository> vehiclesProvider,
      a<ReminderRepository> remindersProvider) {
    this.odometersProvider = odometersProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.remindersProvider = remindersProvider;
  }

  public static ReminderDueLoaderFactory create(
      a<VehicleEntryCounter> odometersProvider,
      a<VehicleRepository> vehiclesProvider,
      a<ReminderRepository> remindersProvider) {
    return new ReminderDueLoaderFactory(odometersProvider, vehiclesProvider, remindersProvider);
  }

  /**
   * Parameter order is odometers, vehicles, reminders, matching the loader's constructor rather
   * than its field order.
   */
  public static ReminderDueLoader newInstance(
      VehicleEntryCounter odometers, VehicleRepository vehicles, ReminderRepository reminders) {
    return new ReminderDueLoader(odometers, vehicles, reminders);
  }

  @Override
  public ReminderDueLoader get() {
    return newInstance(odometersProvider.get(), vehiclesProvider.get(), remindersProvider.get());
  }
}
