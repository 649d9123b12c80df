/*
 * Creates FuelTankReader instances for Dagger, reading the RefuelingRepository provider once per
 * get() call.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.RefuelingRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FuelTankReaderFactory implements Factory<FuelTankReader> {
  private final Provider<RefuelingRepository> fuelRepoProvider;

  public FuelTankReaderFactory(Provider<RefuelingRepository> fuelRepoProvider) {
    this.fuelRepoProvider = fuelRepoProvider;
  }

  public static FuelTankReaderFactory create(Provider<RefuelingRepository> fuelRepoProvider) {
    return new FuelTankReaderFactory(fuelRepoProvider);
  }

  /**
   * Public route to a reader from a repository already in hand, since the FuelTankReader
   * constructor itself is package-private.
   */
  public static FuelTankReader newInstance(RefuelingRepository fuelRepository) {
    return new FuelTankReader(fuelRepository);
  }

  @Override
  public FuelTankReader get() {
    return newInstance(fuelRepoProvider.get());
  }
}
