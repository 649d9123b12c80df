package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ExpenseRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds ExpenseService instances; every get() call constructs a new ExpenseService around the
 * value from dataStoreProvider.
 */
public final class CachedDataStoreFactory implements d_2<ExpenseService> {
  private final a<ExpenseRepository> dataStoreProvider;

  public CachedDataStoreFactory(a<ExpenseRepository> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static CachedDataStoreFactory create(a<ExpenseRepository> dataStoreProvider) {
    return new CachedDataStoreFactory(dataStoreProvider);
  }

  public static ExpenseService newInstance(ExpenseRepository store) {
    return new ExpenseService(store);
  }

  @Override
  public ExpenseService get() {
    return newInstance(dataStoreProvider.get());
  }
}
