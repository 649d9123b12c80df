package br.com.ralnolor.model

import br.com.ralnolor.util.UserProvidedDataHelper

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

/**
 * Describes an expense item.
 * It stores the expense data along with basic methods that are
 * convenient for the use case of expense items.
 *
 *
 * Expense items are ordered by the name of the expense.
 *
 * @see br.com.ralnolor.util.UserProvidedDataHelper
 */
@IgnoreExtraProperties
class ExpenseItem : Comparable<ExpenseItem> {
    /**
     * @return the type of the expense
     */
    var type = 0
    var cost = 0.0
    /**
     * This value is `null` unless the user set a custom name.
     */
    @Exclude
    private var customName: String? = null

    /**
     * The label is looked up from type on first access only. Changing type afterwards leaves name
     * as it was.
     */
    @get:Exclude
    val name by lazy { UserProvidedDataHelper.getNameByTypeAndItem(CustomEntry.TYPE_EXPENSE, type) }

    constructor()
    constructor(type: Int) {
        this.type = type
    }
    constructor(type: Int, cost: Double) {
        this.type = type
        this.cost = cost
    }

    fun setCustomName(name: String) {
        customName = name
    }

    /**
     * Equality and hash use only type, so items differing in cost or customName are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (ExpenseItem::class.java != other?.javaClass) false else type == (other as ExpenseItem).type
    }

    override fun hashCode(): Int {
        return type
    }

    /**
     * A custom name, once set, takes precedence over the default label.
     */
    override fun toString(): String =
        customName ?: name

    /**
     * Sorting uses the default label and ignores case. customName plays no part.
     */
    override fun compareTo(other: ExpenseItem) =
        name.compareTo(other.name, true)

}
