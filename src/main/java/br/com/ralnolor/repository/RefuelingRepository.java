package br.com.ralnolor.repository;

import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.report.EfficiencySummary;

import j.c.q_2;

import java.util.Date;
import java.util.List;

/**
 * Every query and the bulk delete take the vehicle id. The two summarize methods return directly,
 * unlike the other members, and work only on the list passed in.
 */
public interface RefuelingRepository {
    j.c.k_2<List<Refueling>> observeByMonth(String vehicleId, int year, int month);

    j.c.b updateRefueling(Refueling oldRefueling);

    q_2<String> insertRefueling(Refueling newRefueling);

    q_2<List<Refueling>> getByDateRange(String vehicleId, Date initial, Date end);

    j.c.k_2<List<Refueling>> observeByDateRange(String vehicleId, Date initial, Date end);

    q_2<Integer> countByVehicle(String vehicleId);

    j.c.b deleteByVehicle(String vehicleId);

    q_2<Double> calculateEfficiencyDelta(Refueling refueling, int partial);

    q_2<Double> getAverageEfficiency(String fuelType, int partial);

    q_2<Double> calculateEfficiency(Refueling refueling, int partial);

    EfficiencySummary summarize(List<Refueling> refuels, int partial);

    EfficiencySummary summarizeByFuel(List<Refueling> refuelings, Fuel fuel);
}
