/*
 * Flattens five typed event lists into one VehicleEvent list and is the combining function for a
 * six-source RxJava combineLatest. Items keep their order: refuelings, then services, expenses,
 * incomes and reminders, with no sorting or deduplication.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Reminder
import br.com.ralnolor.model.Service
import br.com.ralnolor.model.VehicleEvent
import io.reactivex.functions.Function6
import java.util.ArrayList

object EventsCombiner :
        Function6<Boolean, List<Refueling>,
                List<Service>,
                List<Expense>,
                List<Income>,
                List<Reminder>,
                List<VehicleEvent>> {
    // The first value is ignored; it only makes the combined stream emit again
    override fun apply(
        t1: Boolean,
        t2: List<Refueling>,
        t3: List<Service>,
        t4: List<Expense>,
        t5: List<Income>,
        t6: List<Reminder>
    ): List<VehicleEvent> {
        // A new list is built on every call, so each emission is a separate list, and an empty
        // input simply adds nothing.
        val list = ArrayList<VehicleEvent>()
        list.addAll(t2)
        list.addAll(t3)
        list.addAll(t4)
        list.addAll(t5)
        list.addAll(t6)
        return list
    }
}
