package br.com.ralnolor.model

import br.com.ralnolor.util.UserProvidedDataHelper

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

/**
 * Describes a service.
 * It stores the service data along with basic methods that are
 * convenient for the use case of services.
 *
 *
 * Service items are ordered by the name of the service.
 *
 * @see br.com.ralnolor.util.UserProvidedDataHelper
 */
@IgnoreExtraProperties
class ServiceItem : Comparable<ServiceItem> {
    var type = 0
    var cost = 0.0
    /**
     * This value is `null` unless the user set a custom name.
     */
    @Exclude
    private var customName: String? = null

    /**
     * The label is looked up from type on first access only. A later type change leaves name
     * unchanged.
     */
    @get:Exclude
    val name by lazy { UserProvidedDataHelper.getNameByTypeAndItem(CustomEntry.TYPE_SERVICE, type) }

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
     * Equality and hash use only type. Cost and customName are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (ServiceItem::class.java != other?.javaClass) false else type == (other as ServiceItem).type
    }

    override fun hashCode(): Int {
        return type
    }

    /**
     * A custom name, once set, replaces the default label here.
     */
    override fun toString() =
        customName?: name

    /**
     * Sorting uses the default label and ignores case. customName plays no part.
     */
    override fun compareTo(other: ServiceItem) =
        name.compareTo(other.name, true)

}
