/*
 * Supplies RefuelingHistoryViewModel instances for dependency injection, each built from a
 * RefuelingService taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceViewModelFactory implements Factory<RefuelingHistoryViewModel> {
  private final Provider<RefuelingService> refuelingServiceProvider;

  public ServiceViewModelFactory(Provider<RefuelingService> refuelingServiceProvider) {
    this.refuelingServiceProvider = refuelingServiceProvider;
  }

  public static ServiceViewModelFactory create(Provider<RefuelingService> refuelingServiceProvider) {
    return new ServiceViewModelFactory(refuelingServiceProvider);
  }

  public static RefuelingHistoryViewModel newInstance(RefuelingService refuelingService) {
    return new RefuelingHistoryViewModel(refuelingService);
  }

  @Override
  public RefuelingHistoryViewModel get() {
    // Every call reads the provider again and returns a new RefuelingHistoryViewModel; nothing is
    // cached.
    return newInstance(refuelingServiceProvider.get());
  }
}
