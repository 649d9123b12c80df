package br.com.ralnolor.viewmodel;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.usecase.CustomEntryUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Creates an EntryEditViewModel from Credentials and CustomEntryUseCase; the argument order must
 * match its constructor.
 */
public final class FuelDataViewModelFactory implements d_2<EntryEditViewModel> {
  private final a<Credentials> databaseProvider;

  private final a<CustomEntryUseCase> preferencesProvider;

  public FuelDataViewModelFactory(a<Credentials> databaseProvider,
      a<CustomEntryUseCase> preferencesProvider) {
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EntryEditViewModel get() {
    return newInstance(databaseProvider.get(), preferencesProvider.get());
  }

  public static FuelDataViewModelFactory create(a<Credentials> databaseProvider,
      a<CustomEntryUseCase> preferencesProvider) {
    return new FuelDataViewModelFactory(databaseProvider, preferencesProvider);
  }

  public static EntryEditViewModel newInstance(Credentials database,
      CustomEntryUseCase preferences) {
    return new EntryEditViewModel(database, preferences);
  }
}
