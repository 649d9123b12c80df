/*
 * Dagger factory for RefuelingRepository. It holds a Provider of PlaceRepository, asks it for an
 * instance on every get(), and passes that instance to the package-private constructor through
 * newInstance(). Each get() yields a new repository, and whether the PlaceRepository is shared
 * depends on the provider.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefuelingRepositoryFactory implements Factory<RefuelingRepository> {
  private final Provider<PlaceRepository> placeRepoProvider;

  public RefuelingRepositoryFactory(Provider<PlaceRepository> placeRepoProvider) {
    this.placeRepoProvider = placeRepoProvider;
  }

  public static RefuelingRepositoryFactory create(Provider<PlaceRepository> placeRepoProvider) {
    return new RefuelingRepositoryFactory(placeRepoProvider);
  }

  public static RefuelingRepository newInstance(PlaceRepository placeRepo) {
    return new RefuelingRepository(placeRepo);
  }

  @Override
  public RefuelingRepository get() {
    return newInstance(placeRepoProvider.get());
  }
}
