/*
 * Supplies ExpenseHistoryViewModel instances for dependency injection, each built from an
 * ExpenseService taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ExpenseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReminderViewModelFactory implements Factory<ExpenseHistoryViewModel> {
  private final Provider<ExpenseService> expenseServiceProvider;

  public ReminderViewModelFactory(Provider<ExpenseService> expenseServiceProvider) {
    this.expenseServiceProvider = expenseServiceProvider;
  }

  public static ReminderViewModelFactory create(Provider<ExpenseService> expenseServiceProvider) {
    return new ReminderViewModelFactory(expenseServiceProvider);
  }

  public static ExpenseHistoryViewModel newInstance(ExpenseService expenseService) {
    return new ExpenseHistoryViewModel(expenseService);
  }

  @Override
  public ExpenseHistoryViewModel get() {
    // Every call reads the provider again and returns a new ExpenseHistoryViewModel; nothing is
    // cached here.
    return newInstance(expenseServiceProvider.get());
  }
}
