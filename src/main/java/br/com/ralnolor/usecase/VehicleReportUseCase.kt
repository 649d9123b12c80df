/*
 * Builds per-vehicle report data. The efficiency summaries hand a refueling list to the refueling
 * repository, either for a fuel type or for one fuel. vehiclePastEvents requests refuelings,
 * expenses, incomes and services for the same vehicle and date range as four Singles. It zips
 * them, and EventMerger flattens the four results into one list sorted by date.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.model.report.EfficiencySummary
import br.com.ralnolor.repository.ExpenseRepository
import br.com.ralnolor.repository.IncomeRepository
import br.com.ralnolor.repository.RefuelingRepository
import br.com.ralnolor.repository.ServiceRepository
import io.reactivex.Single
import io.reactivex.functions.Function4
import java.util.Comparator
import java.util.Date

class VehicleReportUseCase(
        private val refuelingRepository: RefuelingRepository,
        private val serviceRepository: ServiceRepository,
        private val expenseRepository: ExpenseRepository,
        private val incomeRepository: IncomeRepository) {

    fun efficiencyByFuelType(refuelingList: List<Refueling>, fuelType: Int) : EfficiencySummary {
        return refuelingRepository.summarize(refuelingList, fuelType)
    }

    fun efficiencyByFuel(refuelingList: List<Refueling>, fuel: Fuel) : EfficiencySummary {
        return refuelingRepository.summarizeByFuel(refuelingList, fuel)
    }

    fun vehiclePastEvents(vehicleId: String, initialDate: Date, endDate: Date): Single<List<VehiclePastEvent>> {
        val refuelings = refuelingRepository.getByDateRange(vehicleId, initialDate, endDate)
        val expenses = expenseRepository.getByDateRange(vehicleId, initialDate, endDate)
        val incomes = incomeRepository.getByDateRange(vehicleId, initialDate, endDate)
        val services = serviceRepository.getByDateRange(vehicleId, initialDate, endDate)
        // zip subscribes to all four sources and emits once each has succeeded; an error from any
        // one fails the result.
        return Single.zip(refuelings, expenses, incomes, services, VehicleReportUseCase.EventMerger)
    }

    // Joins all event lists into one list ordered by date
    private object EventMerger : Function4<List<Refueling>, List<Expense>, List<Income>, List<Service>, List<VehiclePastEvent>> {

        override fun apply(refuelings: List<Refueling>, expenses: List<Expense>, incomes: List<Income>, services:
        List<Service>): List<VehiclePastEvent> {
            // All four record types are VehiclePastEvent, so they can share one list.
            val events = mutableListOf<VehiclePastEvent>()
            events.addAll(refuelings)
            events.addAll(expenses)
            events.addAll(incomes)
            events.addAll(services)
            // Sorting is skipped for zero or one item. sortWith is stable, so events with equal
            // dates keep insertion order: refuelings, then expenses, incomes and services.
            if (events.size > 1) {
                events.sortWith(DateComparator())
            }
            return events
        }

        private class DateComparator : Comparator<VehiclePastEvent> {
            override fun compare(first: VehiclePastEvent, second: VehiclePastEvent): Int {
                // Ascending, earliest first; compareValues places a null date before any non-null
                // date.
                return compareValues(first.date, second.date)
            }
        }

    }

}
