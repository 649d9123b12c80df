package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Expense;

import j.c.b;
import j.c.k_2;

import java.util.List;

public final class ExpenseService {
    private br.com.ralnolor.repository.ExpenseRepository repository;

    ExpenseService(br.com.ralnolor.repository.ExpenseRepository repository) {
        this.repository = repository;
    }

    /**
     * Passes vehicleId to deleteByVehicle. There is no single-expense delete.
     */
    public b deleteExpense(final String vehicleId) {
        return repository.deleteByVehicle(vehicleId);
    }

    /**
     * Year and month are forwarded unchecked.
     */
    public k_2<List<Expense>> listExpenses(final String vehicleId, final int year, final int month) {
        return repository.observeByMonth(vehicleId, year, month);
    }
}
