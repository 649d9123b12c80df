/*
 * Binds the total row's cost TextView to the holder's field by id when the holder is built.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceItemAdapter$ServiceTotalHolder_ViewBinding implements Unbinder {

    public ServiceItemAdapter$ServiceTotalHolder_ViewBinding(ServiceItemAdapter.ServiceTotalHolder target, View source) {
        // Throws, naming the field, if the layout lacks this id or it is not a TextView.
        target.textCostValue = Utils.findRequiredViewAsType(source, R.id.tv_total_cost_value, "field 'textCostValue'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
