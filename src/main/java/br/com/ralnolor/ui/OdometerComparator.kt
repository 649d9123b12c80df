/*
 * Orders Refueling objects by ascending odometer; any other element type fails the cast.
 */
package br.com.ralnolor.ui

import br.com.ralnolor.model.Refueling

import java.util.Comparator

/**
 * Compare Refueling odometer
 */
class OdometerComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as Refueling).odometer, (o2 as Refueling).odometer)
}
