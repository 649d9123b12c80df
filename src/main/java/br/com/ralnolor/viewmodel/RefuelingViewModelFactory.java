/*
 * Creates RefuelingViewModel instances for dagger, each wired to the RefuelingRepository that the
 * provider returns when get() runs.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefuelingViewModelFactory implements Factory<RefuelingViewModel> {
  private final Provider<RefuelingRepository> placeRepositoryProvider;

  public RefuelingViewModelFactory(Provider<RefuelingRepository> placeRepositoryProvider) {
    this.placeRepositoryProvider = placeRepositoryProvider;
  }

  @Override
  public RefuelingViewModel get() {
    return newInstance(placeRepositoryProvider.get());
  }

  public static RefuelingViewModelFactory create(Provider<RefuelingRepository> placeRepositoryProvider) {
    return new RefuelingViewModelFactory(placeRepositoryProvider);
  }

  /**
   * Sits in the view model's package because the RefuelingViewModel constructor is
   * package-private.
   */
  public static RefuelingViewModel newInstance(RefuelingRepository placeRepository) {
    return new RefuelingViewModel(placeRepository);
  }
}
