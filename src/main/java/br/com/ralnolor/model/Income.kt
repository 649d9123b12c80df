/*
 * Holds an income event with a percentage fee; its total cost is the value minus that fee, so fee
 * 10 on value 200 gives 180.
 */
package br.com.ralnolor.model

import br.com.ralnolor.util.UserProvidedDataHelper

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
class Income : VehiclePastEvent() {
    var fee = 0.0
    var value = 0.0
    var type = 0

    @get:Exclude
    val name by lazy { UserProvidedDataHelper.getNameByTypeAndItem(CustomEntry.TYPE_INCOME, type) }

    @get:Exclude
    val feeValue get() = fee * value / 100
    @Exclude
    override fun getTotalCost() = value - feeValue

}
