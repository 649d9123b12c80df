/*
 * Keeps the selected vehicle, service and reminder, loads the vehicle's odometer and the saved
 * places into their own LiveData, and saves services and places. Each loader runs on the IO
 * scheduler, reports on the main thread, and keeps its state so that only the first call reaches
 * the repository. saveService pairs the given service with the reminder stored by setSelection.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.ServiceReminderUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ServiceViewModel extends BaseViewModel {
    /**
     * Each state is null until its getter first runs; after that it holds loading, success or
     * error and is returned as is, so a failed load is not retried by calling the getter again.
     */
    private final MutableLiveData<Resource<Integer>> odometerState = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<SimplePlace>>> placesState = new MutableLiveData<>();

    private final ServiceReminderUpdater serviceRepository;

    /**
     * Set by setSelection; the vehicle must be set before getOdometerState.
     */
    private Vehicle vehicle = null;
    private Service service = null;
    private Reminder reminder = null;

    ServiceViewModel(ServiceReminderUpdater serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    private void setOdometerLoading(Disposable disposable) throws Exception {
        // Runs during subscribe on the caller's thread, so the state is loading before
        // getOdometerState returns and a second call reuses it; setValue means the getter must be
        // called on the main thread.
        this.odometerState.setValue(Resource.loading());
    }

    private void postOdometer(Integer maxOdometer) throws Exception {
        // A result of 0 or less falls back to the vehicle's stored odometer: 0 with a vehicle at
        // 12000 posts 12000, while 15000 posts 15000. A null result fails on unboxing.
        maxOdometer = maxOdometer > 0 ? maxOdometer : vehicle.getOdometer();
        this.odometerState.setValue(Resource.success(maxOdometer));
    }

    private void postOdometerError(Throwable error) throws Exception {
        this.odometerState.setValue(Resource.error(error));
    }

    private void setPlacesLoading(Disposable disposable) throws Exception {
        // Does for the places state what setOdometerLoading does for the odometer, with the same
        // main-thread need.
        this.placesState.setValue(Resource.loading());
    }

    private void postPlaces(List<SimplePlace> places) throws Exception {
        this.placesState.setValue(Resource.success(places));
    }

    private void postPlacesError(Throwable error) throws Exception {
        this.placesState.setValue(Resource.error(error));
    }

    public LiveData<Resource<Boolean>> savePlace(SimplePlace place) {
        // Each call gets its own LiveData, so one save's result is never replayed to another.
        final MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();

        addDisposable(this.serviceRepository
            .savePlace(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> result.setValue(Resource.loading()))
            .subscribe(
                value -> result.setValue(Resource.success(value)),
                exception -> result.setValue(Resource.error(exception))
            )
        );

        return result;
    }

    public LiveData<Resource<String>> saveService(Service service) {
        final MutableLiveData<Resource<String>> result = new MutableLiveData<>();

        // Uses the reminder from setSelection, which is null if none was passed; the service
        // argument is saved, not the stored service.
        addDisposable(this.serviceRepository
            .saveService(service, reminder)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> result.setValue(Resource.loading()))
            .subscribe(
                value -> result.setValue(Resource.success(value)),
                exception -> result.setValue(Resource.error(exception))
            )
        );

        return result;
    }

    public LiveData<Resource<Integer>> getOdometerState() {
        if (this.odometerState.getValue() != null) {
            return this.odometerState;
        }

        // this.vehicle is read before subscribing, so with no vehicle this throws before any
        // loading state is set.
        addDisposable(this.serviceRepository
            .getOdometer(this.vehicle.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::setOdometerLoading)
            .subscribe(this::postOdometer, this::postOdometerError)
        );

        return this.odometerState;
    }

    public LiveData<Resource<List<SimplePlace>>> getPlaces() {
        if (this.placesState.getValue() != null) {
            return this.placesState;
        }

        // The places query doesn't use the selection, so it can run before setSelection.
        addDisposable(this.serviceRepository
            .listPlaces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::setPlacesLoading)
            .subscribe(this::postPlaces, this::postPlacesError)
        );

        return this.placesState;
    }

    public Service getService() {
        return this.service;
    }

    public Vehicle getVehicle() {
       return this.vehicle;
    }

    public void setSelection(Vehicle vehicle, Service service, Reminder reminder) {
        // Only the vehicle guards the selection: once a vehicle is set, later calls change
        // nothing, but after a call with a null vehicle, another call can still replace service
        // and reminder too.
        if (this.vehicle != null) return;
        this.vehicle = vehicle;
        this.service = service;
        this.reminder = reminder;
    }
}
