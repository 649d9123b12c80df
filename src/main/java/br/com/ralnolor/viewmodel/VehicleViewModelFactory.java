/*
 * Supplies IncomeEditViewModel instances for dependency injection, each built from an
 * IncomeUseCase taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.IncomeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleViewModelFactory implements Factory<IncomeEditViewModel> {
  private final Provider<IncomeUseCase> incomeUseCaseProvider;

  public VehicleViewModelFactory(Provider<IncomeUseCase> incomeUseCaseProvider) {
    this.incomeUseCaseProvider = incomeUseCaseProvider;
  }

  public static VehicleViewModelFactory create(Provider<IncomeUseCase> incomeUseCaseProvider) {
    return new VehicleViewModelFactory(incomeUseCaseProvider);
  }

  public static IncomeEditViewModel newInstance(IncomeUseCase incomeUseCase) {
    return new IncomeEditViewModel(incomeUseCase);
  }

  @Override
  public IncomeEditViewModel get() {
    // Every call reads the provider again and returns a new IncomeEditViewModel; nothing is
    // cached.
    return newInstance(incomeUseCaseProvider.get());
  }
}
