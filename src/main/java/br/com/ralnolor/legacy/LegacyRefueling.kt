/*
 * Converts a legacy refueling into a Refueling with only a main fuel entry and no missed fill-up,
 * carrying over date, mileage, cost, price, full flag and place and notes text. The legacy fuel
 * type picks the fuel: type 4 gets its own Fuel value and every other type goes through the
 * companion map.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.FuelEntry
import br.com.ralnolor.model.Refueling
import java.util.Date

data class LegacyRefueling(
        val id: Long,
        val carId: Long,
        val date: Long,
        val mileage: Int,
        val cost: Float,
        val price: Float,
        val isFull: Boolean,
        val fuelType: Int,
        val notes: String?,
        val location: String?,
) {
    companion object {
        // Legacy fuel type -> fuel id of the current model
        private val fuelTypeMap = mapOf(
                0 to 0,
                1 to 3,
                2 to 5,
                3 to 1,
                5 to 2,
                6 to 4,
        )
    }

    fun toRefueling(context: Context): Refueling {
        return Refueling().apply {
            reason = 0
            placeId = ""
            isHasMissed = false
            fuelMain = FuelEntry().apply {
                // Types missing from the map, such as 7, fall back to Fuel(0, 0), the same as
                // legacy type 0.
                fuel = if (this@LegacyRefueling.fuelType == 4) Fuel(1, 0)
                else Fuel(0, fuelTypeMap[this@LegacyRefueling.fuelType] ?: 0)
                cost = this@LegacyRefueling.cost.toDouble()
                isFull = this@LegacyRefueling.isFull
                price = this@LegacyRefueling.price.toDouble()
                // Volume is derived as cost / price, computed in Float then widened; e.g. cost 100
                // and price 5 give 20.0.
                volume = (this@LegacyRefueling.cost / this@LegacyRefueling.price).toDouble()
            }
            date = Date(this@LegacyRefueling.date)
            odometer = this@LegacyRefueling.mileage
            notes = String.format(
                    "%s: %s\n%s",
                    context.getString(R.string.place),
                    this@LegacyRefueling.location ?: "",
                    this@LegacyRefueling.notes ?: "",
            )
        }
    }
}
