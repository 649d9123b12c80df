/*
 * Builds ServiceHistoryRepository instances for Dagger around a single ServiceRepository provider,
 * which is resolved afresh on each get().
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ServiceRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceHistoryRepositoryFactory implements Factory<ServiceHistoryRepository> {
  private final Provider<ServiceRepository> repositoryProvider;

  public ServiceHistoryRepositoryFactory(Provider<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceHistoryRepositoryFactory create(
      Provider<ServiceRepository> repositoryProvider) {
    return new ServiceHistoryRepositoryFactory(repositoryProvider);
  }

  /**
   * Public way to wrap a repository already in hand, since the ServiceHistoryRepository
   * constructor is package-private.
   */
  public static ServiceHistoryRepository newInstance(ServiceRepository repository) {
    return new ServiceHistoryRepository(repository);
  }

  /**
   * No instance is cached.
   */
  @Override
  public ServiceHistoryRepository get() {
    return newInstance(repositoryProvider.get());
  }
}
