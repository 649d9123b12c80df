/*
 * Supplies DriverViewModel instances for dependency injection, each built from Credentials and a
 * UserAccessUseCase taken from their own providers.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.usecase.UserAccessUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleStatsViewModelFactory implements Factory<DriverViewModel> {
  private final Provider<Credentials> credentialsProvider;

  private final Provider<UserAccessUseCase> userAccessUseCaseProvider;

  public VehicleStatsViewModelFactory(Provider<Credentials> credentialsProvider,
      Provider<UserAccessUseCase> userAccessUseCaseProvider) {
    this.credentialsProvider = credentialsProvider;
    this.userAccessUseCaseProvider = userAccessUseCaseProvider;
  }

  public static VehicleStatsViewModelFactory create(Provider<Credentials> credentialsProvider,
      Provider<UserAccessUseCase> userAccessUseCaseProvider) {
    return new VehicleStatsViewModelFactory(credentialsProvider, userAccessUseCaseProvider);
  }

  public static DriverViewModel newInstance(Credentials credentials, UserAccessUseCase userAccessUseCase) {
    // Credentials come first and the use case second, matching the DriverViewModel constructor.
    return new DriverViewModel(credentials, userAccessUseCase);
  }

  @Override
  public DriverViewModel get() {
    // Both providers are read on every call, so each new view model gets whatever Credentials the
    // provider holds at that moment.
    return newInstance(credentialsProvider.get(), userAccessUseCaseProvider.get());
  }
}
