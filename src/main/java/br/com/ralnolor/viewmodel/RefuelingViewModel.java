/*
 * Backs the refueling form. setup() stores the vehicle and refueling once, and the other methods
 * run repository work on the io scheduler with results delivered on the main thread as Resource
 * values. Place listing and odometer reading share LiveData fields across calls, while saving a
 * place or a refueling returns a new LiveData per call. getOdometer() reads the vehicle's id, and
 * its zero fallback reads the vehicle's odometer, so setup() has to run with a vehicle before it.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.RefuelingRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RefuelingViewModel extends BaseViewModel {

  /**
   * An error value also counts as set, so after a failed lookup getOdometer() returns the error
   * and does not ask again.
   */
  private final MutableLiveData<Resource<Integer>> odometerLiveData = new MutableLiveData<>();
  /**
   * Shared by every getPlaces() call; each call subscribes again and resets it to loading.
   */
  private final MutableLiveData<Resource<List<SimplePlace>>> placesLiveData = new MutableLiveData<>();
  private final RefuelingRepository repository;

  /**
   * Both stay null until setup(), and getVehicle() and getRefueling() return them as given.
   */
  private Vehicle vehicle = null;
  private Refueling refueling = null;

  RefuelingViewModel(RefuelingRepository repository) {
    this.repository = repository;
  }

  private void showPlacesLoading(Disposable disposable) throws Exception {
    placesLiveData.setValue(Resource.loading());
  }

  private void onPlacesLoaded(List<SimplePlace> places) throws Exception {
    placesLiveData.setValue(Resource.success(places));
  }

  private void onPlacesError(Throwable throwable) throws Exception {
    placesLiveData.setValue(Resource.error(throwable));
  }

  private void showOdometerLoading(Disposable disposable) throws Exception {
    odometerLiveData.setValue(Resource.loading());
  }

  /**
   * An odometer of zero or less falls back to the vehicle's stored odometer, so 0 becomes the
   * vehicle's value and 45000 stays 45000.
   */
  private void onOdometerLoaded(Integer odometer) throws Exception {
    Integer result = odometer > 0 ? odometer : vehicle.getOdometer();
    odometerLiveData.setValue(Resource.success(result));
  }

  private void onOdometerError(Throwable throwable) throws Exception {
    odometerLiveData.setValue(Resource.error(throwable));
  }

  /**
   * The Boolean on success comes from the repository's savePlace. Each call has its own LiveData,
   * so the statuses of parallel saves stay apart.
   */
  public LiveData<Resource<Boolean>> savePlace(SimplePlace place) {
    final MutableLiveData<Resource<Boolean>> liveData = new MutableLiveData<>();
    addDisposable(
      repository.savePlace(place)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> liveData.setValue(Resource.loading()))
        .subscribe(
          result -> liveData.setValue(Resource.success(result)),
          throwable -> liveData.setValue(Resource.error(throwable))
        ));
    return liveData;
  }

  /**
   * Saves the refueling passed in here, not the one stored by setup(), and emits the String the
   * repository returns on success.
   */
  public LiveData<Resource<String>> saveRefueling(Refueling refueling) {
    final MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
    addDisposable(
      repository.saveRefueling(refueling)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> liveData.setValue(Resource.loading()))
        .subscribe(
          result -> liveData.setValue(Resource.success(result)),
          throwable -> liveData.setValue(Resource.error(throwable))
        ));
    return liveData;
  }

  /**
   * There is no cache check here, unlike getOdometer(), so every call lists places again.
   */
  public LiveData<Resource<List<SimplePlace>>> getPlaces() {
    addDisposable(
      repository.listPlaces()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showPlacesLoading(disposable))
        .subscribe(places -> onPlacesLoaded(places), throwable -> onPlacesError(throwable)));
    return placesLiveData;
  }

  public LiveData<Resource<Integer>> getOdometer() {
    // Skips the request whenever odometerLiveData.e() is non-null, so repeated calls share one
    // lookup.
    if (odometerLiveData.getValue() != null) {
      return odometerLiveData;
    }
    // doOnSubscribe sets loading as soon as subscribe runs, so a second call made while the lookup
    // is still pending already finds a value and skips the request.
    addDisposable(
      repository.getOdometer(vehicle.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showOdometerLoading(disposable))
        .subscribe(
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
   * Returns early once either field is set, so only the first call that brings a non-null vehicle
   * or refueling takes effect. For example, setup(v, null) followed by setup(w, r) keeps v and
   * leaves the refueling null.
   */
  public void setup(Vehicle vehicle, Refueling refueling) {
    if (this.refueling != null || this.vehicle != null) {
      return;
    }
    this.vehicle = vehicle;
    this.refueling = refueling;
  }
}
