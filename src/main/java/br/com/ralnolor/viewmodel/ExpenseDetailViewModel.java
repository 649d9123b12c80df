package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.ExpenseRepository;

import j.c.v.c.a;
import j.c.w.c;

import java.util.List;

/**
 * Backs the expense form. setup() must run first, because getOdometer() reads the vehicle and
 * describeExpense() sends the reminder held from setup().
 */
public final class ExpenseDetailViewModel extends BaseViewModel {

  private final u<Resource<Integer>> odometerLiveData = new u<>();
  private final u<Resource<List<SimplePlace>>> placesLiveData = new u<>();
  private final ExpenseRepository repository;

  private Vehicle vehicle = null;
  private Expense expense = null;
  private Reminder reminder = null;

  ExpenseDetailViewModel(ExpenseRepository repository) {
    this.repository = repository;
  }

  private void showOdometerLoading(c disposable) throws Exception {
    odometerLiveData.n(Resource.loading());
  }

  /**
   * A count of zero or less falls back to the vehicle's stored odometer; 0 becomes that value and
   * 45000 stays 45000. The vehicle must already be set.
   */
  private void onOdometerLoaded(Integer odometer) throws Exception {
    Integer result = odometer > 0 ? odometer : vehicle.getOdometer();
    odometerLiveData.n(Resource.success(result));
  }

  private void onOdometerError(Throwable throwable) throws Exception {
    odometerLiveData.n(Resource.ofError(throwable));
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

  /**
   * Saves the expense passed in together with the reminder held from setup(). Each call yields its
   * own LiveData.
   */
  public LiveData<Resource<String>> describeExpense(Expense expense) {
    final u<Resource<String>> liveData = new u<>();
    addDisposable(
      repository.saveExpense(expense, reminder)
        .x(j.c.d0.a.c())
          .r(a.b())
        .f(disposable -> liveData.n(Resource.loading()))
          .v(
            result -> liveData.n(Resource.success(result)),
            throwable -> liveData.n(Resource.ofError(throwable))
          ));
    return liveData;
  }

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

  public Expense getExpense() {
    return expense;
  }

  /**
   * No held state short-circuits this: every call starts a new count and pushes it to the shared
   * odometerLiveData.
   */
  public LiveData<Resource<Integer>> getOdometer() {
    addDisposable(
      repository.countExpenses(vehicle.getId())
        .x(j.c.d0.a.c())
          .r(a.b())
        .f(disposable -> showOdometerLoading(disposable))
          .v(
            odometer -> onOdometerLoaded(odometer),
            throwable -> onOdometerError(throwable)
          ));
    return odometerLiveData;
  }

  /**
   * Every call starts another listing, and all of them feed the same placesLiveData.
   */
  public LiveData<Resource<List<SimplePlace>>> getPlaces() {
    addDisposable(
      repository.listPlaces()
        .J(j.c.d0.a.c())
          .B(a.b())
        .s(disposable -> showPlacesLoading(disposable))
          .G(
            places -> onPlacesLoaded(places), throwable -> onPlacesError(throwable)
          ));
    return placesLiveData;
  }

  public Vehicle getVehicle() {
    return vehicle;
  }

  /**
   * Only the vehicle guards re-entry. Once it is set, later calls leave vehicle, expense and
   * reminder unchanged.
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
