/*
 * Creates PlaceListViewModel instances for dagger from a PlaceUseCase provider, building a new
 * view model on every get().
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.PlaceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreViewModelFactory implements Factory<PlaceListViewModel> {
  private final Provider<PlaceUseCase> storeProvider;

  public StoreViewModelFactory(Provider<PlaceUseCase> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PlaceListViewModel get() {
    return newInstance(storeProvider.get());
  }

  public static StoreViewModelFactory create(Provider<PlaceUseCase> storeProvider) {
    return new StoreViewModelFactory(storeProvider);
  }

  /**
   * Static, so callers can build the view model from a PlaceUseCase they already hold.
   */
  public static PlaceListViewModel newInstance(PlaceUseCase store) {
    return new PlaceListViewModel(store);
  }
}
