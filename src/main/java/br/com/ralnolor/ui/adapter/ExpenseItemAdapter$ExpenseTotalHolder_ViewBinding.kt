/*
 * At construction, finds the total row's cost text view by id in the source view and assigns it to
 * the holder's textCostValue field; the empty unbind leaves that reference in place.
 */
package br.com.ralnolor.ui.adapter

import android.view.View
import android.widget.TextView

import br.com.ralnolor.R

import butterknife.Unbinder
import butterknife.internal.Utils

class `ExpenseItemAdapter$ExpenseTotalHolder_ViewBinding`(
    target: ExpenseItemAdapter.ExpenseTotalHolder,
    source: View
) : Unbinder {
    
    init {
        target.textCostValue = 
                Utils.findRequiredViewAsType(source, R.id.tv_total_cost_value, "field 'textCostValue'", TextView::class.java)
    }

    override fun unbind() {
    }
}
