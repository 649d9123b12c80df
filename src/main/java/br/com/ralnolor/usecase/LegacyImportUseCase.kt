/*
 * Copies the legacy database into the current repositories and then wipes it. importLegacyData
 * reads the legacy cars and inserts each one as a new vehicle owned by the current user. The id
 * returned for that vehicle re-keys the car's expenses, insurances, maintenances, oil changes and
 * refuelings as they are converted and inserted: insurances become expenses, and maintenances and
 * oil changes become services. The legacy tables are cleared only after every insert completes.
 * The context saved by importLegacyData feeds every conversion, so the import helpers depend on
 * that call having run first. hasLegacyVehicles reports whether any legacy car exists and treats a
 * read error as none.
 */
package br.com.ralnolor.usecase

import android.content.Context
import android.util.Log
import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.legacy.LegacyExpense
import br.com.ralnolor.legacy.LegacyInsurance
import br.com.ralnolor.legacy.LegacyMaintenance
import br.com.ralnolor.legacy.LegacyOilChange
import br.com.ralnolor.legacy.LegacyRefueling
import br.com.ralnolor.legacy.LegacyVehicle
import br.com.ralnolor.legacy.database.RalnolorDatabase
import br.com.ralnolor.repository.ExpenseRepository
import br.com.ralnolor.repository.RefuelingRepository
import br.com.ralnolor.repository.ServiceRepository
import br.com.ralnolor.repository.VehicleRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class LegacyImportUseCase(database: RalnolorDatabase,
                          private val authentication: Credentials,
                          private val vehicleRepository: VehicleRepository,
                          private val expenseRepository: ExpenseRepository,
                          private val refuelingRepository: RefuelingRepository,
                          private val serviceRepository: ServiceRepository) {
    private val legacyDao = database.legacyDao()
    /**
     * Set by importLegacyData and read by every toX conversion; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    // Imports every legacy vehicle with its records, then wipes the legacy tables
    fun importLegacyData(context: Context): Completable {
        // Stored before the chain is built, because importVehicle and the record importers run
        // inside flatMapCompletable and read it there.
        this.context = context
        return legacyDao.getCars().flatMapCompletable { vehicles: List<LegacyVehicle> ->
            val completables = vehicles.map(::importVehicle)
            // merge runs all vehicle imports together and fails as soon as one fails; in that case
            // andThen never subscribes to the delete, and the legacy tables are kept.
            Completable.merge(completables).andThen(deleteAllLegacyData())
        }
    }

    fun hasLegacyVehicles() : Single<Boolean> {
        // A failed read becomes an empty list, so the result is false rather than an error; e.g.
        // zero rows gives false, one car gives true.
        return legacyDao.getCars().onErrorReturn(ErrorToEmptyList).map(NotEmptyMapper)
    }

    private fun deleteAllLegacyData() : Completable {
        // fromAction defers the clearing until subscription, which andThen only does after all
        // imports have completed.
        return Completable.fromAction {
            Log.w("Ralnolor#LegacyImport", "Deleting all legacy data...")
            // The per-car record tables are cleared first and the cars table last.
            legacyDao.clearMaintenances()
            legacyDao.clearRefuelings()
            legacyDao.clearExpenses()
            legacyDao.clearOilChanges()
            legacyDao.clearInsurances()
            legacyDao.clearCars()
        }
    }

    /**
     * Every importer follows the same pattern: convert each legacy row, replace its car link with
     * the new vehicle id, insert it, and merge the inserts. An empty list merges to an immediately
     * completing Completable.
     */
    private fun importExpenses(newVehicleId: String, oldVehicleId: Long) = legacyDao.getExpenses(oldVehicleId)
            .flatMapCompletable { expenses: List<LegacyExpense> ->
                val completables = expenses.map { oldExpense ->
                    val expense = oldExpense.toExpense(context)
                    // Replaces the legacy numeric car id with the string id the repository
                    // assigned to the newly inserted vehicle.
                    expense.vehicleId = newVehicleId
                    // ignoreElement drops the inserted value and keeps only completion or error.
                    expenseRepository.insertExpense(expense).ignoreElement()
                }
                Completable.merge(completables)
            }

    private fun importInsurances(newVehicleId: String, oldVehicleId: Long) = legacyDao.getInsurances(oldVehicleId)
            .flatMapCompletable { insurances: List<LegacyInsurance> ->
                val completables = insurances.map { oldInsurance ->
                    val expense = oldInsurance.toExpense(context)
                    expense.vehicleId = newVehicleId
                    expenseRepository.insertExpense(expense).ignoreElement()
                }
                Completable.merge(completables)
            }

    private fun importMaintenances(newVehicleId: String, oldVehicleId: Long) = legacyDao.getMaintenances(oldVehicleId)
            .flatMapCompletable { maintenances: List<LegacyMaintenance> ->
                val completables = maintenances.map { oldMaintenance ->
                    val service = oldMaintenance.toService(context)
                    service.vehicleId = newVehicleId
                    serviceRepository.insertService(service).ignoreElement()
                }
                Completable.merge(completables)
            }

    private fun importOilChanges(newVehicleId: String, oldVehicleId: Long) = legacyDao.getOilChanges(oldVehicleId)
            .flatMapCompletable { oilChanges: List<LegacyOilChange> ->
                val completables = oilChanges.map { oldOilChange ->
                    val service = oldOilChange.toService(context)
                    service.vehicleId = newVehicleId
                    serviceRepository.insertService(service).ignoreElement()
                }
                Completable.merge(completables)
            }

    private fun importRefuelings(newVehicleId: String, oldVehicleId: Long) = legacyDao.getRefuelings(oldVehicleId)
            .flatMapCompletable { refuelings: List<LegacyRefueling> ->
                val completables = refuelings.map { oldRefueling ->
                    val refueling = oldRefueling.toRefueling(context)
                    refueling.vehicleId = newVehicleId
                    refuelingRepository.insertRefueling(refueling).ignoreElement()
                }
                Completable.merge(completables)
            }

    private fun importVehicle(legacyVehicle: LegacyVehicle): Completable {
        val vehicle = legacyVehicle.toVehicle(context)
        // The imported vehicle belongs to whichever user is currently authenticated.
        vehicle.userId = authentication.userId
        val oldVehicleId = legacyVehicle.id
        // The record importers start only after the vehicle insert emits its new id; the five of
        // them then run merged, and any single failure fails the whole vehicle.
        return vehicleRepository.insertVehicle(vehicle).flatMapCompletable { newVehicleId: String ->
            Completable.merge(listOf(
                    importExpenses(newVehicleId, oldVehicleId),
                    importInsurances(newVehicleId, oldVehicleId),
                    importMaintenances(newVehicleId, oldVehicleId),
                    importOilChanges(newVehicleId, oldVehicleId),
                    importRefuelings(newVehicleId, oldVehicleId)))
        }
    }

    private object ErrorToEmptyList : Function<Throwable, List<LegacyVehicle>> {
        override fun apply(t: Throwable): List<LegacyVehicle> = emptyList()
    }

    private object NotEmptyMapper : Function<List<LegacyVehicle>, Boolean> {
        override fun apply(t: List<LegacyVehicle>): Boolean = t.isNotEmpty()
    }
}
