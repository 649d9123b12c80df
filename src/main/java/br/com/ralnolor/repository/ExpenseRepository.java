package br.com.ralnolor.repository;

import br.com.ralnolor.model.Expense;

import j.c.q_2;

import java.util.Date;
import java.util.List;

/**
 * Every query and the bulk delete take the vehicle id; updateExpense takes the expense to write.
 */
public interface ExpenseRepository {
    j.c.k_2<List<Expense>> observeByMonth(String vehicleId, int year, int month);

    j.c.b updateExpense(Expense oldExpense);

    q_2<String> insertExpense(Expense newExpense);

    q_2<List<Expense>> getByDateRange(String vehicleId, Date initial, Date end);

    j.c.k_2<List<Expense>> observeByDateRange(String vehicleId, Date initial, Date end);

    q_2<Integer> countByVehicle(String vehicleId);

    j.c.b deleteByVehicle(String vehicleId);
}
