package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingService;

import g.b.d_2;

import k.a.a;

/**
 * Returns a new FuelCostViewModel per get(). It has no per-fuel LiveData until start() is given a
 * refueling.
 */
public final class FuelCostViewModelFactory implements d_2<FuelCostViewModel> {
  private final a<RefuelingService> repositoryProvider;

  public FuelCostViewModelFactory(a<RefuelingService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FuelCostViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static FuelCostViewModelFactory create(a<RefuelingService> repositoryProvider) {
    return new FuelCostViewModelFactory(repositoryProvider);
  }

  public static FuelCostViewModel newInstance(RefuelingService repository) {
    return new FuelCostViewModel(repository);
  }
}
