package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.RefuelingUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Each get() pulls a RefuelingUseCase and builds a new RefuelingListViewModel from it; nothing is
 * reused between calls.
 */
public final class ExpenseViewModelFactory implements d_2<RefuelingListViewModel> {
  private final a<RefuelingUseCase> expenseStoreProvider;

  public ExpenseViewModelFactory(a<RefuelingUseCase> expenseStoreProvider) {
    this.expenseStoreProvider = expenseStoreProvider;
  }

  @Override
  public RefuelingListViewModel get() {
    return newInstance(expenseStoreProvider.get());
  }

  public static ExpenseViewModelFactory create(a<RefuelingUseCase> expenseStoreProvider) {
    return new ExpenseViewModelFactory(expenseStoreProvider);
  }

  public static RefuelingListViewModel newInstance(RefuelingUseCase expenseStore) {
    return new RefuelingListViewModel(expenseStore);
  }
}
