package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds IncomeUseCase2 from one IncomeRepository; each get() call constructs a new instance.
 */
public final class SettingsCoordinatorFactory implements d_2<IncomeUseCase2> {
  private final a<IncomeRepository> settingsProvider;

  public SettingsCoordinatorFactory(a<IncomeRepository> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static SettingsCoordinatorFactory create(a<IncomeRepository> settingsProvider) {
    return new SettingsCoordinatorFactory(settingsProvider);
  }

  public static IncomeUseCase2 newInstance(IncomeRepository store) {
    return new IncomeUseCase2(store);
  }

  @Override
  public IncomeUseCase2 get() {
    return newInstance(settingsProvider.get());
  }
}
