/*
 * Creates RefuelingListViewModel instances for dagger, each built from the RefuelingUseCase that
 * the provider returns at the time get() runs.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseViewModelFactory implements Factory<RefuelingListViewModel> {
  private final Provider<RefuelingUseCase> expenseStoreProvider;

  public ExpenseViewModelFactory(Provider<RefuelingUseCase> expenseStoreProvider) {
    this.expenseStoreProvider = expenseStoreProvider;
  }

  @Override
  public RefuelingListViewModel get() {
    return newInstance(expenseStoreProvider.get());
  }

  public static ExpenseViewModelFactory create(Provider<RefuelingUseCase> expenseStoreProvider) {
    return new ExpenseViewModelFactory(expenseStoreProvider);
  }

  /**
   * The static form lets callers that already hold a RefuelingUseCase build the view model
   * directly, without a provider.
   */
  public static RefuelingListViewModel newInstance(RefuelingUseCase expenseStore) {
    return new RefuelingListViewModel(expenseStore);
  }
}
