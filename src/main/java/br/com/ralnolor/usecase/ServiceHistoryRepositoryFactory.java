package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ServiceRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds ServiceHistoryRepository, whose constructor is package-private, from one
 * ServiceRepository; each get() returns a new instance.
 */
public final class ServiceHistoryRepositoryFactory implements d_2<ServiceHistoryRepository> {
  private final a<ServiceRepository> repositoryProvider;

  public ServiceHistoryRepositoryFactory(a<ServiceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ServiceHistoryRepositoryFactory create(
      a<ServiceRepository> repositoryProvider) {
    return new ServiceHistoryRepositoryFactory(repositoryProvider);
  }

  public static ServiceHistoryRepository newInstance(ServiceRepository repository) {
    return new ServiceHistoryRepository(repository);
  }

  @Override
  public ServiceHistoryRepository get() {
    return newInstance(repositoryProvider.get());
  }
}
