/*
 * Coordinates saving an expense together with its reminder, and exposes odometer and place lookups
 * by delegating to repository-layer and use-case objects. Two collaborators arrive through the
 * constructor, and two, vehicleEntryCounter and placeUseCase, arrive afterwards through
 * ExpenseInjector. saveExpense picks insert or update from the expense id, builds the reminder
 * step, and zips both into one Single that emits the expense id.
 */
package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.SimplePlace;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public final class ExpenseRepository {
    private br.com.ralnolor.repository.ExpenseRepository expenseRepository;
    private br.com.ralnolor.repository.ReminderRepository reminderRepository;
    VehicleEntryCounter vehicleEntryCounter;
    PlaceUseCase placeUseCase;

    ExpenseRepository(br.com.ralnolor.repository.ExpenseRepository expenseRepository,
                      br.com.ralnolor.repository.ReminderRepository reminderRepository) {
        this.expenseRepository = expenseRepository;
        this.reminderRepository = reminderRepository;
    }

    /**
     * With a null reminder, Completable.complete() is returned unchanged. A non-recurring reminder is deleted by
     * passing its id to deleteById. A recurring one is mutated in place to restart from this
     * expense's date or odometer, depending on isByDate, and is then updated.
     */
    private Completable buildReminderAction(final Expense expense, final Reminder reminder) {
        Completable reminderAction = Completable.complete();
        if (reminder != null) {
            if (!reminder.isRecurring()) {
                reminderAction = reminderRepository.deleteById(reminder.getId());
            } else {
                if (reminder.isByDate())
                    reminder.setInitialDate(expense.getDate());
                else
                    reminder.setInitialOdometer(expense.getOdometer());

                reminderAction = reminderRepository.updateReminder(reminder);
            }
        }
        return reminderAction;
    }

    public Single<Integer> getOdometer(final String vehicleId) {
        return vehicleEntryCounter.getOdometer(vehicleId);
    }

    public Observable<List<SimplePlace>> listPlaces() {
        // Asks for places of type 1; RefuelingRepository asks for type 0.
        return placeUseCase.getPlacesByType(1);
    }

    public Single<String> saveExpense(final Expense expense, final Reminder reminder) {
        // buildReminderAction runs now, so setInitialDate or setInitialOdometer changes the
        // caller's Reminder even if the returned Single is never subscribed.
        final Completable reminderAction = buildReminderAction(expense, reminder);

        final Single<String> expenseAction;
        // A null or empty id marks a new expense, and insertExpense supplies its id; otherwise the
        // update Completable is turned into a Single that emits the existing id.
        if (TextUtils.isEmpty(expense.getId()))
            expenseAction = expenseRepository.insertExpense(expense);
        else
            expenseAction = expenseRepository.updateExpense(expense).toSingleDefault(expense.getId());

        // toSingleDefault turns the reminder Completable into a Single so that zip can combine the
        // two, and StringFirstSelector discards that side's value and keeps the expense id. If
        // either side fails, the zipped Single fails.
        return Single.zip(
                expenseAction,
                reminderAction.toSingleDefault(""),
                StringFirstSelector.INSTANCE
        );
    }

    public Single<Boolean> savePlace(final SimplePlace place) {
        return placeUseCase.savePlace(place);
    }
}
