package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.FuelTankReader;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import j.c.v.c.a;
import j.c.w.c;

import java.util.List;
import java.util.Map;

/**
 * Exposes the vehicle list and per-vehicle fuel tank levels as Resource states: loading, then
 * success or error.
 */
public final class VehiclesViewModel extends BaseViewModel {

  private final u<Resource<List<Vehicle>>> vehiclesLiveData = new u<>();
  private final VehiclePictureUseCase repository;
  private final FuelTankReader vehicleService;

  /**
   * Loading starts in the constructor, so getVehicles() receives states without any further call.
   */
  VehiclesViewModel(VehiclePictureUseCase repository, FuelTankReader vehicleService) {
    this.repository = repository;
    this.vehicleService = vehicleService;
    loadVehicles();
  }

  private void showLoading(c disposable) throws Exception {
    vehiclesLiveData.n(Resource.loading());
  }

  private void onVehiclesLoaded(List vehicles) throws Exception {
    vehiclesLiveData.n(Resource.success(vehicles));
  }

  private void onVehiclesError(Throwable throwable) throws Exception {
    vehiclesLiveData.n(Resource.ofError(throwable));
  }

  private void loadVehicles() {
    addDisposable(repository.listVehicles()
        .J(j.c.d0.a.c())
        .B(a.b())
        .s(disposable -> showLoading(disposable))
        .G(vehicles -> onVehiclesLoaded(vehicles), throwable -> onVehiclesError(throwable))
    );
  }

  public LiveData<Resource<List<Vehicle>>> getVehicles() {
    return vehiclesLiveData;
  }

  /**
   * Each call makes its own LiveData and its own request. Callers should keep the returned object
   * rather than calling again for each observation.
   */
  public LiveData<Resource<Map<Integer, Double>>> getFuelCosts(Vehicle vehicle) {
    u<Resource<Map<Integer, Double>>> liveData = new u<>();
    addDisposable(vehicleService.getFuelTankLevels(vehicle)
        .x(j.c.d0.a.c())
        .r(a.b())
        .f(disposable -> liveData.n(Resource.loading()))
        .v(
          results -> liveData.n(Resource.success(results)),
          throwable -> liveData.n(Resource.ofError(throwable))
        ));
    return liveData;
  }
}
