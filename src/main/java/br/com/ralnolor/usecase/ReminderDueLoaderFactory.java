/*
 * Creates ReminderDueLoader objects for Dagger from providers of the odometer counter, the vehicle
 * repository and the reminder repository, resolving each once per get() call.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.VehicleRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReminderDueLoaderFactory implements Factory<ReminderDueLoader> {
  private final Provider<VehicleEntryCounter> odometersProvider;

  private final Provider<VehicleRepository> vehiclesProvider;

  private final Provider<ReminderRepository> remindersProvider;

  public ReminderDueLoaderFactory(
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<VehicleRepository> vehiclesProvider,
      Provider<ReminderRepository> remindersProvider) {
    this.odometersProvider = odometersProvider;
    this.vehiclesProvider = vehiclesProvider;
    this.remindersProvider = remindersProvider;
  }

  public static ReminderDueLoaderFactory create(
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<VehicleRepository> vehiclesProvider,
      Provider<ReminderRepository> remindersProvider) {
    return new ReminderDueLoaderFactory(odometersProvider, vehiclesProvider, remindersProvider);
  }

  /**
   * Argument order is counter, vehicles, reminders, as the ReminderDueLoader constructor expects.
   * The three types differ, so a swapped call would not compile.
   */
  public static ReminderDueLoader newInstance(
      VehicleEntryCounter odometers, VehicleRepository vehicles, ReminderRepository reminders) {
    return new ReminderDueLoader(odometers, vehicles, reminders);
  }

  /**
   * Returns a new loader on each call. A loader keeps no state beyond the three dependencies set
   * in its constructor.
   */
  @Override
  public ReminderDueLoader get() {
    return newInstance(odometersProvider.get(), vehiclesProvider.get(), remindersProvider.get());
  }
}
