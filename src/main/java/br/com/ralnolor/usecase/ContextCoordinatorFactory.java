package br.com.ralnolor.usecase;

import android.content.Context;

import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.PremiumStatusRepository;
import br.com.ralnolor.repository.UserRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds LoginLogoutUseCase from the Android Context, the stored Credentials, the user and
 * premium-status repositories and UserProvidedDataHelper.
 */
public final class ContextCoordinatorFactory implements d_2<LoginLogoutUseCase> {
  private final a<Context> contextProvider;

  private final a<Credentials> prefsProvider;

  private final a<UserRepository> repositoryProvider;

  private final a<PremiumStatusRepository> syncProvider;

  private final a<UserProvidedDataHelper> imageLoaderProvider;

  public ContextCoordinatorFactory(
      a<Context> contextProvider,
      a<Credentials> prefsProvider,
      a<UserRepository> repositoryProvider,
      a<PremiumStatusRepository> syncProvider,
      a<UserProvidedDataHelper> imageLoaderProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.repositoryProvider = repositoryProvider;
    this.syncProvider = syncProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static ContextCoordinatorFactory create(
      a<Context> contextProvider,
      a<Credentials> prefsProvider,
      a<UserRepository> repositoryProvider,
      a<PremiumStatusRepository> syncProvider,
      a<UserProvidedDataHelper> imageLoaderProvider) {
    return new ContextCoordinatorFactory(
        contextProvider,
        prefsProvider,
        repositoryProvider,
        syncProvider,
        imageLoaderProvider
    );
  }

  /**
   * Names differ from the fields: impl is the Context, firebase the UserRepository, function the
   * PremiumStatusRepository and helper the UserProvidedDataHelper.
   */
  public static LoginLogoutUseCase newInstance(
      Context impl, Credentials prefs, UserRepository firebase, PremiumStatusRepository function, UserProvidedDataHelper helper) {
    return new LoginLogoutUseCase(impl, prefs, firebase, function, helper);
  }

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
