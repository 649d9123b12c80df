/*
 * Declares the Room queries over the old car tables. Each read selects every column of one table,
 * for every table but car only the rows whose car_id equals the argument, and hands the list over
 * once through an RxJava Single; a car with no rows gives an empty list. The clear methods run at
 * once on the calling thread.
 */
package br.com.ralnolor.legacy.database

import androidx.room.Dao
import androidx.room.Query
import br.com.ralnolor.legacy.LegacyExpense
import br.com.ralnolor.legacy.LegacyInsurance
import br.com.ralnolor.legacy.LegacyMaintenance
import br.com.ralnolor.legacy.LegacyOilChange
import br.com.ralnolor.legacy.LegacyRefueling
import br.com.ralnolor.legacy.LegacyVehicle
import io.reactivex.Single

/**
 * Reads and wipes the tables of the old database file. Implemented by RoomCarDataSource.
 */
@Dao
interface LegacyDao {

    @Query("SELECT * from car")
    fun getCars(): Single<List<LegacyVehicle>>

    @Query("SELECT * from expense WHERE car_id = :carId")
    fun getExpenses(carId: Long): Single<List<LegacyExpense>>

    @Query("SELECT * from insurance WHERE car_id = :carId")
    fun getInsurances(carId: Long): Single<List<LegacyInsurance>>

    @Query("SELECT * from maintenance WHERE car_id = :carId")
    fun getMaintenances(carId: Long): Single<List<LegacyMaintenance>>

    @Query("SELECT * from oilchange WHERE car_id = :carId")
    fun getOilChanges(carId: Long): Single<List<LegacyOilChange>>

    @Query("SELECT * from refueling WHERE car_id = :carId")
    fun getRefuelings(carId: Long): Single<List<LegacyRefueling>>

    /**
     * Deletes every row, not one car's. The other five tables need their own clear calls, and the
     * calls are not grouped into one transaction here.
     */
    @Query("DELETE FROM car")
    fun clearCars()

    @Query("DELETE FROM expense")
    fun clearExpenses()

    @Query("DELETE FROM insurance")
    fun clearInsurances()

    @Query("DELETE FROM maintenance")
    fun clearMaintenances()

    @Query("DELETE FROM oilchange")
    fun clearOilChanges()

    @Query("DELETE FROM refueling")
    fun clearRefuelings()
}
