/*
 * Loads a vehicle's past events for a report period, then derives the distance driven and the
 * period shown on the card. load fetches once with an unbounded range. selectPeriod turns a
 * PeriodOption into calendar bounds and refetches through loadEvents, whose result updates
 * eventsResult, odometerDistance and reportPeriod.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.model.report.EfficiencySummary
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.usecase.VehicleReportUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class ReportViewModel (private val reportCommonUseCase: VehicleReportUseCase) : BaseViewModel() {

    enum class PeriodOption {
        LAST_WEEK, LAST_MONTH,
        LAST_THREE_MONTHS, LAST_SIX_MONTHS,
        LAST_YEAR, ALL_TIME
    }

    private val eventsResult = MutableLiveData<Resource<List<VehiclePastEvent>>>()
    private lateinit var vehicle: Vehicle
    private var periodApplied = false
    /**
     * Starts as the unbounded epoch-to-farFuture range. setPeriod later replaces it with either
     * the chosen bounds or the first and last event dates.
     */
    private var reportPeriod : Pair<Date, Date> = Pair(DateUtils.epoch(), DateUtils.farFuture())

    // Events odometer distance
    var odometerDistance: Int = 0

    fun getFuelEfficiency(refuelingList: List<Refueling>, fuel: Fuel): EfficiencySummary {
        return reportCommonUseCase.efficiencyByFuel(refuelingList, fuel)
    }

    fun getDistanceEfficiency(refuelingList: List<Refueling>, fuelType: Int): EfficiencySummary {
        return reportCommonUseCase.efficiencyByFuelType(refuelingList, fuelType)
    }

    fun isPeriodApplied(): Boolean {
        return periodApplied
    }

    fun getReportPeriod(): Pair<Date, Date> {
        return reportPeriod.copy()
    }

    fun getEvents(): LiveData<Resource<List<VehiclePastEvent>>> {
        return eventsResult
    }

    fun getVehicle(): Vehicle = vehicle

    fun load(vehicle: Vehicle) {
        this.vehicle = vehicle

        // vehicle is replaced on every call, but events load only while the loaded flag is still
        // clear.
        if (loaded) return
        loaded = true

        loadEvents(reportPeriod.first, reportPeriod.second)
    }

    fun loadEvents(startDate: Date, endDate : Date) {
        disposables += reportCommonUseCase.vehiclePastEvents(
            vehicle.id,
            DateUtils.startOfDay(startDate),
            // The end day counts whole: the bound is its last millisecond.
            Calendar.getInstance().apply {
                time = DateUtils.startOfDay(endDate)
                add(Calendar.DATE, 1)
                add(Calendar.MILLISECOND, -1)
            }.time
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                eventsResult.value = Resource.loading()
            }
            .subscribe(
                { events ->
                    if (events.isEmpty().not()) {
                        // Compute distances traveled based on the same range as the report
                        computeOdometerDistance(events)
                        // setPeriod relies on events being non-empty. An empty result keeps the
                        // previous odometerDistance and reportPeriod.
                        setPeriod(startDate, endDate, events)
                    }
                    eventsResult.value = Resource.success(events)
                }, { throwable ->
                    eventsResult.value = Resource.error(throwable)
                }
            )
    }

    /**
     * Takes the first and last events in list order that have a positive odometer, so zero
     * readings are skipped. Odometers 0, 1200, 1500, 0 give 300; with no positive reading the
     * result is 0.
     */
    private fun computeOdometerDistance(events: List<VehiclePastEvent>) {
        val first = events.firstOrNull { it.odometer > 0 }
        val last = events.findLast { it.odometer > 0 }

        odometerDistance = (last?.odometer ?: 0) - (first?.odometer ?: 0)
    }

    private fun setPeriod(startDate: Date, endDate : Date, events: List<VehiclePastEvent>) {
        // If the user defined a specific period, display it at the card
        if (startDate == DateUtils.epoch() && endDate == DateUtils.farFuture()) {
            reportPeriod = Pair(events.first().date, events.last().date)
        } else {
            reportPeriod = Pair(startDate, endDate)
        }
    }

    /**
     * Moves the start back by amount months to day 1, and the end back one month to its last day.
     * On 15 May, amount -3 gives 1 February to 30 April.
     */
    private fun shiftPeriod(calendarStart: Calendar, calendarEnd: Calendar, amount: Int) {
        calendarStart.add(Calendar.MONTH, amount)
        calendarStart.set(Calendar.DAY_OF_MONTH, 1)

        calendarEnd.add(Calendar.MONTH, -1)
        calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH))
    }

    fun selectPeriod(period: PeriodOption) {
        val calendarStart = Calendar.getInstance()
        val calendarEnd = Calendar.getInstance()
        periodApplied = true

        when (period) {
            PeriodOption.LAST_WEEK -> {
                // Both ends step back a week, then snap to Sunday and Saturday of that week, whose
                // bounds follow the locale's first day of week. With a Sunday-first week,
                // Wednesday 15 May gives Sunday 5 to Saturday 11 May.
                calendarStart.add(Calendar.DAY_OF_MONTH, -7)
                calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                calendarEnd.add(Calendar.DAY_OF_MONTH, -7)
                calendarEnd.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            }
            PeriodOption.LAST_MONTH -> shiftPeriod(calendarStart, calendarEnd, -1)
            PeriodOption.LAST_THREE_MONTHS -> shiftPeriod(calendarStart, calendarEnd, -3)
            PeriodOption.LAST_SIX_MONTHS -> shiftPeriod(calendarStart, calendarEnd, -6)
            PeriodOption.LAST_YEAR -> {
                calendarStart.add(Calendar.YEAR, -1)
                // Spans the whole previous calendar year; taking the actual maximum day of year
                // covers leap years.
                calendarStart.set(Calendar.DAY_OF_YEAR, 1)
                calendarEnd.add(Calendar.YEAR, -1)
                calendarEnd.set(Calendar.DAY_OF_YEAR, calendarEnd.getActualMaximum(Calendar.DAY_OF_YEAR))
            }
            PeriodOption.ALL_TIME -> {
                // Clears periodApplied and loads the unbounded range, so setPeriod falls back to
                // the event dates.
                periodApplied = false
                loadEvents(DateUtils.epoch(), DateUtils.farFuture())
                return
            }
        }
        loadEvents(calendarStart.time, calendarEnd.time)
    }

}
