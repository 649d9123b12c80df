/*
 * Runs when the expense row holder is created: it looks up the name text, price text and delete
 * icon by id in the source view and assigns them to the holder's fields. ButterKnife's required
 * lookup fails, naming the field, if a view is missing or has the wrong type.
 */
package br.com.ralnolor.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.ralnolor.R

import butterknife.Unbinder
import butterknife.internal.Utils

class `ExpenseItemAdapter$ExpenseItemHolder_ViewBinding`(
    target: ExpenseItemAdapter.ExpenseItemHolder,
    source: View
) : Unbinder {
    
    init {
        target.textName = 
                Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'textName'", TextView::class.java)
        target.textPrice = 
                Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textPrice'", TextView::class.java)
        target.imageDelete = 
                Utils.findRequiredViewAsType(source, R.id.iv_item_delete, "field 'imageDelete'", ImageView::class.java)
    }

    /**
     * This does nothing, so the holder keeps its view references after unbind is called.
     */
    override fun unbind() {
    }
}
