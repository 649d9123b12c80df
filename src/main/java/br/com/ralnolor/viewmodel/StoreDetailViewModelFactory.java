/*
 * Creates PlaceEditViewModel instances for dagger, each built with the PlaceUseCase that the
 * provider returns when get() runs.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.PlaceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreDetailViewModelFactory implements Factory<PlaceEditViewModel> {
  private final Provider<PlaceUseCase> storeProvider;

  public StoreDetailViewModelFactory(Provider<PlaceUseCase> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PlaceEditViewModel get() {
    // No view model is cached here, so every get() constructs a new one.
    return newInstance(storeProvider.get());
  }

  public static StoreDetailViewModelFactory create(Provider<PlaceUseCase> storeProvider) {
    return new StoreDetailViewModelFactory(storeProvider);
  }

  public static PlaceEditViewModel newInstance(PlaceUseCase store) {
    return new PlaceEditViewModel(store);
  }
}
