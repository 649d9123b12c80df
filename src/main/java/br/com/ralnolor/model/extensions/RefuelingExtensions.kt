/*
 * Collects the distinct fuels used across a list of refuelings.
 */
package br.com.ralnolor.model.extensions

import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling

/**
 * An empty list gives an empty set.
 */
fun List<Refueling>.fuelSet(): Set<Fuel> {
    val set = mutableSetOf<Fuel>()
    forEach { refueling ->
        set.addAll(refueling.fuelList.map { it.fuel })
    }
    return set
}
