/*
 * Supplies StartupViewModel instances for dependency injection, each built from a Context and a
 * LoginLogoutUseCase taken from their own providers.
 */
package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LoginLogoutUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlacesViewModelFactory implements Factory<StartupViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider;

  public PlacesViewModelFactory(Provider<Context> contextProvider,
      Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.loginLogoutUseCaseProvider = loginLogoutUseCaseProvider;
  }

  public static PlacesViewModelFactory create(Provider<Context> contextProvider,
      Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider) {
    return new PlacesViewModelFactory(contextProvider, loginLogoutUseCaseProvider);
  }

  public static StartupViewModel newInstance(Context context, LoginLogoutUseCase loginLogoutUseCase) {
    return new StartupViewModel(context, loginLogoutUseCase);
  }

  @Override
  public StartupViewModel get() {
    // Both providers are read on every call, Context first, and a new StartupViewModel is
    // returned; the argument order must match newInstance and the constructor.
    return newInstance(contextProvider.get(), loginLogoutUseCaseProvider.get());
  }
}
