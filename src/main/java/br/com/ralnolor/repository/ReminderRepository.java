package br.com.ralnolor.repository;

import br.com.ralnolor.model.Reminder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Reminders are queried only by vehicle id and deleted one at a time by their own id.
 */
public interface ReminderRepository {
    Observable<List<Reminder>> observeByVehicle(String vehicleId);

    Completable updateReminder(Reminder oldReminder);

    Single<String> insertReminder(Reminder newReminder);

    Single<List<Reminder>> getByVehicle(String vehicleId);

    Completable deleteById(String reminderId);
}
