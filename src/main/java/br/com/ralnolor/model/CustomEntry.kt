/*
 * Holds one user-defined entry (fuel, service, expense, reason or income kind) with its owner id,
 * item id and name; Firestore skips the pinned flag.
 */
package br.com.ralnolor.model

import com.google.firebase.firestore.Exclude

class CustomEntry : Model() {

    companion object {
        const val UNDEFINED = -1
        const val USER_ID = "userId"

        const val TYPE_FUEL = 0
        const val TYPE_SERVICE = 1
        const val TYPE_EXPENSE = 2
        const val TYPE_REASON = 3
        const val TYPE_INCOME = 4
        const val ITEM_ID_MIN = 1000
    }

    var userId: String = ""
    var itemId = UNDEFINED
    var name: String = ""
    var type = UNDEFINED
    var fuelType = UNDEFINED

    /**
     * Cached on first read: itemId 5 gives true and 1000 gives false; the default UNDEFINED also
     * gives true.
     */
    @get:Exclude
    val isPinned by lazy { itemId < ITEM_ID_MIN }

    override fun toString() = name

}
