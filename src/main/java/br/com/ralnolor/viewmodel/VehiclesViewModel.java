/*
 * Loads the vehicle list as soon as the view model is built and keeps it in one LiveData. On
 * request, it also computes a map of average efficiencies for a single vehicle. Both run on the io
 * scheduler, and their results are set on the main thread as loading, success or error Resource
 * values. The list LiveData is shared and filled once, from the constructor, while each efficiency
 * request gets its own LiveData.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.FuelTankReader;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public final class VehiclesViewModel extends BaseViewModel {

  private final MutableLiveData<Resource<List<Vehicle>>> vehiclesLiveData = new MutableLiveData<>();
  private final VehiclePictureUseCase repository;
  private final FuelTankReader vehicleService;

  VehiclesViewModel(VehiclePictureUseCase repository, FuelTankReader vehicleService) {
    this.repository = repository;
    this.vehicleService = vehicleService;
    // Starts loading in the constructor, so getVehicles() may already hold loading or a result by
    // the time an observer attaches. Nothing in this class reloads the list later.
    loadVehicles();
  }

  private void showLoading(Disposable disposable) throws Exception {
    vehiclesLiveData.setValue(Resource.loading());
  }

  private void onVehiclesLoaded(List vehicles) throws Exception {
    vehiclesLiveData.setValue(Resource.success(vehicles));
  }

  private void onVehiclesError(Throwable throwable) throws Exception {
    vehiclesLiveData.setValue(Resource.error(throwable));
  }

  private void loadVehicles() {
    addDisposable(repository.getVehicles()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showLoading(disposable))
        .subscribe(vehicles -> onVehiclesLoaded(vehicles), throwable -> onVehiclesError(throwable))
    );
  }

  /**
   * Returns the same LiveData to every caller, so all observers share the single load started by
   * the constructor.
   */
  public LiveData<Resource<List<Vehicle>>> getVehicles() {
    return vehiclesLiveData;
  }

  /**
   * Each call builds its own LiveData, so requests for different vehicles keep separate results.
   * The map's keys and values pass through as the FuelTankReader emits them.
   */
  public LiveData<Resource<Map<Integer, Double>>> getAverageEfficiencies(Vehicle vehicle) {
    MutableLiveData<Resource<Map<Integer, Double>>> liveData = new MutableLiveData<>();
    addDisposable(vehicleService.getAverageEfficiencies(vehicle)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> liveData.setValue(Resource.loading()))
        .subscribe(
          results -> liveData.setValue(Resource.success(results)),
          throwable -> liveData.setValue(Resource.error(throwable))
        ));
    return liveData;
  }
}
