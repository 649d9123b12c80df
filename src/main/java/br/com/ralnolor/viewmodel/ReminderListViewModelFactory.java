/*
 * Supplies VehicleListViewModel instances for dependency injection from three providers: a
 * Context, a VehiclePictureUseCase and a LoginLogoutUseCase. create wraps the providers,
 * newInstance builds directly from ready values, and get joins the two.
 */
package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LoginLogoutUseCase;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReminderListViewModelFactory implements Factory<VehicleListViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Holds the picture use case, passed as the second constructor argument.
   */
  private final Provider<VehiclePictureUseCase> vehiclePictureUseCaseProvider;

  /**
   * Holds the login and logout use case, passed as the third constructor argument.
   */
  private final Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider;

  public ReminderListViewModelFactory(Provider<Context> contextProvider,
      Provider<VehiclePictureUseCase> vehiclePictureUseCaseProvider,
      Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.vehiclePictureUseCaseProvider = vehiclePictureUseCaseProvider;
    this.loginLogoutUseCaseProvider = loginLogoutUseCaseProvider;
  }

  public static ReminderListViewModelFactory create(Provider<Context> contextProvider,
      Provider<VehiclePictureUseCase> vehiclePictureUseCaseProvider,
      Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider) {
    return new ReminderListViewModelFactory(contextProvider, vehiclePictureUseCaseProvider, loginLogoutUseCaseProvider);
  }

  public static VehicleListViewModel newInstance(Context context,
      VehiclePictureUseCase vehiclePictureUseCase, LoginLogoutUseCase loginLogoutUseCase) {
    // Arguments go in the constructor's order: context, picture use case, then login and logout
    // use case.
    return new VehicleListViewModel(context, vehiclePictureUseCase, loginLogoutUseCase);
  }

  @Override
  public VehicleListViewModel get() {
    // All three providers are read on each call, in the order above, and a new view model is
    // returned; nothing is cached.
    return newInstance(contextProvider.get(), vehiclePictureUseCaseProvider.get(), loginLogoutUseCaseProvider.get());
  }
}
