package br.com.ralnolor.usecase

import br.com.ralnolor.model.Income
import br.com.ralnolor.repository.IncomeRepository
import j.c.b
import j.c.k_2
import java.util.Date

class IncomeUseCase2(private val incomeRepository: IncomeRepository) {
    fun deleteIncome(id: String): b = incomeRepository.deleteByVehicle(id)
    /**
     * Incomes are observed for one vehicle between the given dates.
     */
    fun incomesByPeriod(vehicleId: String, initial: Date, end: Date): k_2<List<Income>> =
            incomeRepository.observeByDateRange(vehicleId, initial, end)
}
