package br.com.ralnolor.repository;

import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.report.EfficiencySummary;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

/**
 * Every query takes the vehicle id; deleteById takes the refueling's id. The two summarize methods return directly,
 * unlike the other members, and work only on the list passed in.
 */
public interface RefuelingRepository {
    Observable<List<Refueling>> observeByOdometerRange(String vehicleId, int minOdometer, int maxOdometer);

    Completable updateRefueling(Refueling oldRefueling);

    Single<String> insertRefueling(Refueling newRefueling);

    Single<List<Refueling>> getByDateRange(String vehicleId, Date initial, Date end);

    Observable<List<Refueling>> observeByDateRange(String vehicleId, Date initial, Date end);

    Single<Integer> getOdometer(String vehicleId);

    Completable deleteById(String refuelingId);

    Single<Double> calculateEfficiencyDelta(Refueling refueling, int fuelType);

    Single<Double> getAverageEfficiency(String vehicleId, int fuelType);

    Single<Double> calculateEfficiency(Refueling refueling, int fuelType);

    EfficiencySummary summarize(List<Refueling> refuels, int fuelType);

    EfficiencySummary summarizeByFuel(List<Refueling> refuelings, Fuel fuel);
}
