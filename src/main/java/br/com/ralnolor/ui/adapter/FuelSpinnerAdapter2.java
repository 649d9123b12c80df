/*
 * Renders each fuel row with an icon, a name and a parenthesised caption taken from three parallel
 * resource arrays indexed by row position. The values passed to the constructor go to the
 * superclass, but getView reads only the resource arrays, so those arrays must hold at least as
 * many entries as the adapter reports rows.
 */
package br.com.ralnolor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;

public class FuelSpinnerAdapter2 extends AutoCompleteAdapter {

    public FuelSpinnerAdapter2(Context context, String[] values) {
        super(context, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse. A reused view
            // keeps its child views, and all three are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_vehicle_fuel, parent, false);
        }
        final ImageView ivFuel = convertView.findViewById(R.id.iv_fuel);
        final TextView tvName = convertView.findViewById(R.id.tv_name);
        final TextView tvCaption = convertView.findViewById(R.id.tv_caption);
        final Resources res = context.getResources();
        // The TypedArray is obtained for every bind and recycled right after the single lookup. If
        // more reads are added, they must come before the recycle call.
        final TypedArray taFuelIcons = context.getResources().obtainTypedArray(R.array.fuel_icons);
        // If the icons array has no resource at this index, the id falls back to 0.
        ivFuel.setImageResource(taFuelIcons.getResourceId(position, 0));
        taFuelIcons.recycle();
        tvName.setText(res.getStringArray(R.array.fuel_types)[position]);
        // A caption "x" is shown as "(x)". A position past the end of any of the arrays throws
        // ArrayIndexOutOfBoundsException.
        tvCaption.setText(String.format("(%s)", res.getStringArray(R.array.fuel_captions)[position]));
        return convertView;
    }

}
