package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.RefuelingRepository;

import g.b.d_2;
import k.a.a;

/**
 * Builds FuelTankReader from one RefuelingRepository; each get() call constructs a new reader.
 */
public final class FuelTankReaderFactory implements d_2<FuelTankReader> {
  private final a<RefuelingRepository> fuelRepoProvider;

  public FuelTankReaderFactory(a<RefuelingRepository> fuelRepoProvider) {
    this.fuelRepoProvider = fuelRepoProvider;
  }

  public static FuelTankReaderFactory create(a<RefuelingRepository> fuelRepoProvider) {
    return new FuelTankReaderFactory(fuelRepoProvider);
  }

  public static FuelTankReader newInstance(RefuelingRepository fuelRepository) {
    return new FuelTankReader(fuelRepository);
  }

  @Override
  public FuelTankReader get() {
    return newInstance(fuelRepoProvider.get());
  }
}
