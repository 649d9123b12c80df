/*
 * Drives an expense form. It holds the vehicle, expense and reminder that setup() hands in once,
 * and runs repository calls to save the expense, save a place, read the odometer and list places.
 * Each call subscribes on the io scheduler, delivers on the main thread and reports loading,
 * success or error as a Resource in LiveData. Odometer and place lookups write to LiveData fields
 * shared across calls, while the two saves each return a fresh LiveData per call. Every
 * subscription is registered through addDisposable.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.ExpenseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Backs the expense form. setup() must run first, because getOdometer() reads the vehicle and
 * saveExpense() sends the reminder held from setup().
 */
public final class ExpenseDetailViewModel extends BaseViewModel {

  /**
   * Shared by every getOdometer() call, so observers of an earlier call also receive the results
   * of later calls.
   */
  private final MutableLiveData<Resource<Integer>> odometerLiveData = new MutableLiveData<>();
  private final MutableLiveData<Resource<List<SimplePlace>>> placesLiveData = new MutableLiveData<>();
  private final ExpenseRepository repository;

  /**
   * All three stay null until setup(), so getVehicle() and getExpense() return null before then.
   */
  private Vehicle vehicle = null;
  private Expense expense = null;
  private Reminder reminder = null;

  ExpenseDetailViewModel(ExpenseRepository repository) {
    this.repository = repository;
  }

  /**
   * Runs when the odometer subscription starts, marking the shared LiveData as loading before any
   * result or error arrives.
   */
  private void showOdometerLoading(Disposable disposable) throws Exception {
    odometerLiveData.setValue(Resource.loading());
  }

  /**
   * An odometer of zero or less falls back to the vehicle's stored odometer; 0 becomes that value and
   * 45000 stays 45000. The vehicle must already be set.
   */
  private void onOdometerLoaded(Integer odometer) throws Exception {
    Integer result = odometer > 0 ? odometer : vehicle.getOdometer();
    odometerLiveData.setValue(Resource.success(result));
  }

  private void onOdometerError(Throwable throwable) throws Exception {
    odometerLiveData.setValue(Resource.error(throwable));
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

  /**
   * Sends the reminder stored by setup() together with the expense passed in here, not the expense
   * field. A new LiveData per call moves from loading to success with the String the repository
   * emits, or to error.
   */
  public LiveData<Resource<String>> saveExpense(Expense expense) {
    final MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
    addDisposable(
      repository.saveExpense(expense, reminder)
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
   * Each call gets its own LiveData, so parallel saves do not overwrite each other's status. The
   * Boolean on success is whatever the repository emits.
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

  public Expense getExpense() {
    return expense;
  }

  /**
   * No held state short-circuits this: every call starts a new lookup and pushes it to the shared
   * odometerLiveData.
   */
  public LiveData<Resource<Integer>> getOdometer() {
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

  /**
   * Unlike the saves, results go to the shared placesLiveData, so each call sets loading again on
   * the same LiveData that every observer sees.
   */
  public LiveData<Resource<List<SimplePlace>>> getPlaces() {
    addDisposable(
      repository.listPlaces()
        .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> showPlacesLoading(disposable))
          .subscribe(
            places -> onPlacesLoaded(places), throwable -> onPlacesError(throwable)
          ));
    return placesLiveData;
  }

  public Vehicle getVehicle() {
    return vehicle;
  }

  /**
   * Only the first call that brings a non-null vehicle takes effect. Later calls return early and
   * keep the first values, even if they pass other objects. A first call with a null vehicle
   * leaves the guard open, so a following call still sets all three fields.
   */
  public void setup(Vehicle vehicle, Expense expense, Reminder reminder) {
    if (this.vehicle != null) {
      return;
    }
    this.vehicle = vehicle;
    this.expense = expense;
    this.reminder = reminder;
  }
}
