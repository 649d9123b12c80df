/*
 * Thin facade over IncomeRepository that deletes one income by id and streams a vehicle's incomes
 * between two dates, passing every argument straight through.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.model.Income
import br.com.ralnolor.repository.IncomeRepository
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

class IncomeUseCase2(private val incomeRepository: IncomeRepository) {
    fun deleteIncome(id: String): Completable = incomeRepository.deleteById(id)
    fun incomesByPeriod(vehicleId: String, initial: Date, end: Date): Observable<List<Income>> =
            incomeRepository.observeByDateRange(vehicleId, initial, end)
}
