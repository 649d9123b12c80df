package br.com.ralnolor.repository;

import br.com.ralnolor.model.Expense;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

/**
 * Every query takes the vehicle id; deleteById takes the expense's id and updateExpense the
 * expense to write.
 */
public interface ExpenseRepository {
    Observable<List<Expense>> observeByOdometerRange(String vehicleId, int minOdometer, int maxOdometer);

    Completable updateExpense(Expense oldExpense);

    Single<String> insertExpense(Expense newExpense);

    Single<List<Expense>> getByDateRange(String vehicleId, Date initial, Date end);

    Observable<List<Expense>> observeByDateRange(String vehicleId, Date initial, Date end);

    Single<Integer> getOdometer(String vehicleId);

    Completable deleteById(String expenseId);
}
