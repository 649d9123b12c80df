package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.PlaceUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Yields PlaceEditViewModel. Each get() builds a new one from a fresh PlaceUseCase pull.
 */
public final class StoreDetailViewModelFactory implements d_2<PlaceEditViewModel> {
  private final a<PlaceUseCase> storeProvider;

  public StoreDetailViewModelFactory(a<PlaceUseCase> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PlaceEditViewModel get() {
    return newInstance(storeProvider.get());
  }

  public static StoreDetailViewModelFactory create(a<PlaceUseCase> storeProvider) {
    return new StoreDetailViewModelFactory(storeProvider);
  }

  public static PlaceEditViewModel newInstance(PlaceUseCase store) {
    return new PlaceEditViewModel(store);
  }
}
