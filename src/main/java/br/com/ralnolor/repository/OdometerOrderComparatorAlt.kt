/*
 * Orders refuelings by ascending odometer, as the sub-type summary's sort order.
 */
package br.com.ralnolor.repository

import br.com.ralnolor.model.Refueling

class OdometerOrderComparatorAlt : Comparator<Refueling> {

    override fun compare(o1: Refueling, o2: Refueling): Int {
        return compareValues(o1.odometer, o2.odometer)
    }

}
