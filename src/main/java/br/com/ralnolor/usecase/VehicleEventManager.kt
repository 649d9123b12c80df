/*
 * Sits between screens and the six repositories for a vehicle's events. getEvents merges live
 * repository streams into one list through EventsCombiner and skips any type the caller did not
 * request, while the delete methods forward to the matching repository. getFuelEfficiencies
 * computes one efficiency for each distinct fuel in a refueling and uses ResultsMapper to map the
 * zipped results back to fuel types. exportEvents uses the private sheet writers and format
 * helpers to write past events into an .xls workbook with one sheet each for refuelings, services,
 * expenses and incomes, then emits a Uri to the file.
 */
package br.com.ralnolor.usecase

import android.content.Context
import android.net.Uri
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.VehicleEvent
import br.com.ralnolor.model.VehicleEvent.EventType
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.permissions.FileUtils
import br.com.ralnolor.repository.BillingRepository
import br.com.ralnolor.repository.ExpenseRepository
import br.com.ralnolor.repository.IncomeRepository
import br.com.ralnolor.repository.RefuelingRepository
import br.com.ralnolor.repository.ReminderRepository
import br.com.ralnolor.repository.ServiceRepository
import br.com.ralnolor.util.Prefs
import br.com.ralnolor.util.UnitFormatter
import br.com.ralnolor.util.UserProvidedDataHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * Keeps no mutable state of its own, and every method builds its result from the injected
 * repositories, Prefs or its arguments.
 */
class VehicleEventManager(
    private val refuelingRepository: RefuelingRepository,
    private val serviceRepository: ServiceRepository,
    private val expenseRepository: ExpenseRepository,
    private val incomeRepository: IncomeRepository,
    private val reminderRepository: ReminderRepository,
    private val billingRepository: BillingRepository
) {

    /**
     * Returns a stream that emits the whole merged list again whenever any source changes.
     * startDate and endDate limit refuelings, services, expenses and incomes but not reminders.
     */
    fun getEvents(
        vehicleId: String,
        typeList: List<EventType>,
        startDate: Date,
        endDate: Date
    ): Observable<List<VehicleEvent>> {
        // Premium status is observed for any typeList, so a change in it reruns the combination
        // even though EventsCombiner discards the value.
        val premiumObs = billingRepository.observePremiumStatus()

        // A type missing from typeList gets one empty list instead of a query, and that single
        // emission satisfies combineLatest, which waits for every source to emit once. For
        // example, typeList [REFUELING] gives only refuelings, with the other four lists empty.
        val refuelingsObs = if (typeList.contains(EventType.REFUELING)) {
            refuelingRepository.observeByDateRange(vehicleId, startDate, endDate)
        } else {
            Observable.just(emptyList())
        }

        val servicesObs = if (typeList.contains(EventType.SERVICE)) {
            serviceRepository.observeByDateRange(vehicleId, startDate, endDate)
        } else {
            Observable.just(emptyList())
        }

        val expensesObs = if (typeList.contains(EventType.EXPENSE)) {
            expenseRepository.observeByDateRange(vehicleId, startDate, endDate)
        } else {
            Observable.just(emptyList())
        }

        val incomesObs = if (typeList.contains(EventType.INCOME)) {
            incomeRepository.observeByDateRange(vehicleId, startDate, endDate)
        } else {
            Observable.just(emptyList())
        }

        // Reminders are looked up by vehicle alone, so they appear whatever the date range.
        val remindersObs = if (typeList.contains(EventType.REMINDER)) {
            reminderRepository.observeByVehicle(vehicleId)
        } else {
            Observable.just(emptyList())
        }

        // Nothing is emitted until all six sources have produced a value, so a source that never
        // emits holds back the whole list, and an error from any source ends the stream.
        return Observable.combineLatest(
            premiumObs, refuelingsObs, servicesObs, expensesObs, incomesObs, remindersObs,
            EventsCombiner
        )
    }

    /**
     * Each delete method returns its repository's Completable as is, so timing and errors come
     * from the repository.
     */
    fun deleteRefueling(refuelingId: String): Completable {
        return refuelingRepository.deleteById(refuelingId)
    }

    fun deleteService(serviceId: String): Completable {
        return serviceRepository.deleteById(serviceId)
    }

    fun deleteExpense(expenseId: String): Completable {
        return expenseRepository.deleteById(expenseId)
    }

    fun deleteIncome(incomeId: String): Completable {
        return incomeRepository.deleteById(incomeId)
    }

    fun deleteReminder(reminderId: String): Completable {
        return reminderRepository.deleteById(reminderId)
    }

    /**
     * Returns one efficiency for each distinct fuel type of the refueling, keyed by type and
     * ordered as the fuels appear.
     */
    fun getFuelEfficiencies(refueling: Refueling): Single<Map<Int, Double>> {
        // The linked set drops repeated types but keeps the order main, second, third, so a second
        // fuel with the main fuel's type is queried only once.
        val fuelTypes = linkedSetOf<Int>()
        fuelTypes.add(refueling.fuelMain.fuelType)
        refueling.fuelSecond?.let { fuelTypes.add(it.fuelType) }
        refueling.fuelThird?.let { fuelTypes.add(it.fuelType) }

        // This one array both builds the queries and labels the results, so ResultsMapper's index
        // i matches the query for fuelArray[i]. For example, main type 2 and second type 5 give
        // [2, 5] and the map {2=efficiency for 2, 5=efficiency for 5}.
        val fuelArray = fuelTypes.toIntArray()
        val effObservables = fuelArray.map { fuelType -> getEfficiency(refueling, fuelType) }
        // zip waits for every query, passes the results in effObservables order, and fails if any
        // query fails.
        return Single.zip(effObservables, ResultsMapper(fuelArray))
    }

    /**
     * The preference is read on every call and defaults to true when unset. True selects
     * calculateEfficiency and false selects calculateEfficiencyDelta, both for this one fuel type.
     */
    private fun getEfficiency(refueling: Refueling, fuelType: Int): Single<Double> {
        return if (Prefs.getBooleanByResId(R.string.pref_unity_efficiency_show_last, true)) {
            refuelingRepository.calculateEfficiency(refueling, fuelType)
        } else {
            refuelingRepository.calculateEfficiencyDelta(refueling, fuelType)
        }
    }

    /**
     * The file is written only when the Single is subscribed to, on whichever thread subscribes,
     * and each subscription writes a new file.
     */
    fun exportEvents(context: Context, vehicle: Vehicle, events: List<VehiclePastEvent>): Single<Uri> {
        return Single.create<Uri> { emitter ->
            try {
                val uri = writeExcelFile(context, vehicle, events)
                emitter.onSuccess(uri)
            } catch (e: Exception) {
                // Any Exception thrown while creating, filling or saving the workbook goes to the
                // subscriber as an error.
                emitter.onError(e)
            }
        }
    }

    /**
     * Works in a fixed order: create the file, fill sheets 0 to 3, write, close, then resolve a
     * Uri. Every sheet is created even when its list is empty, leaving just the header row, and
     * events that are not refuelings, services, expenses or incomes are not exported.
     */
    private fun writeExcelFile(context: Context, vehicle: Vehicle, events: List<VehiclePastEvent>): Uri {
        // An empty license plate falls back to the vehicle's toString(), so the name still has a
        // vehicle part.
        val vName = vehicle.licensePlate.ifEmpty { vehicle.toString() }
        // The name takes the form plate_timestamp.xls, and the timestamp keeps repeated exports of
        // one vehicle apart.
        val fileName = String.format("%s_%s.xls", vName, DateUtils.currentTimestamp())
        val filePath = FileUtils.getRalnolorDirectory().resolve(fileName)

        val workbook = jxl.Workbook.createWorkbook(filePath)

        run {
            val sheet = workbook.createSheet(context.getString(R.string.title_refueling), 0)
            // The filter keeps only Refueling instances, so every element fits the cast, and the
            // other three sheets follow the same pattern.
            val refuelingEvents =
                events.filter { e -> e is Refueling } as List<Refueling>
            writeRefuelingSheet(context, sheet, refuelingEvents)
        }

        run {
            val sheet = workbook.createSheet(context.getString(R.string.title_services), 1)
            val serviceEvents =
                events.filter { e -> e is Service } as List<Service>
            writeServiceSheet(context, sheet, serviceEvents)
        }

        run {
            val sheet = workbook.createSheet(context.getString(R.string.title_expenses), 2)
            val expenseEvents =
                events.filter { e -> e is Expense } as List<Expense>
            writeExpenseSheet(context, sheet, expenseEvents)
        }

        run {
            val sheet = workbook.createSheet(context.getString(R.string.title_incomes), 3)
            val incomeEvents =
                events.filter { e -> e is Income } as List<Income>
            writeIncomeSheet(context, sheet, incomeEvents)
        }

        // Write the workbook to disk, then close it
        workbook.write()
        workbook.close()

        // exportEvents hands this Uri to the caller, not the file path.
        return FileUtils.getFileUri(context, filePath)
    }

    /**
     * Writes one row for each refueling under a 21-column header, with five columns each for the
     * main, second and third fuel. If a fuel is absent, its five cells stay empty.
     */
    private fun writeRefuelingSheet(context: Context, sheet: jxl.write.WritableSheet, refuelings: List<Refueling>) {
        val unitFormatter = UnitFormatter.getInstance(context)

        val headerTitles = listOf(
            context.getString(R.string.date),
            context.getString(R.string.vehicle_odometer),
            context.getString(R.string.gas_station),
            context.getString(R.string.total_cost),
            context.getString(R.string.refueling_main_fuel),
            context.getString(R.string.price),
            context.getString(R.string.volume),
            context.getString(R.string.cost),
            context.getString(R.string.export_excel_column_full_tank),
            context.getString(R.string.refueling_second_fuel),
            context.getString(R.string.price),
            context.getString(R.string.volume),
            context.getString(R.string.cost),
            context.getString(R.string.export_excel_column_full_tank),
            context.getString(R.string.refueling_third_fuel),
            context.getString(R.string.price),
            context.getString(R.string.volume),
            context.getString(R.string.cost),
            context.getString(R.string.export_excel_column_full_tank),
            context.getString(R.string.reason),
            context.getString(R.string.notes)
        )
        // Data column indexes are fixed to match positions in headerTitles, so inserting a title
        // means shifting every later index.
        writeHeaderRow(sheet, headerTitles)

        var i = 0
        for (refueling in refuelings) {
            // Pre-increment puts the first record in row 1, leaving row 0 for the header, and
            // every sheet numbers its rows this way.
            val rowNumber = ++i

            sheet.addCell(jxl.write.Label(0, rowNumber, DateUtils.formatDate(refueling.date)))
            sheet.addCell(jxl.write.Label(1, rowNumber, formatOdometer(context, refueling.odometer)))
            sheet.addCell(jxl.write.Label(2, rowNumber, formatPlace(context, refueling.place)))
            sheet.addCell(jxl.write.Label(3, rowNumber, unitFormatter.format(refueling.totalCost)))

            refueling.fuelMain?.let { f ->
                sheet.addCell(jxl.write.Label(4, rowNumber, f.fuel.name))
                sheet.addCell(jxl.write.Label(5, rowNumber, unitFormatter.format(f.price)))
                sheet.addCell(jxl.write.Label(6, rowNumber, unitFormatter.format(f.volume)))
                sheet.addCell(jxl.write.Label(7, rowNumber, unitFormatter.format(f.cost)))
                sheet.addCell(jxl.write.Label(8, rowNumber, formatYesNo(context, f.isFull)))
            }

            refueling.fuelSecond?.let { f ->
                sheet.addCell(jxl.write.Label(9, rowNumber, f.fuel.name))
                sheet.addCell(jxl.write.Label(10, rowNumber, unitFormatter.format(f.price)))
                sheet.addCell(jxl.write.Label(11, rowNumber, unitFormatter.format(f.volume)))
                sheet.addCell(jxl.write.Label(12, rowNumber, unitFormatter.format(f.cost)))
                sheet.addCell(jxl.write.Label(13, rowNumber, formatYesNo(context, f.isFull)))
            }

            refueling.fuelThird?.let { f ->
                sheet.addCell(jxl.write.Label(14, rowNumber, f.fuel.name))
                sheet.addCell(jxl.write.Label(15, rowNumber, unitFormatter.format(f.price)))
                sheet.addCell(jxl.write.Label(16, rowNumber, unitFormatter.format(f.volume)))
                sheet.addCell(jxl.write.Label(17, rowNumber, unitFormatter.format(f.cost)))
                sheet.addCell(jxl.write.Label(18, rowNumber, formatYesNo(context, f.isFull)))
            }

            sheet.addCell(jxl.write.Label(19, rowNumber, formatReason(refueling.reason)))
            sheet.addCell(jxl.write.Label(20, rowNumber, refueling.notes))
        }

        // Autosize every column
        for (c in 0 until headerTitles.size) {
            // The loop bound is the header count, which covers every column any row writes to.
            val col = sheet.getColumnView(c)
            col.setAutosize(true)
            sheet.setColumnView(c, col)
        }
    }

    /**
     * Writes one row for each service and joins all of its items into the single cell in column 4.
     */
    private fun writeServiceSheet(context: Context, sheet: jxl.write.WritableSheet, services: List<Service>) {
        val unitFormatter = UnitFormatter.getInstance(context)

        val headerTitles = listOf(
            context.getString(R.string.date),
            context.getString(R.string.vehicle_odometer),
            context.getString(R.string.place),
            context.getString(R.string.total_cost),
            context.getString(R.string.service_items),
            context.getString(R.string.notes)
        )
        writeHeaderRow(sheet, headerTitles)

        var i = 0
        for (service in services) {
            val rowNumber = ++i

            sheet.addCell(jxl.write.Label(0, rowNumber, DateUtils.formatDate(service.date)))
            sheet.addCell(jxl.write.Label(1, rowNumber, formatOdometer(context, service.odometer)))
            sheet.addCell(jxl.write.Label(2, rowNumber, formatPlace(context, service.place)))
            sheet.addCell(jxl.write.Label(3, rowNumber, unitFormatter.format(service.totalCost)))

            // Each item is written as its toString(), then " - ", then its formatted cost.
            val itemBuilder = StringBuilder()
            for (j in service.items.indices) {
                val item = service.items[j]
                itemBuilder.append("$item - ${unitFormatter.format(item.cost)}")

                // A comma and line break follow every item but the last, so three items fill three
                // lines with no trailing comma, and a service with no items leaves the cell empty.
                if (j < service.items.lastIndex) {
                    itemBuilder.appendln(",")
                }
            }
            sheet.addCell(jxl.write.Label(4, rowNumber, itemBuilder.toString()))
            sheet.addCell(jxl.write.Label(5, rowNumber, service.notes))
        }

        for (c in 0 until headerTitles.size) {
            val col = sheet.getColumnView(c)
            col.setAutosize(true)
            sheet.setColumnView(c, col)
        }
    }

    /**
     * Uses the service layout plus a reason column, so items go in column 4, the reason in 5 and
     * notes in 6.
     */
    private fun writeExpenseSheet(context: Context, sheet: jxl.write.WritableSheet, expenses: List<Expense>) {
        val unitFormatter = UnitFormatter.getInstance(context)

        val headerTitles = listOf(
            context.getString(R.string.date),
            context.getString(R.string.vehicle_odometer),
            context.getString(R.string.place),
            context.getString(R.string.total_cost),
            context.getString(R.string.expense_items),
            context.getString(R.string.reason),
            context.getString(R.string.notes)
        )
        writeHeaderRow(sheet, headerTitles)

        var i = 0
        for (expense in expenses) {
            val rowNumber = ++i

            sheet.addCell(jxl.write.Label(0, rowNumber, DateUtils.formatDate(expense.date)))
            sheet.addCell(jxl.write.Label(1, rowNumber, formatOdometer(context, expense.odometer)))
            sheet.addCell(jxl.write.Label(2, rowNumber, formatPlace(context, expense.place)))
            sheet.addCell(jxl.write.Label(3, rowNumber, unitFormatter.format(expense.totalCost)))

            val itemBuilder = StringBuilder()
            for (j in expense.items.indices) {
                val item = expense.items[j]
                itemBuilder.append("$item - ${unitFormatter.format(item.cost)}")

                if (j < expense.items.lastIndex) {
                    itemBuilder.appendln(",")
                }
            }

            sheet.addCell(jxl.write.Label(4, rowNumber, itemBuilder.toString()))
            sheet.addCell(jxl.write.Label(5, rowNumber, formatReason(expense.reason)))
            sheet.addCell(jxl.write.Label(6, rowNumber, expense.notes))
        }

        for (c in 0 until headerTitles.size) {
            val col = sheet.getColumnView(c)
            col.setAutosize(true)
            sheet.setColumnView(c, col)
        }
    }

    /**
     * Income rows name the income type in column 4 instead of listing items.
     */
    private fun writeIncomeSheet(context: Context, sheet: jxl.write.WritableSheet, incomes: List<Income>) {
        val unitFormatter = UnitFormatter.getInstance(context)

        val headerTitles = listOf(
            context.getString(R.string.date),
            context.getString(R.string.vehicle_odometer),
            context.getString(R.string.place),
            context.getString(R.string.total_cost),
            context.getString(R.string.income_type),
            context.getString(R.string.notes)
        )
        writeHeaderRow(sheet, headerTitles)

        var i = 0
        for (income in incomes) {
            val rowNumber = ++i

            sheet.addCell(jxl.write.Label(0, rowNumber, DateUtils.formatDate(income.date)))
            sheet.addCell(jxl.write.Label(1, rowNumber, formatOdometer(context, income.odometer)))
            sheet.addCell(jxl.write.Label(2, rowNumber, formatPlace(context, income.place)))
            sheet.addCell(jxl.write.Label(3, rowNumber, unitFormatter.format(income.totalCost)))
            // The type is turned into a name by the same helper formatReason uses, called with a
            // different first argument.
            sheet.addCell(jxl.write.Label(4, rowNumber, UserProvidedDataHelper.getNameByTypeAndItem(4, income.type)))
            sheet.addCell(jxl.write.Label(5, rowNumber, income.notes))
        }

        for (c in 0 until headerTitles.size) {
            val col = sheet.getColumnView(c)
            col.setAutosize(true)
            sheet.setColumnView(c, col)
        }
    }

    // Writes the titles into row 0, all cells sharing one header format
    private fun writeHeaderRow(sheet: jxl.write.WritableSheet, headerTitles: List<String>) {
        val headerStyle = jxl.write.WritableCellFormat()
        headerStyle.setBackground(jxl.format.Colour.GREY_25_PERCENT)

        var c = 0
        for (header in headerTitles) {
            // Post-increment puts the first title in column 0, so each title's index equals its
            // column, which the sheet writers rely on.
            sheet.addCell(jxl.write.Label(c++, 0, header, headerStyle))
        }
    }

    /**
     * Any reading of 0 or less becomes the short not-available text, while 12345 becomes "12345"
     * with no unit or grouping.
     */
    private fun formatOdometer(context: Context, odometer: Int): String {
        return if (odometer > 0) {
            odometer.toString()
        } else {
            context.getString(R.string.not_available_short)
        }
    }

    /**
     * Turns a full-tank flag into the localized yes or no string.
     */
    private fun formatYesNo(context: Context, value: Boolean): String {
        return if (value) {
            context.getString(R.string.yes)
        } else {
            context.getString(R.string.no)
        }
    }

    /**
     * Gets a display name for the reason number from UserProvidedDataHelper, and both the
     * refueling and expense sheets use it.
     */
    private fun formatReason(reason: Int): String {
        return UserProvidedDataHelper.getNameByTypeAndItem(3, reason)
    }

    /**
     * A null place prints the not-available text, and otherwise the cell holds place.toString().
     */
    private fun formatPlace(context: Context, place: SimplePlace?): String {
        return if (place != null) {
            place.toString()
        } else {
            context.getString(R.string.not_available_short)
        }
    }
}
