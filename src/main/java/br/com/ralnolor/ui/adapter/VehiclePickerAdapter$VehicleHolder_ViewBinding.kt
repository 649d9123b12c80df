/*
 * Runs when a picker holder is created: it finds the backdrop, logo, manufacturer, model and year
 * views by id in the source view, checks their types, and assigns them to the holder's fields. A
 * missing or wrongly typed view fails with the field name in the message.
 */
package br.com.ralnolor.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.ralnolor.R

import butterknife.Unbinder
import butterknife.internal.Utils

class `VehiclePickerAdapter$VehicleHolder_ViewBinding`(
    target: VehiclePickerAdapter.VehicleHolder,
    source: View
) : Unbinder {
    
    init {
        target.imgBackDrop = Utils.findRequiredViewAsType(source,
                R.id.iv_vehicle_backdrop, "field 'imgBackDrop'", ImageView::class.java)
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'imgLogo'", ImageView::class.java)
        target.txtManufacturer = 
                Utils.findRequiredViewAsType(source, R.id.tv_manufacturer, "field 'txtManufacturer'", TextView::class.java)
        target.txtModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'txtModel'", TextView::class.java)
        target.txtYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'txtYear'", TextView::class.java)
    }

    /**
     * This is empty, so the holder's view fields stay set after unbinding.
     */
    override fun unbind() {
    }
}
