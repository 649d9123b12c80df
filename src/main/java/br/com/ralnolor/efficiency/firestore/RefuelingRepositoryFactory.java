package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import g.b.d_2;

import k.a.a;

/**
 * Each get() builds a new repository and asks placeRepoProvider for a PlaceRepository every time.
 */
public final class RefuelingRepositoryFactory implements d_2<RefuelingRepository> {
  private final a<PlaceRepository> placeRepoProvider;

  public RefuelingRepositoryFactory(a<PlaceRepository> placeRepoProvider) {
    this.placeRepoProvider = placeRepoProvider;
  }

  public static RefuelingRepositoryFactory create(a<PlaceRepository> placeRepoProvider) {
    return new RefuelingRepositoryFactory(placeRepoProvider);
  }

  /**
   * Gives access to the package-private constructor from outside the package.
   */
  public static RefuelingRepository newInstance(PlaceRepository placeRepo) {
    return new RefuelingRepository(placeRepo);
  }

  @Override
  public RefuelingRepository get() {
    return newInstance(placeRepoProvider.get());
  }
}
