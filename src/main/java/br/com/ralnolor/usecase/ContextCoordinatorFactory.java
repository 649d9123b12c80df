/*
 * Builds LoginLogoutUseCase objects for Dagger from five providers: an Android Context, the stored
 * Credentials, the user and premium-status repositories, and a UserProvidedDataHelper. The
 * constructor or create() keeps the providers. Each get() then pulls one value from every provider
 * and hands them to newInstance, which calls the use case constructor.
 */
package br.com.ralnolor.usecase;

import android.content.Context;

import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.PremiumStatusRepository;
import br.com.ralnolor.repository.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextCoordinatorFactory implements Factory<LoginLogoutUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<Credentials> prefsProvider;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<PremiumStatusRepository> syncProvider;

  private final Provider<UserProvidedDataHelper> imageLoaderProvider;

  /**
   * Only stores the providers and calls none of them, so any failure in a provider shows up at
   * get(), not here.
   */
  public ContextCoordinatorFactory(
      Provider<Context> contextProvider,
      Provider<Credentials> prefsProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<PremiumStatusRepository> syncProvider,
      Provider<UserProvidedDataHelper> imageLoaderProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.repositoryProvider = repositoryProvider;
    this.syncProvider = syncProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static ContextCoordinatorFactory create(
      Provider<Context> contextProvider,
      Provider<Credentials> prefsProvider,
      Provider<UserRepository> repositoryProvider,
      Provider<PremiumStatusRepository> syncProvider,
      Provider<UserProvidedDataHelper> imageLoaderProvider) {
    return new ContextCoordinatorFactory(
        contextProvider,
        prefsProvider,
        repositoryProvider,
        syncProvider,
        imageLoaderProvider
    );
  }

  /**
   * Parameter order matches the LoginLogoutUseCase constructor. The five types all differ, so
   * swapping two arguments would not compile.
   */
  public static LoginLogoutUseCase newInstance(
      Context impl, Credentials prefs, UserRepository firebase, PremiumStatusRepository function, UserProvidedDataHelper helper) {
    return new LoginLogoutUseCase(impl, prefs, firebase, function, helper);
  }

  /**
   * Every call asks each provider again, so whether instances are shared across calls depends on
   * how those providers are bound.
   */
  @Override
  public LoginLogoutUseCase get() {
    return newInstance(
        contextProvider.get(),
        prefsProvider.get(),
        repositoryProvider.get(),
        syncProvider.get(),
        imageLoaderProvider.get()
    );
  }
}
