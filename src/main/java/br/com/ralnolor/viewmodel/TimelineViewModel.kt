/*
 * View model for one vehicle's timeline screen. loadEvents asks VehicleEventManager for the events
 * matching a TimelineFilter and the highest odometer from VehicleEntryCounter, sorts the events
 * with EventComparator, adds a premium header and native ads, and publishes the list with that
 * odometer through timelineEvents. initialize must run first, because loadEvents and exportEvents
 * read the lateinit vehicle. The delete, export and fuel-efficiency calls each return a fresh
 * LiveData fed by an Rx subscription kept in disposables. The rating dialog and premium header
 * timers read default shared preferences and compare them with intervals from RemoteConfigValues.
 */
package br.com.ralnolor.viewmodel

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.usecase.VehicleEntryCounter
import br.com.ralnolor.usecase.VehicleEventManager
import br.com.ralnolor.model.GenericEvent
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Reminder
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehicleEvent
import br.com.ralnolor.model.VehicleFutureEvent
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.model.timeline.NativeAdEvent
import br.com.ralnolor.model.timeline.PremiumHeaderEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

/**
 * The context resolves the premium header strings once, at construction, and is used for every
 * shared-preferences read and write.
 */
class TimelineViewModel(
    private val timelineUseCase: VehicleEventManager,
    private val vehicleCommonUseCase: VehicleEntryCounter,
    private val context: Context
) : BaseViewModel() {

    companion object {

        /**
         * Lists all five event types, so DEFAULT_FILTER hides no category.
         */
        private val DEFAULT_CATEGORY_LIST = listOf(
            VehicleEvent.EventType.REFUELING,
            VehicleEvent.EventType.SERVICE,
            VehicleEvent.EventType.EXPENSE,
            VehicleEvent.EventType.INCOME,
            VehicleEvent.EventType.REMINDER
        )

        /**
         * Covers DateUtils.epoch to DateUtils.farFuture with every category. hasFilterChanged uses
         * data-class equality against it, so a filter with the same categories in a different
         * order counts as changed.
         */
        @JvmField val DEFAULT_FILTER = TimelineFilter(DateUtils.epoch(), DateUtils.farFuture(), DEFAULT_CATEGORY_LIST)

    }

    data class TimelineFilter(
        val startDate: Date,
        val endDate: Date,
        val categoryList: List<VehicleEvent.EventType>
    )

    // Future events come first; everything else is ordered from newest to oldest.
    private class EventComparator(private val odometer: Int) : Comparator<VehicleEvent> {

        /**
         * Returns 1 when only e2 is a future event and -1 when only e1 is, which places future
         * events ahead of past ones.
         */
        override fun compare(e1: VehicleEvent, e2: VehicleEvent): Int {
            val isFuture1 = e1 is VehicleFutureEvent
            return when {
                isFuture1.not() && e2 is VehicleFutureEvent -> 1
                isFuture1 && e2 !is VehicleFutureEvent -> -1
                // Comparing e2's date to e1's gives descending order: with e1 on day 10 and e2 on
                // day 12 the result is positive, so e2 is listed first.
                isFuture1.not() -> e2.`when`().compareTo(e1.`when`())
                else -> compareFutureEvents(e1 as VehicleFutureEvent, e2 as VehicleFutureEvent)
            }
        }

        // On the same day reminders go before other future events.
        private fun compareFutureEvents(event1: VehicleFutureEvent, event2: VehicleFutureEvent): Int {
            // Future events on different days also sort latest first, through the else branch.
            val sameDay = DateUtils.isSameDay(event1.`when`(), event2.`when`())
            return when {
                sameDay && event1 is Reminder && event2 is Reminder -> compareReminders(event1, event2)
                sameDay && event1 is Reminder -> -1
                sameDay && event2 is Reminder -> 1
                else -> event2.`when`().compareTo(event1.`when`())
            }
        }

        /**
         * A negative result puts event1 first. With event1 at 500 remaining and event2 at 200, 200
         * - 500 = -300, so reminders with more remaining distance come first.
         */
        private fun compareReminders(event1: Reminder, event2: Reminder): Int {
            val remaining2 = event2.getRemainingDistance(odometer)
            val remaining1 = event1.getRemainingDistance(odometer)
            return remaining2 - remaining1
        }
    }

    /**
     * Stays null until the first loadEvents, so hasFilterChanged is true before any load.
     */
    private var currentFilter: TimelineFilter? = null

    /**
     * Set only once, by initialize. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vehicle: Vehicle

    /**
     * The first value is the display list, including any header and ads. The second is the
     * odometer used for sorting.
     */
    private val events = MutableLiveData<Resource<Pair<List<GenericEvent>, Int>>>()

    val timelineEvents: LiveData<Resource<Pair<List<GenericEvent>, Int>>>
        get() = events

    private val premiumHeaders: List<Pair<String, Int>> = listOf(
        Pair(context.getString(R.string.premium_no_ads_description), R.drawable.ic_premium_no_ads),
        Pair(context.getString(R.string.premium_car_picture_description), R.drawable.ic_premium_camera_picture),
        Pair(context.getString(R.string.premium_share_description), R.drawable.ic_premium_handshake),
        Pair(context.getString(R.string.premium_unlimited_incomes_description), R.drawable.ic_premium_income),
        Pair(context.getString(R.string.premium_enhanced_charts_description), R.drawable.ic_premium_chart_enhanced),
        Pair(context.getString(R.string.premium_support_description), R.drawable.ic_premium_support_person),
        Pair(context.getString(R.string.premium_new_features_description), R.drawable.ic_premium_like_feature)
    )

    /**
     * Compares the last filter passed to loadEvents, not a filter that has loaded successfully.
     */
    fun hasFilterChanged() = currentFilter != DEFAULT_FILTER

    /**
     * Only the first call has any effect. Later calls are ignored even with another vehicle or
     * filter, so filter changes must go through loadEvents.
     */
    fun initialize(vehicle: Vehicle, timelineFilter: TimelineFilter) {
        if (::vehicle.isInitialized) return

        this.vehicle = vehicle
        loadEvents(timelineFilter)
    }

    /**
     * An empty input returns an empty list, so no header or ads are shown. The header goes in
     * before the ads, so ad positions count the header as an element.
     */
    private fun buildEventsFor(
        events: List<VehicleEvent>,
        odometer: Int
    ): List<GenericEvent> {
        if (events.isEmpty()) return emptyList()

        val elements = events
            .sortedWith(EventComparator(odometer))
            .toMutableList<GenericEvent>()

        if (shouldShowPremiumHeader()) {
            insertPremiumHeader(elements)
        }

        if (!RalnolorApplication.hasPaidAccess) {
            insertNativeAds(elements)
        }

        return elements
    }

    // Places an ad before the fourth element and, in long lists, one before the second to last element.
    private fun insertNativeAds(elements: MutableList<GenericEvent>) {
        // Lists of three or fewer elements get no ads. The second ad needs i > 10 at size - 2, so
        // it only appears from 13 elements. With 14 elements the ads go before index 3 and index
        // 12.
        if (elements.size > 3) {
            var i = 0

            val secondToLastPosition = elements.size - 2
            val newList = ArrayList<GenericEvent>()

            for (e in elements) {

                if (i == 3) {
                    // The flag records whether the element after the ad is a future event.
                    newList.add(NativeAdEvent(e is VehicleFutureEvent))
                }

                if (i > 10 && i == secondToLastPosition) {
                    newList.add(NativeAdEvent())
                }

                i++
                newList.add(e)
            }

            // The caller's list is refilled in place, so the reference passed in by buildEventsFor
            // sees the ads.
            elements.clear()
            elements.addAll(newList)
        }
    }

    private fun insertPremiumHeader(elements: MutableList<GenericEvent>) {
        // Picks a header at random on every build, so each reload can show a different one.
        val selectedPremiumHeader = premiumHeaders.random()

        elements.add(
            0, PremiumHeaderEvent(
                icon = selectedPremiumHeader.second,
                description = selectedPremiumHeader.first
            )
        )
    }

    private fun shouldShowPremiumHeader(): Boolean {
        // The default of 0 means no close time is stored, so the header shows to non-premium users
        // once the remote interval has passed since time zero.
        val lastClosedDate = PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("pref_premium_header_close_time", 0L)

        // The interval comes from remote config, not from a fixed day length.
        val wasClosedForADay = lastClosedDate + RemoteConfigValues.getPremiumHeaderShowtimeMillis() < System.currentTimeMillis()

        return !RalnolorApplication.isPremiumUser && wasClosedForADay
    }

    /**
     * Stores the current time. shouldShowRatingDialog measures its interval from this stamp.
     */
    fun markRatingDialogShown() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong("pref_rating_dialog_show_time", System.currentTimeMillis())
            .apply()
    }

    /**
     * Each call makes a new LiveData. It emits loading on subscribe, then success(true) on
     * completion or error with the throwable, on the main thread. The other delete methods follow
     * the same pattern.
     */
    fun deleteExpense(expenseId: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        disposables += timelineUseCase.deleteExpense(expenseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(true) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    fun deleteIncome(incomeId: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        disposables += timelineUseCase.deleteIncome(incomeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(true) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    fun deleteRefueling(refuelingId: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        disposables += timelineUseCase.deleteRefueling(refuelingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(true) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    fun deleteReminder(reminderId: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        disposables += timelineUseCase.deleteReminder(reminderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(true) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    fun deleteService(serviceId: String): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        disposables += timelineUseCase.deleteService(serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(true) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    /**
     * This flag is checked first by shouldShowRatingDialog and makes it always return false.
     */
    fun disableRatingDialog() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("pref_rating_dialog_disabled", true)
            .apply()
    }

    /**
     * Uses the last loaded list and keeps only VehiclePastEvent items, which drops headers, ads
     * and future events. If no data has loaded yet, the returned LiveData never emits.
     */
    fun exportEvents(): LiveData<Resource<Uri>> {
        val liveData = MutableLiveData<Resource<Uri>>()

        events.value?.data?.first?.let { eventList ->
            val pastEvents = mutableListOf<VehiclePastEvent>()

            eventList.forEach {
                if (it is VehiclePastEvent) pastEvents += it
            }

            disposables += timelineUseCase.exportEvents(context, vehicle, pastEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { liveData.value = Resource.factory.loading() }
                .subscribe({ liveData.value = Resource.factory.success(it) }, { liveData.value = Resource.factory.error(it) })
        }

        return liveData
    }

    /**
     * Ranges are computed from the current moment in the default time zone. Only the date fields
     * are changed, so both ends keep the current time of day.
     */
    fun getDateRange(period: Period): Pair<Date, Date> {
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()

        when (period) {
            // The week is the one seven days back, with Sunday and Saturday placed as the default
            // locale's week defines them.
            Period.LAST_WEEK -> {
                startCalendar.add(Calendar.DATE, -7)
                startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

                endCalendar.add(Calendar.DATE, -7)
                endCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
            }

            Period.LAST_MONTH -> setMonthRange(startCalendar, endCalendar, -1)

            Period.LAST_THREE_MONTHS -> setMonthRange(startCalendar, endCalendar, -3)

            Period.LAST_SIX_MONTHS -> setMonthRange(startCalendar, endCalendar, -6)

            // Spans day 1 to the last day of the previous calendar year, which covers leap years
            // through getActualMaximum.
            Period.LAST_YEAR -> {
                startCalendar.add(Calendar.YEAR, -1)
                startCalendar.set(Calendar.DAY_OF_YEAR, 1)

                endCalendar.add(Calendar.YEAR, -1)
                endCalendar.set(Calendar.DAY_OF_YEAR, endCalendar.getActualMaximum(Calendar.DAY_OF_YEAR))
            }

            Period.ALL_TIME -> {
                startCalendar.time = DateUtils.epoch()
                endCalendar.time = DateUtils.farFuture()
            }

        }

        return Pair.create(startCalendar.time, endCalendar.time)
    }

    /**
     * The start moves back monthOffset months to day 1, while the end is always the last day of
     * the previous month. From month 5 with -3, the range runs from day 1 of month 2 to the last
     * day of month 4, which is three whole months.
     */
    private fun setMonthRange(
        startCalendar: Calendar,
        endCalendar: Calendar,
        monthOffset: Int
    ) {
        startCalendar.add(Calendar.MONTH, monthOffset)
        startCalendar.set(Calendar.DAY_OF_MONTH, 1)

        // The month is moved before getActualMaximum is read, so the maximum belongs to the target
        // month and 28, 29, 30 or 31 come out right.
        endCalendar.add(Calendar.MONTH, -1)
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
    }

    /**
     * Emits loading, then the map from timelineUseCase or the error, using a new LiveData on each
     * call.
     */
    fun getFuelEfficiencies(refueling: Refueling): LiveData<Resource<Map<Int, Double>>> {
        val liveData = MutableLiveData<Resource<Map<Int, Double>>>()

        disposables += timelineUseCase.getFuelEfficiencies(refueling)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { liveData.value = Resource.factory.loading() }
            .subscribe({ liveData.value = Resource.factory.success(it) }, { liveData.value = Resource.factory.error(it) })

        return liveData
    }

    /**
     * An equal filter returns at once. currentFilter is set before the result arrives, so
     * repeating the same filter after an error does nothing.
     */
    fun loadEvents(filter: TimelineFilter) {
        if (filter == currentFilter) return

        val vehicleId = vehicle.id

        // Clearing disposes every subscription in disposables, including any delete, export or
        // fuel-efficiency request still running.
        disposables.clear()
        currentFilter = filter

        // The value from getOdometer (the highest odometer of the events) is passed to the
        // comparator as the odometer and is also emitted as the second value of the pair. With no
        // events yet it is the vehicle's own odometer, as in the reminder editor.
        disposables += timelineUseCase
            .getEvents(vehicleId, filter.categoryList, filter.startDate, filter.endDate)
            .flatMap { events ->
                vehicleCommonUseCase.getOdometer(vehicleId)
                    .map { if (it > 0) it else vehicle.odometer }
                    .map { Pair.create(buildEventsFor(events, it), it) }
                    .toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { events.value = Resource.factory.loading() }
            .subscribe({ events.value = Resource.factory.success(it) }, { events.value = Resource.factory.error(it) })

    }

    /**
     * Each value selects one branch of getDateRange.
     */
    enum class Period {
        ALL_TIME,
        LAST_WEEK,
        LAST_MONTH,
        LAST_THREE_MONTHS,
        LAST_SIX_MONTHS,
        LAST_YEAR
    }

    /**
     * The disabled flag is checked before any timing.
     */
    fun shouldShowRatingDialog(): Boolean {
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_rating_dialog_disabled", false)) {
            return false
        }

        val showTime = PreferenceManager.getDefaultSharedPreferences(context).run {
            val storedShowTime = getLong("pref_rating_dialog_show_time", 0L)
            // With no stored time, the first call records now and returns false for any positive
            // interval, which starts the countdown.
            if(storedShowTime == 0L) {
                markRatingDialogShown()
                System.currentTimeMillis()
            } else {
                storedShowTime
            }
        }

        // Becomes true once the remote interval has fully passed since the stored show time.
        return showTime + RemoteConfigValues.getRatingDialogShowtimeMillis() < System.currentTimeMillis()
    }

}
