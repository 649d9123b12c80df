package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingRepository;

import g.b.d_2;

import k.a.a;

/**
 * Each get() returns a new RefuelingViewModel. It holds no vehicle or refueling until setup() is
 * called.
 */
public final class RefuelingViewModelFactory implements d_2<RefuelingViewModel> {
  private final a<RefuelingRepository> placeRepositoryProvider;

  public RefuelingViewModelFactory(a<RefuelingRepository> placeRepositoryProvider) {
    this.placeRepositoryProvider = placeRepositoryProvider;
  }

  @Override
  public RefuelingViewModel get() {
    return newInstance(placeRepositoryProvider.get());
  }

  public static RefuelingViewModelFactory create(a<RefuelingRepository> placeRepositoryProvider) {
    return new RefuelingViewModelFactory(placeRepositoryProvider);
  }

  public static RefuelingViewModel newInstance(RefuelingRepository placeRepository) {
    return new RefuelingViewModel(placeRepository);
  }
}
