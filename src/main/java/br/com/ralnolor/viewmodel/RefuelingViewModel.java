package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.RefuelingRepository;

import j.c.v.c.a;
import j.c.w.c;

import java.util.List;

/**
 * Backs the refueling form: odometer suggestion, place list, and saving places and refuelings.
 * setup() must run before getOdometer().
 */
public final class RefuelingViewModel extends BaseViewModel {

  private final u<Resource<Integer>> odometerLiveData = new u<>();
  private final u<Resource<List<SimplePlace>>> placesLiveData = new u<>();
  private final RefuelingRepository repository;

  private Vehicle vehicle = null;
  private Refueling refueling = null;

  RefuelingViewModel(RefuelingRepository repository) {
    this.repository = repository;
  }

  private void showPlacesLoading(c disposable) throws Exception {
    placesLiveData.n(Resource.loading());
  }

  private void onPlacesLoaded(List<SimplePlace> places) throws Exception {
    placesLiveData.n(Resource.success(places));
  }

  private void onPlacesError(Throwable throwable) throws Exception {
    placesLiveData.n(Resource.ofError(throwable));
  }

  private void showOdometerLoading(c disposable) throws Exception {
    odometerLiveData.n(Resource.loading());
  }

  /**
   * A count of zero or less falls back to the vehicle's stored odometer, so 0 becomes the
   * vehicle's value and 45000 stays 45000.
   */
  private void onOdometerLoaded(Integer odometer) throws Exception {
    Integer result = odometer > 0 ? odometer : vehicle.getOdometer();
    odometerLiveData.n(Resource.success(result));
  }

  private void onOdometerError(Throwable throwable) throws Exception {
    odometerLiveData.n(Resource.ofError(throwable));
  }

  /**
   * Each call returns a new LiveData tied to one savePlace request.
   */
  public LiveData<Resource<Boolean>> validatePlace(SimplePlace place) {
    final u<Resource<Boolean>> liveData = new u<>();
    addDisposable(
      repository.savePlace(place)
        .x(j.c.d0.a.c())
        .r(a.b())
        .f(disposable -> liveData.n(Resource.loading()))
        .v(
          result -> liveData.n(Resource.success(result)),
          throwable -> liveData.n(Resource.ofError(throwable))
        ));
    return liveData;
  }

  /**
   * Saves the refueling passed in, not the one held from setup(), and reports the String the
   * repository emits.
   */
  public LiveData<Resource<String>> describeRefueling(Refueling refueling) {
    final u<Resource<String>> liveData = new u<>();
    addDisposable(
      repository.saveRefueling(refueling)
        .x(j.c.d0.a.c())
        .r(a.b())
        .f(disposable -> liveData.n(Resource.loading()))
        .v(
          result -> liveData.n(Resource.success(result)),
          throwable -> liveData.n(Resource.ofError(throwable))
        ));
    return liveData;
  }

  /**
   * Every call starts another listing but returns the same placesLiveData, so repeated calls push
   * repeated states to existing observers.
   */
  public LiveData<Resource<List<SimplePlace>>> getPlaces() {
    addDisposable(
      repository.listPlaces()
        .J(j.c.d0.a.c())
        .B(a.b())
        .s(disposable -> showPlacesLoading(disposable))
        .G(places -> onPlacesLoaded(places), throwable -> onPlacesError(throwable)));
    return placesLiveData;
  }

  public LiveData<Resource<Integer>> getOdometer() {
    // Skips the request whenever odometerLiveData.e() is non-null, so repeated calls share one
    // count.
    if (odometerLiveData.e() != null) {
      return odometerLiveData;
    }
    addDisposable(
      repository.countRefuelings(vehicle.getId())
        .x(j.c.d0.a.c())
        .r(a.b())
        .f(disposable -> showOdometerLoading(disposable))
        .v(
            odometer -> onOdometerLoaded(odometer),
            throwable -> onOdometerError(throwable)
        ));
    return odometerLiveData;
  }

  public Refueling getRefueling() {
    return refueling;
  }

  public Vehicle getVehicle() {
    return vehicle;
  }

  /**
   * The first call wins: once either field is set, later calls are ignored, even with a different
   * vehicle.
   */
  public void setup(Vehicle vehicle, Refueling refueling) {
    if (this.refueling != null || this.vehicle != null) {
      return;
    }
    this.vehicle = vehicle;
    this.refueling = refueling;
  }
}
