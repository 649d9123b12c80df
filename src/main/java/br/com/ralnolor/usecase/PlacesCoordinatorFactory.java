/*
 * Provides IncomeUseCase objects for Dagger, built from a VehicleEntryCounter, a PlaceUseCase and
 * an IncomeRepository. get() pulls one value from each provider per call and passes them to
 * newInstance.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlacesCoordinatorFactory implements Factory<IncomeUseCase> {
  private final Provider<VehicleEntryCounter> odometersProvider;

  private final Provider<PlaceUseCase> placesProvider;

  private final Provider<IncomeRepository> storeProvider;

  public PlacesCoordinatorFactory(
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<PlaceUseCase> placesProvider,
      Provider<IncomeRepository> storeProvider) {
    this.odometersProvider = odometersProvider;
    this.placesProvider = placesProvider;
    this.storeProvider = storeProvider;
  }

  public static PlacesCoordinatorFactory create(
      Provider<VehicleEntryCounter> odometersProvider,
      Provider<PlaceUseCase> placesProvider,
      Provider<IncomeRepository> storeProvider) {
    return new PlacesCoordinatorFactory(odometersProvider, placesProvider, storeProvider);
  }

  /**
   * Same construction as get(), but from values in hand, taken in counter, place, repository
   * order.
   */
  public static IncomeUseCase newInstance(VehicleEntryCounter odometers, PlaceUseCase places, IncomeRepository store) {
    return new IncomeUseCase(odometers, places, store);
  }

  /**
   * Each call resolves the three providers again, so no result is cached here.
   */
  @Override
  public IncomeUseCase get() {
    return newInstance(odometersProvider.get(), placesProvider.get(), storeProvider.get());
  }
}
