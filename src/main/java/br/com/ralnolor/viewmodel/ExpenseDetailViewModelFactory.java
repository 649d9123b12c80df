/*
 * Creates ExpenseDetailViewModel instances for dagger, taking an ExpenseRepository from the
 * injected provider each time get() runs, so every call yields a new view model.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ExpenseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseDetailViewModelFactory implements Factory<ExpenseDetailViewModel> {
  private final Provider<ExpenseRepository> repositoryProvider;

  public ExpenseDetailViewModelFactory(Provider<ExpenseRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExpenseDetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ExpenseDetailViewModelFactory create(
      Provider<ExpenseRepository> repositoryProvider) {
    return new ExpenseDetailViewModelFactory(repositoryProvider);
  }

  /**
   * Sits in the same package as ExpenseDetailViewModel because that constructor is
   * package-private.
   */
  public static ExpenseDetailViewModel newInstance(ExpenseRepository repository) {
    return new ExpenseDetailViewModel(repository);
  }
}
