package br.com.ralnolor.usecase

import br.com.ralnolor.model.Income
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.repository.IncomeRepository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Calendar

class IncomeUseCase(private val vehicleUseCase: VehicleEntryCounter,
                    private val placeUseCase: PlaceUseCase,
                    private val incomeRepository: IncomeRepository) {

    fun countMonthlyIncomes(vehicleId: String): Single<Int> {
        // Get first day of month for calendar
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        var date = calendar.time

        // Get last day of month for this calendar
        val calendarTo = Calendar.getInstance()
        calendarTo[Calendar.DAY_OF_MONTH] = calendarTo.getActualMaximum(Calendar.DAY_OF_MONTH)
        var dateTo = calendarTo.time

        //Ignore hours and minutes of the given date
        date = DateUtils.startOfDay(date)
        // The month's last day counts whole: dateTo is its last millisecond. For a 30-day month the
        // range is day 1 00:00 to day 30 23:59:59.999.
        calendarTo.time = DateUtils.startOfDay(dateTo)
        calendarTo.add(Calendar.DATE, 1)
        calendarTo.add(Calendar.MILLISECOND, -1)
        dateTo = calendarTo.time

        return incomeRepository
                .getByDateRange(vehicleId, date, dateTo)
                .map(ListSizeMapper())
    }

    fun getOdometer(vehicleId: String): Single<Int> {
        return vehicleUseCase.getOdometer(vehicleId)
    }

    fun getPlaces(): Observable<List<SimplePlace>> {
        return placeUseCase.getPlacesByType(1)
    }

    fun saveIncome(income: Income): Single<String> {
        return if (income.id.isEmpty()) {
            incomeRepository.insertIncome(income)
        } else {
            // Both branches yield a String; the update branch supplies income.id itself.
            incomeRepository.updateIncome(income).toSingleDefault(income.id)
        }
    }

    fun savePlace(place: SimplePlace): Single<Boolean> {
        return placeUseCase.savePlace(place)
    }

    private class ListSizeMapper : Function<MutableList<Income>, Int> {
        override fun apply(incomes: MutableList<Income>): Int {
            // Only the count is kept, so an empty list gives 0.
            return incomes.size
        }
    }

}
