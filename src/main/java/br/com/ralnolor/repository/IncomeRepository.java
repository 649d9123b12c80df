package br.com.ralnolor.repository;

import br.com.ralnolor.model.Income;

import j.c.q_2;

import java.util.Date;
import java.util.List;

/**
 * Every query and the bulk delete take the vehicle id as their key.
 */
public interface IncomeRepository {
    j.c.b updateIncome(Income oldIncome);

    q_2<String> insertIncome(Income newIncome);

    q_2<List<Income>> getByDateRange(String vehicleId, Date initial, Date end);

    j.c.k_2<List<Income>> observeByDateRange(String vehicleId, Date initial, Date end);

    q_2<Integer> countByVehicle(String vehicleId);

    j.c.b deleteByVehicle(String vehicleId);
}
