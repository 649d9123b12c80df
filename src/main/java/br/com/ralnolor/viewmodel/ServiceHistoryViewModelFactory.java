/*
 * Supplies ServiceHistoryViewModel instances for dependency injection, each built from a
 * ServiceHistoryRepository taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ServiceHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceHistoryViewModelFactory implements Factory<ServiceHistoryViewModel> {
  private final Provider<ServiceHistoryRepository> serviceHistoryRepositoryProvider;

  public ServiceHistoryViewModelFactory(
      Provider<ServiceHistoryRepository> serviceHistoryRepositoryProvider) {
    this.serviceHistoryRepositoryProvider = serviceHistoryRepositoryProvider;
  }

  public static ServiceHistoryViewModelFactory create(
      Provider<ServiceHistoryRepository> serviceHistoryRepositoryProvider) {
    return new ServiceHistoryViewModelFactory(serviceHistoryRepositoryProvider);
  }

  public static ServiceHistoryViewModel newInstance(
      ServiceHistoryRepository serviceHistoryRepository) {
    // Same package as ServiceHistoryViewModel, so it can reach that class's package-private
    // constructor.
    return new ServiceHistoryViewModel(serviceHistoryRepository);
  }

  @Override
  public ServiceHistoryViewModel get() {
    // Every call reads the provider and returns a new view model; nothing is cached.
    return newInstance(serviceHistoryRepositoryProvider.get());
  }
}
