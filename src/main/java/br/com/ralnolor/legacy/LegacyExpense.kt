/*
 * Converts one legacy expense record into the current Expense model with a single item, keeping
 * its date and mileage and folding the free-text fields into the notes.
 */
package br.com.ralnolor.legacy

import android.content.Context
import br.com.ralnolor.R
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.ExpenseItem
import java.util.Date

data class LegacyExpense(
        val id: Long,
        val carId: Long,
        val typeId: Long,
        val typeOther: String?,
        val date: Long,
        val mileage: Int,
        val cost: Float,
        val detail: String?,
        val location: String?,
) {
    fun toExpense(context: Context): Expense {
        return Expense().apply {
            reason = 0
            placeId = ""
            items = listOf(ExpenseItem(typeId.toInt(), cost.toDouble()))
            date = Date(this@LegacyExpense.date)
            odometer = this@LegacyExpense.mileage
            notes = ""

            // Only a non-empty other-type text adds a line; e.g. typeOther "Toll", location null
            // and detail "x" give notes "<type label>: Toll \n<place label>: \nx".
            if (!typeOther.isNullOrEmpty()) {
                notes += "${context.getString(R.string.expense_type)}: $typeOther \n"
            }

            notes += String.format(
                    "%s: %s\n%s",
                    context.getString(R.string.place),
                    this@LegacyExpense.location ?: "",
                    this@LegacyExpense.detail ?: "",
            )
        }
    }
}
