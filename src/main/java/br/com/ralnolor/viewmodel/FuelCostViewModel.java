/*
 * Computes the efficiency of each fuel a refueling holds. start() stores the refueling, rebuilds a
 * map from fuel type to LiveData and launches one repository calculation per type. Observers reach
 * those results through getEfficiency(), and every start() puts new LiveData objects in the map.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.usecase.RefuelingService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one LiveData per fuel type in the refueling. getEfficiency returns null for a type the
 * refueling does not use, or before start().
 */
public final class FuelCostViewModel extends BaseViewModel {

  private Refueling refueling = null;
  /**
   * Keys are fuel types. If two fuels of the refueling share a type, the later put replaces the
   * earlier LiveData, so only one calculation runs for that type.
   */
  private HashMap<Integer, MutableLiveData<Resource<Double>>> fuelLiveDataByType = new HashMap<>();
  private final RefuelingService repository;

  FuelCostViewModel(RefuelingService repository) {
    this.repository = repository;
  }

  private void initFuelTypes() {
    // The main fuel is read without a null check, so the refueling must have one; the second and
    // third fuels are optional.
    fuelLiveDataByType.put(this.refueling.getFuelMain().getFuelType(), new MutableLiveData<>());
    if (this.refueling.getFuelSecond() != null) {
      fuelLiveDataByType.put(this.refueling.getFuelSecond().getFuelType(), new MutableLiveData<>());
    }
    if (this.refueling.getFuelThird() != null) {
      fuelLiveDataByType.put(this.refueling.getFuelThird().getFuelType(), new MutableLiveData<>());
    }
    // Calculations start only after all puts, so each distinct type is computed once even when
    // types repeat.
    for (Map.Entry<Integer, MutableLiveData<Resource<Double>>> entry : fuelLiveDataByType.entrySet()) {
      loadEfficiency(entry.getKey(), entry.getValue());
    }
  }

  private void loadEfficiency(int fuelType, MutableLiveData<Resource<Double>> liveData) {
    addDisposable(repository.calculateEfficiency(this.refueling, fuelType)
      .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe(disposable -> liveData.setValue(Resource.loading()))
        .subscribe(
          efficiency -> liveData.setValue(Resource.success(efficiency)),
          throwable -> liveData.setValue(Resource.error(throwable))
        ));
  }

  /**
   * A later start() puts new LiveData objects in the map, so a LiveData fetched before it does not
   * receive the new calculation.
   */
  public LiveData<Resource<Double>> getEfficiency(int fuelType) {
    return fuelLiveDataByType.get(fuelType);
  }

  /**
   * Computes for the refueling given; a later call, such as with the refueling after an edit,
   * computes anew.
   */
  public void start(Refueling refueling) {
    this.refueling = refueling;
    fuelLiveDataByType.clear();
    initFuelTypes();
  }
}
