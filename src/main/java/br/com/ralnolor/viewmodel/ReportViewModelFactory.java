/*
 * Supplies IncomeViewModel instances for dependency injection, each built from an IncomeUseCase2
 * taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.IncomeUseCase2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportViewModelFactory implements Factory<IncomeViewModel> {
  private final Provider<IncomeUseCase2> incomeUseCase2Provider;

  public ReportViewModelFactory(Provider<IncomeUseCase2> incomeUseCase2Provider) {
    this.incomeUseCase2Provider = incomeUseCase2Provider;
  }

  public static ReportViewModelFactory create(Provider<IncomeUseCase2> incomeUseCase2Provider) {
    return new ReportViewModelFactory(incomeUseCase2Provider);
  }

  public static IncomeViewModel newInstance(IncomeUseCase2 incomeUseCase) {
    return new IncomeViewModel(incomeUseCase);
  }

  @Override
  public IncomeViewModel get() {
    // Every call reads the provider again and returns a new IncomeViewModel; nothing is cached.
    return newInstance(incomeUseCase2Provider.get());
  }
}
