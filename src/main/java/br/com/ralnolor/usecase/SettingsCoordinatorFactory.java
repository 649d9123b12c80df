/*
 * Supplies IncomeUseCase2 objects for Dagger, each built from one IncomeRepository taken from the
 * stored provider.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsCoordinatorFactory implements Factory<IncomeUseCase2> {
  private final Provider<IncomeRepository> settingsProvider;

  public SettingsCoordinatorFactory(Provider<IncomeRepository> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static SettingsCoordinatorFactory create(Provider<IncomeRepository> settingsProvider) {
    return new SettingsCoordinatorFactory(settingsProvider);
  }

  /**
   * Builds from a repository already in hand. get() routes through here, so both paths construct
   * the use case the same way.
   */
  public static IncomeUseCase2 newInstance(IncomeRepository store) {
    return new IncomeUseCase2(store);
  }

  @Override
  public IncomeUseCase2 get() {
    return newInstance(settingsProvider.get());
  }
}
