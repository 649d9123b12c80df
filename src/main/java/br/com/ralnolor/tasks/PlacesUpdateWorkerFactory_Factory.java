/*
 * Dagger Factory for PlacesUpdateWorkerFactory. get builds a new instance on each call and passes
 * along the provider itself, not a resolved repository, so repositories are still fetched per
 * worker. create and newInstance are static shortcuts that build this factory and the target
 * directly.
 */
package br.com.ralnolor.tasks;

import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesUpdateWorkerFactory_Factory
    implements Factory<PlacesUpdateWorkerFactory> {
  private final Provider<PlaceRepository> repositoryProvider;

  public PlacesUpdateWorkerFactory_Factory(
      Provider<PlaceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlacesUpdateWorkerFactory get() {
    return newInstance(repositoryProvider);
  }

  public static PlacesUpdateWorkerFactory_Factory create(
      Provider<PlaceRepository> repositoryProvider) {
    return new PlacesUpdateWorkerFactory_Factory(repositoryProvider);
  }

  public static PlacesUpdateWorkerFactory newInstance(
      Provider<PlaceRepository> repositoryProvider) {
    return new PlacesUpdateWorkerFactory(repositoryProvider);
  }
}
