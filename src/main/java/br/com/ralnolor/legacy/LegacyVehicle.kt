/*
 * Converts a legacy vehicle into a Vehicle, filling fields the legacy record lacks with fixed
 * defaults and carrying over plate, model, mileage and tank volume. The manufacturer comes from
 * fuzzy matching the free-text brand against the manufacturer names resource.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.text.StringSimilarity
import br.com.ralnolor.model.Vehicle

data class LegacyVehicle(
        val id: Long,
        val tag: String,
        val brand: String,
        val model: String,
        val mileage: Int,
        val tankVolume: Float,
) {
    fun toVehicle(context: Context): Vehicle {
        val brands = context.resources.getStringArray(R.array.manufacturer_names)

        return Vehicle().apply {
            chassis = ""
            distanceUom = 0
            isEnabled = true
            isTwoTanks = false
            nickname = ""
            notes = ""
            tankMainType = 0
            type = 0
            vin = ""
            year = 2020

            // Each manufacturer name is scored against the legacy brand, keeping its array index,
            // which becomes the manufacturer value.
            val similarities = brands.mapIndexed { i, it ->
                Pair(i, StringSimilarity.similarity(it, this@LegacyVehicle.brand))
            }

            // The names array must be non-empty, since maxByOrNull then returns null and the !!
            // throws.
            val max = similarities.maxByOrNull { it.second }!!

            // Use the best matching manufacturer only when the match is close enough
            manufacturer = if (max.second > 0.75f) {
                max.first
            } else {
                // A best score of exactly 0.75 also falls back to index 1.
                1
            }

            licensePlate = this@LegacyVehicle.tag
            model = this@LegacyVehicle.model
            odometer = this@LegacyVehicle.mileage
            tankMainCapacity = this@LegacyVehicle.tankVolume.toDouble()
        }
    }
}
