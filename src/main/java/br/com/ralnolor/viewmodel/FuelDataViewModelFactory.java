/*
 * Builds EntryEditViewModel instances for dagger from two providers, one for Credentials and one
 * for CustomEntryUseCase. Both are read again on each get(), so every call yields a new view
 * model.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.usecase.CustomEntryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FuelDataViewModelFactory implements Factory<EntryEditViewModel> {
  private final Provider<Credentials> databaseProvider;

  private final Provider<CustomEntryUseCase> preferencesProvider;

  public FuelDataViewModelFactory(Provider<Credentials> databaseProvider,
      Provider<CustomEntryUseCase> preferencesProvider) {
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EntryEditViewModel get() {
    // Arguments go in the order the EntryEditViewModel constructor takes them, Credentials before
    // CustomEntryUseCase. Both providers are called each time and nothing is cached here.
    return newInstance(databaseProvider.get(), preferencesProvider.get());
  }

  public static FuelDataViewModelFactory create(Provider<Credentials> databaseProvider,
      Provider<CustomEntryUseCase> preferencesProvider) {
    return new FuelDataViewModelFactory(databaseProvider, preferencesProvider);
  }

  public static EntryEditViewModel newInstance(Credentials database,
      CustomEntryUseCase preferences) {
    return new EntryEditViewModel(database, preferences);
  }
}
