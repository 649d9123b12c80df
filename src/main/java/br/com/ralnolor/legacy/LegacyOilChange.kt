/*
 * Converts a legacy oil change into a Service whose single item has fixed type 36 and the cost,
 * and records place, oil volume and next change as labelled note lines.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.ServiceItem
import java.util.Date

data class LegacyOilChange(
        val id: Long,
        val carId: Long,
        val date: Long,
        val mileage: Int,
        val cost: Float,
        val volume: Float,
        val nextChange: Int,
        val location: String?,
) {
    fun toService(context: Context): Service {
        return Service().apply {
            placeId = ""
            items = listOf(ServiceItem(36, cost.toDouble()))
            date = Date(this@LegacyOilChange.date)
            odometer = this@LegacyOilChange.mileage
            notes = buildString {
                append(context.getString(R.string.place), ": ", this@LegacyOilChange.location ?: "")
                appendln()
                // Volume is widened to Double before appending, so the text uses Double
                // formatting; nextChange is written as the raw integer.
                append(context.getString(R.string.volume), ": ", this@LegacyOilChange.volume.toDouble())
                appendln()
                append(context.getString(R.string.legacy_next_change), ": ", this@LegacyOilChange.nextChange)
                appendln()
            }
        }
    }
}
