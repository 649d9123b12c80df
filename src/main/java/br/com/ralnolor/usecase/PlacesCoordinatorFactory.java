package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds IncomeUseCase instances from the odometer counter, place use case and income repository,
 * in that order.
 */
public final class PlacesCoordinatorFactory implements d_2<IncomeUseCase> {
  private final a<VehicleEntryCounter> odometersProvider;

  private final a<PlaceUseCase> placesProvider;

  private final a<IncomeRepository> storeProvider;

  public PlacesCoordinatorFactory(
      a<VehicleEntryCounter> odometersProvider,
      a<PlaceUseCase> placesProvider,
      a<IncomeRepository> storeProvider) {
    this.odometersProvider = odometersProvider;
    this.placesProvider = placesProvider;
    this.storeProvider = storeProvider;
  }

  public static PlacesCoordinatorFactory create(
      a<VehicleEntryCounter> odometersProvider,
      a<PlaceUseCase> placesProvider,
      a<IncomeRepository> storeProvider) {
    return new PlacesCoordinatorFactory(odometersProvider, placesProvider, storeProvider);
  }

  /**
   * Constructs a new IncomeUseCase on every call; nothing is kept between get() calls.
   */
  public static IncomeUseCase newInstance(VehicleEntryCounter odometers, PlaceUseCase places, IncomeRepository store) {
    return new IncomeUseCase(odometers, places, store);
  }

  @Override
  public IncomeUseCase get() {
    return newInstance(odometersProvider.get(), placesProvider.get(), storeProvider.get());
  }
}
