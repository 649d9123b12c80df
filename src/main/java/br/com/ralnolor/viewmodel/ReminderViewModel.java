package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.usecase.ReminderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds one vehicle and reminder selection. setSelection must run before getOdometer, which reads
 * the vehicle's id.
 */
public final class ReminderViewModel extends BaseViewModel {
    private final MutableLiveData<Resource<Integer>> odometerState = new MutableLiveData<>();

    private final ReminderRepository reminderRepository;

    private Vehicle vehicle = null;
    private Reminder reminder = null;

    ReminderViewModel(ReminderRepository reminderRepository) {
        this.reminderRepository = reminderRepository;
    }

    private void setLoading(Disposable disposable) throws Exception {
        this.odometerState.setValue(Resource.loading());
    }

    private void postOdometer(Integer maxOdometer) throws Exception {
        // An odometer of 0 or less falls back to the vehicle's own odometer, so 0 posts
        // vehicle.getOdometer(). A null value fails on unboxing.
        maxOdometer = maxOdometer > 0 ? maxOdometer : vehicle.getOdometer();
        this.odometerState.setValue(Resource.success(maxOdometer));
    }

    private void postError(Throwable error) throws Exception {
        this.odometerState.setValue(Resource.error(error));
    }

    public LiveData<Resource<Integer>> getOdometer() {
        // A non-null e() short-circuits, so repeated calls share one load instead of subscribing
        // again.
        if (this.odometerState.getValue() != null) {
            return this.odometerState;
        }

        addDisposable(this.reminderRepository
            .getOdometer(this.vehicle.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::setLoading)
            .subscribe(this::postOdometer, this::postError)
        );
        return this.odometerState;
    }

    public Reminder getReminder() {
        return this.reminder;
    }

    public Vehicle getVehicle() {
        return this.vehicle;
    }

    public void setSelection(Vehicle vehicle, Reminder reminder) {
        // Only a call made while both fields are still null takes effect. Later selections are
        // ignored.
        if (this.reminder == null && this.vehicle == null) {
            this.vehicle = vehicle;
            this.reminder = reminder;
        }
    }

    public LiveData<Resource<String>> saveReminder(Reminder reminder) {
        // A fresh holder per call keeps concurrent saves from overwriting each other's status.
        final MutableLiveData<Resource<String>> result = new MutableLiveData<>();

        addDisposable(this.reminderRepository
            .saveReminder(reminder)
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
}
