package br.com.ralnolor.repository;

import br.com.ralnolor.model.Income;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

/**
 * Every query takes the vehicle id as its key; deleteById takes the income's id.
 */
public interface IncomeRepository {
    Completable updateIncome(Income oldIncome);

    Single<String> insertIncome(Income newIncome);

    Single<List<Income>> getByDateRange(String vehicleId, Date initial, Date end);

    Observable<List<Income>> observeByDateRange(String vehicleId, Date initial, Date end);

    Single<Integer> getOdometer(String vehicleId);

    Completable deleteById(String incomeId);
}
