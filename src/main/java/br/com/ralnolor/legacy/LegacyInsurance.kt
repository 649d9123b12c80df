/*
 * Converts a legacy insurance record into an Expense whose single item has fixed type 11 and the
 * whole cost, writing company, insurance id, due date, emergency number and details into the
 * notes.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.ExpenseItem
import java.text.SimpleDateFormat
import java.util.Date

data class LegacyInsurance(
        val id: Long,
        val carId: Long,
        val date: Long,
        val dueDate: Long,
        val cost: Float,
        val companyName: String,
        val insuranceId: String,
        val emergencyNumber: String?,
        val detail: String?,
) {
    fun toExpense(context: Context): Expense {
        return Expense().apply {
            reason = 0
            placeId = ""
            items = listOf(ExpenseItem(11, cost.toDouble()))
            date = Date(this@LegacyInsurance.date)
            // The legacy record stores no mileage, so the odometer is set to zero.
            odometer = 0
            // Notes hold five lines, each ending in a newline; a null emergency number or detail
            // leaves that line empty after its label.
            notes = buildString {
                append(context.getString(R.string.legacy_company), ": ", companyName)
                appendln()
                append(context.getString(R.string.legacy_insurance_id), ": ", insuranceId)
                appendln()
                // The Long due date is read by DateFormat as epoch milliseconds and shown in the
                // locale's short date style.
                append(
                        context.getString(R.string.legacy_due_date),
                        ": ",
                        SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)
                                .format(this@LegacyInsurance.dueDate)
                )
                appendln()
                append(context.getString(R.string.legacy_emergency_number), ": ", emergencyNumber ?: "")
                appendln()
                append(this@LegacyInsurance.detail ?: "")
                appendln()
            }
        }
    }
}
