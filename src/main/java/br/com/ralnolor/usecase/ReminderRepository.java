/*
 * Saves reminders through the repository-package ReminderRepository and reads a vehicle's odometer
 * through VehicleEntryCounter. Both arrive in the constructor, so unlike the expense and refueling
 * classes nothing is injected later.
 */
package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Reminder;

import io.reactivex.Single;

public final class ReminderRepository {
    private VehicleEntryCounter vehicleEntryCounter;
    private br.com.ralnolor.repository.ReminderRepository repository;

    ReminderRepository(VehicleEntryCounter vehicleEntryCounter,
                       br.com.ralnolor.repository.ReminderRepository repository) {
        this.vehicleEntryCounter = vehicleEntryCounter;
        this.repository = repository;
    }

    public Single<Integer> getOdometer(final String vehicleId) {
        return vehicleEntryCounter.getOdometer(vehicleId);
    }

    public Single<String> saveReminder(final Reminder reminder) {
        // A null or empty id inserts; otherwise the update completes into the reminder's existing
        // id.
        if (TextUtils.isEmpty(reminder.getId()))
            return repository.insertReminder(reminder);
        else
            return repository.updateReminder(reminder).toSingleDefault(reminder.getId());
    }
}
