/*
 * Runs when a vehicle list holder is created: it finds the row's seven views by id in the source
 * view and assigns them to the holder's fields. The six typed lookups also check each view's
 * class. A missing view makes the lookup fail with the field name. unbind is empty, so the
 * references stay set.
 */
package br.com.ralnolor.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.ralnolor.R

import butterknife.Unbinder
import butterknife.internal.Utils

import com.google.android.material.floatingactionbutton.FloatingActionButton

class `VehicleListAdapter$VehicleHolder_ViewBinding`(
    target: VehicleListAdapter.VehicleHolder,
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
        target.fabOptions = Utils.findRequiredViewAsType(source,
                R.id.fab_options, "field 'fabOptions'", FloatingActionButton::class.java)
        // The scrim is only shown or hidden, so a plain View lookup with no type check is enough.
        target.selectionScrim = Utils.findRequiredView(source, R.id.selection_scrim, "field 'selectionScrim'")
    }

    override fun unbind() {
    }
}
