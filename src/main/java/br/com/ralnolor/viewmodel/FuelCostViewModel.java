package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.usecase.RefuelingService;

import j.c.v.c.a;

import java.util.HashMap;

/**
 * Keeps one LiveData per fuel type in the refueling. getFuelCost returns null for a type the
 * refueling does not use, or before start().
 */
public final class FuelCostViewModel extends BaseViewModel {

  private Refueling refueling = null;
  private HashMap<Integer, u<Resource<Double>>> fuelLiveDataByType = new HashMap<>();
  private final RefuelingService repository;

  FuelCostViewModel(RefuelingService repository) {
    this.repository = repository;
  }

  /**
   * Two fuels of the same type share one map entry, so only one load runs for that type.
   */
  private void initFuelTypes() {
    fuelLiveDataByType.put(this.refueling.getFuelMain().getFuelType(), new u<>());
    if (this.refueling.getFuelSecond() != null) {
      fuelLiveDataByType.put(this.refueling.getFuelSecond().getFuelType(), new u<>());
    }
    if (this.refueling.getFuelThird() != null) {
      fuelLiveDataByType.put(this.refueling.getFuelThird().getFuelType(), new u<>());
    }
    for (u<Resource<Double>> liveData : fuelLiveDataByType.values()) {
      loadFuelCost(liveData);
    }
  }

  private void loadFuelCost(u<Resource<Double>> liveData) {
    addDisposable(repository.calculateEfficiency(this.refueling, 0)
      .x(j.c.d0.a.c())
        .r(a.b())
      .f(disposable -> liveData.n(Resource.loading()))
        .v(
          fuelCost -> liveData.n(Resource.success(fuelCost)),
          throwable -> liveData.n(Resource.ofError(throwable))
        ));
  }

  public LiveData<Resource<Double>> getFuelCost(int fuelType) {
    return fuelLiveDataByType.get(fuelType);
  }

  /**
   * Runs once; later calls with another refueling are ignored.
   */
  public void start(Refueling refueling) {
    if (this.refueling != null) {
      return;
    }
    this.refueling = refueling;
    initFuelTypes();
  }
}
