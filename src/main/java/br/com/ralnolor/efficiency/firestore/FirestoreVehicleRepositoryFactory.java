/*
 * Supplies FirestoreVehicleRepository instances for dependency injection from a Credentials
 * provider and a UserRepository provider; create wraps the providers, newInstance builds directly.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirestoreVehicleRepositoryFactory implements Factory<FirestoreVehicleRepository> {
  private final Provider<Credentials> sessionProvider;

  private final Provider<UserRepository> cacheProvider;

  public FirestoreVehicleRepositoryFactory(Provider<Credentials> sessionProvider,
      Provider<UserRepository> cacheProvider) {
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  public static FirestoreVehicleRepositoryFactory create(Provider<Credentials> sessionProvider,
      Provider<UserRepository> cacheProvider) {
    return new FirestoreVehicleRepositoryFactory(sessionProvider, cacheProvider);
  }

  /**
   * Same package as the repository, so it can reach its package-private constructor.
   */
  public static FirestoreVehicleRepository newInstance(Credentials session, UserRepository cache) {
    return new FirestoreVehicleRepository(session, cache);
  }

  @Override
  public FirestoreVehicleRepository get() {
    // Every call reads both providers and builds a new repository that keeps those exact
    // Credentials and UserRepository objects.
    return newInstance(sessionProvider.get(), cacheProvider.get());
  }
}
