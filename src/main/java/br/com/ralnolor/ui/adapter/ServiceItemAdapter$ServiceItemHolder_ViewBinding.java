/*
 * Binds the three views of a service item row to the holder's fields by id when the holder is
 * built.
 */
package br.com.ralnolor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceItemAdapter$ServiceItemHolder_ViewBinding implements Unbinder {

    public ServiceItemAdapter$ServiceItemHolder_ViewBinding(ServiceItemAdapter.ServiceItemHolder target, View source) {
        // Each required lookup throws if the id is absent or the view has another type. The
        // description string names the field in that error.
        target.textName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'textName'", TextView.class);
        target.textPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textPrice'", TextView.class);
        target.imageDelete = Utils.findRequiredViewAsType(source, R.id.iv_item_delete, "field 'imageDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
