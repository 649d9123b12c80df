package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.PlaceUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Each get() pulls a PlaceUseCase and wraps it in a new PlaceListViewModel; nothing is cached
 * here.
 */
public final class StoreViewModelFactory implements d_2<PlaceListViewModel> {
  private final a<PlaceUseCase> storeProvider;

  public StoreViewModelFactory(a<PlaceUseCase> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PlaceListViewModel get() {
    return newInstance(storeProvider.get());
  }

  public static StoreViewModelFactory create(a<PlaceUseCase> storeProvider) {
    return new StoreViewModelFactory(storeProvider);
  }

  public static PlaceListViewModel newInstance(PlaceUseCase store) {
    return new PlaceListViewModel(store);
  }
}
