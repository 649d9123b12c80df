package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ExpenseRepository;

import g.b.d_2;

import k.a.a;

/**
 * Each get() builds a new ExpenseDetailViewModel from a fresh ExpenseRepository pull. The view
 * model stays without a vehicle until setup() is called.
 */
public final class ExpenseDetailViewModelFactory implements d_2<ExpenseDetailViewModel> {
  private final a<ExpenseRepository> repositoryProvider;

  public ExpenseDetailViewModelFactory(a<ExpenseRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExpenseDetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ExpenseDetailViewModelFactory create(
      a<ExpenseRepository> repositoryProvider) {
    return new ExpenseDetailViewModelFactory(repositoryProvider);
  }

  public static ExpenseDetailViewModel newInstance(ExpenseRepository repository) {
    return new ExpenseDetailViewModel(repository);
  }
}
