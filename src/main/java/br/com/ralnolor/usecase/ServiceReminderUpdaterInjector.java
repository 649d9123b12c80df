/*
 * Sets the package-visible odometers and places fields of an already constructed
 * ServiceReminderUpdater, with one static method per field.
 */
package br.com.ralnolor.usecase;

public final class ServiceReminderUpdaterInjector {
  public static void injectPlaces(ServiceReminderUpdater instance, PlaceUseCase places) {
    instance.places = places;
  }

  public static void injectOdometers(ServiceReminderUpdater instance, VehicleEntryCounter odometers) {
    instance.odometers = odometers;
  }
}
