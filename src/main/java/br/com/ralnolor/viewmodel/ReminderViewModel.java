package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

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
    private final u<Resource<Integer>> odometerState = new u<>();

    private final ReminderRepository reminderRepository;

    private Vehicle vehicle = null;
    private Reminder reminder = null;

    ReminderViewModel(ReminderRepository reminderRepository) {
        this.reminderRepository = reminderRepository;
    }

    private void setLoading(Disposable disposable) throws Exception {
        this.odometerState.n(Resource.loading());
    }

    private void postOdometer(Integer maxOdometer) throws Exception {
        // A count of 0 or less falls back to the vehicle's own odometer, so 0 posts
        // vehicle.getOdometer(). A null value fails on unboxing.
        maxOdometer = maxOdometer > 0 ? maxOdometer : vehicle.getOdometer();
        this.odometerState.n(Resource.success(maxOdometer));
    }

    private void postError(Throwable error) throws Exception {
        this.odometerState.n(Resource.ofError(error));
    }

    public LiveData<Resource<Integer>> getOdometer() {
        // A non-null e() short-circuits, so repeated calls share one load instead of subscribing
        // again.
        if (this.odometerState.e() != null) {
            return this.odometerState;
        }

        addDisposable(this.reminderRepository
            .countReminders(this.vehicle.getId())
            .x(Schedulers.c())
            .r(AndroidSchedulers.mainThread())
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
        final u<Resource<String>> result = new u<>();

        addDisposable(this.reminderRepository
            .saveReminder(reminder)
            .x(Schedulers.c())
            .r(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> result.n(Resource.loading()))
            .subscribe(
                value -> result.n(Resource.success(value)),
                exception -> result.n(Resource.ofError(exception))
            )
        );

        return result;
    }
}
