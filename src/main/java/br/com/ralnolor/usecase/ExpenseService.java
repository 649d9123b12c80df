/*
 * Thin pass-through over the repository-package ExpenseRepository for deleting one expense by id
 * and for observing a vehicle's expenses within an odometer range.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Expense;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public final class ExpenseService {
    private br.com.ralnolor.repository.ExpenseRepository repository;

    ExpenseService(br.com.ralnolor.repository.ExpenseRepository repository) {
        this.repository = repository;
    }

    public Completable deleteExpense(final String expenseId) {
        // Returns the repository's Completable as is, with no check on the id before the call.
        return repository.deleteById(expenseId);
    }

    /**
     * The odometer bounds are forwarded unchecked.
     */
    public Observable<List<Expense>> listExpenses(final String vehicleId, final int minOdometer, final int maxOdometer) {
        return repository.observeByOdometerRange(vehicleId, minOdometer, maxOdometer);
    }
}
