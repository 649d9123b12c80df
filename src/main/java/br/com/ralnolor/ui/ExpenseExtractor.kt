package br.com.ralnolor.ui

import androidx.arch.core.util.Function
import br.com.ralnolor.model.Expense
import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.viewmodel.Resource

/**
 * Function that extracts all Expense instances from a successful event list result;
 * any other result yields an empty list.
 */
internal object ExpenseExtractor : Function<Resource<List<VehiclePastEvent>>, List<Expense>> {
    /**
     * Only a SUCCESS result is read, and its data is then assumed non-null.
     */
    override fun apply(input: Resource<List<VehiclePastEvent>>): List<Expense> {
        return if (input.status == Resource.Status.SUCCESS) {
            // Keeps only Expense events, in their original order.
            input.data!!.filterIsInstance<Expense>()
        } else {
            emptyList()
        }
    }
}
