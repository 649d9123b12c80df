/*
 * Supplies a custom drop-down row for a fuel spinner: an icon, a name and a parenthesised caption
 * taken from parallel resource arrays by position. Only the drop-down view is overridden. The
 * collapsed spinner keeps ArrayAdapter's default view, which shows the constructor's strings in
 * the given layout resource, so those strings and the resource arrays must line up by index.
 */
package br.com.ralnolor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;

public class FuelSpinnerDropDownAdapter extends ArrayAdapter<String> {

    public FuelSpinnerDropDownAdapter(Context context, int resource, String[] values) {
        super(context, resource, values);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_vehicle_fuel, parent, false);
        }
        final ImageView ivFuel = convertView.findViewById(R.id.iv_fuel);
        final TextView tvName = convertView.findViewById(R.id.tv_name);
        final TextView tvCaption = convertView.findViewById(R.id.tv_caption);
        final Resources res = context.getResources();
        // The TypedArray is recycled straight after the icon id is read. A missing index yields
        // resource id 0.
        final TypedArray taFuelIcons = context.getResources().obtainTypedArray(R.array.fuel_icons);
        ivFuel.setImageResource(taFuelIcons.getResourceId(position, 0));
        taFuelIcons.recycle();
        tvName.setText(res.getStringArray(R.array.fuel_types)[position]);
        // Each of the fuel_types and fuel_captions arrays needs an entry at this position, or the
        // lookup throws. For example, caption "x" becomes "(x)".
        tvCaption.setText(String.format("(%s)", res.getStringArray(R.array.fuel_captions)[position]));
        return convertView;
    }

}
