/*
 * Converts a legacy maintenance record into a Service with one item typed by the legacy type id
 * and valued at the cost, keeping date and mileage.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.ServiceItem
import java.util.Date

data class LegacyMaintenance(
        val id: Long,
        val carId: Long,
        val typeId: Long,
        val date: Long,
        val mileage: Int,
        val cost: Float,
        val detail: String,
        val location: String?,
) {
    fun toService(context: Context): Service {
        return Service().apply {
            placeId = ""
            items = listOf(ServiceItem(typeId.toInt(), cost.toDouble()))
            date = Date(this@LegacyMaintenance.date)
            odometer = this@LegacyMaintenance.mileage
            // Notes take the form "<place label>: location\ndetail"; a null location leaves the
            // text after the colon empty.
            notes = String.format(
                    "%s: %s\n%s",
                    context.getString(R.string.place),
                    this@LegacyMaintenance.location ?: "",
                    this@LegacyMaintenance.detail,
            )
        }
    }
}
