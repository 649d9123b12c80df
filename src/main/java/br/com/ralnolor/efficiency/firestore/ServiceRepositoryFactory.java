package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import g.b.d_2;

import k.a.a;

/**
 * Each get() builds a new repository and asks placeRepoProvider for a PlaceRepository every time.
 */
public final class ServiceRepositoryFactory implements d_2<ServiceRepository> {
  private final a<PlaceRepository> placeRepoProvider;

  public ServiceRepositoryFactory(a<PlaceRepository> placeRepoProvider) {
    this.placeRepoProvider = placeRepoProvider;
  }

  public static ServiceRepositoryFactory create(a<PlaceRepository> placeRepoProvider) {
    return new ServiceRepositoryFactory(placeRepoProvider);
  }

  /**
   * Gives access to the package-private constructor from outside the package.
   */
  public static ServiceRepository newInstance(PlaceRepository placeRepo) {
    return new ServiceRepository(placeRepo);
  }

  @Override
  public ServiceRepository get() {
    return newInstance(placeRepoProvider.get());
  }
}
