/*
 * Creates FuelCostViewModel instances for dagger, each with the RefuelingService that the provider
 * returns when get() runs.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FuelCostViewModelFactory implements Factory<FuelCostViewModel> {
  private final Provider<RefuelingService> repositoryProvider;

  public FuelCostViewModelFactory(Provider<RefuelingService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FuelCostViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FuelCostViewModelFactory create(Provider<RefuelingService> repositoryProvider) {
    return new FuelCostViewModelFactory(repositoryProvider);
  }

  /**
   * Sits in this package because the FuelCostViewModel constructor is package-private.
   */
  public static FuelCostViewModel newInstance(RefuelingService repository) {
    return new FuelCostViewModel(repository);
  }
}
