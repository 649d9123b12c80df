/*
 * Supplies ExpenseService instances through Dagger's Factory interface, each built from the
 * repository that the one stored ExpenseRepository provider returns.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.ExpenseRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CachedDataStoreFactory implements Factory<ExpenseService> {
  private final Provider<ExpenseRepository> dataStoreProvider;

  public CachedDataStoreFactory(Provider<ExpenseRepository> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static CachedDataStoreFactory create(Provider<ExpenseRepository> dataStoreProvider) {
    return new CachedDataStoreFactory(dataStoreProvider);
  }

  /**
   * Builds from a repository already in hand, with no provider. get() goes through here, so both
   * paths construct the service the same way.
   */
  public static ExpenseService newInstance(ExpenseRepository store) {
    return new ExpenseService(store);
  }

  @Override
  public ExpenseService get() {
    return newInstance(dataStoreProvider.get());
  }
}
