/*
 * Identifies a fuel by a type and an id within that type; two fuels are equal, hash and sort by
 * these two ints alone. Its display name is looked up once, on first use, from both values and
 * kept out of Firestore.
 */
package br.com.ralnolor.model

import br.com.ralnolor.util.UserProvidedDataHelper

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

import java.io.Serializable
import java.util.Objects

/**
 * Describes a fuel.
 * It stores the fuel data along with basic methods that are
 * convenient for the use case of fuels.
 */
@IgnoreExtraProperties
class Fuel : Comparable<Fuel>, Serializable {
    @get:Exclude
    val name by lazy { UserProvidedDataHelper.fuelNameOf(type, id) }

    var type = 0
    var id = 0

    constructor()
    constructor(type: Int, id: Int) {
        this.type = type
        this.id = id
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        other == null || javaClass != other.javaClass -> false
        else -> {
            val fuel = other as Fuel
            type == fuel.type && id == fuel.id
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(type, id)
    }

    override fun toString() = name

    /**
     * Type first, then id, by subtraction: (1,5) against (1,2) gives 3, and (0,9) against (2,0)
     * gives -2.
     */
    override fun compareTo(other: Fuel): Int =
        if (type == other.type)
            id - other.id
        else
            type - other.type

    companion object {
        const val TYPE_LIQUID = 0
        const val TYPE_LPG = 1
        const val TYPE_CNG = 2
        const val TYPE_ELECTRICAL = 3
    }
}
