/*
 * Shows each Fuel in a spinner's drop-down using the platform single-text row, filled from
 * Fuel.getName(). The collapsed view is left to ArrayAdapter, which renders the item's toString()
 * in the given layout resource.
 */
package br.com.ralnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ralnolor.model.Fuel;

import java.util.Objects;

public class FuelTypeDropDownAdapter extends ArrayAdapter<Fuel> {

    public FuelTypeDropDownAdapter(Context context, int resource, Fuel[] fuels) {
        super(context, resource, fuels);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        final Context context = parent.getContext();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        final TextView textView = view.findViewById(android.R.id.text1);
        final Fuel item = getItem(position);
        // A null element in the fuels array fails here with NullPointerException rather than later
        // inside setText.
        Objects.requireNonNull(item);
        textView.setText(item.getName());
        return view;
    }

}
