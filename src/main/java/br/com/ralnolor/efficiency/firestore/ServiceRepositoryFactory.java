/*
 * Dagger factory for ServiceRepository. It keeps a Provider of PlaceRepository and, on every
 * get(), passes a fresh call to it into the package-private constructor through newInstance().
 * Each get() builds a new repository, and whether the PlaceRepository is shared depends on the
 * provider.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceRepositoryFactory implements Factory<ServiceRepository> {
  private final Provider<PlaceRepository> placeRepoProvider;

  public ServiceRepositoryFactory(Provider<PlaceRepository> placeRepoProvider) {
    this.placeRepoProvider = placeRepoProvider;
  }

  public static ServiceRepositoryFactory create(Provider<PlaceRepository> placeRepoProvider) {
    return new ServiceRepositoryFactory(placeRepoProvider);
  }

  public static ServiceRepository newInstance(PlaceRepository placeRepo) {
    return new ServiceRepository(placeRepo);
  }

  @Override
  public ServiceRepository get() {
    return newInstance(placeRepoProvider.get());
  }
}
