package br.com.ralnolor.presentation.adapter;

import android.content.Context;

import br.com.ralnolor.R;

/**
 * The maintenance editor's service types: ExpenseListAdapter over car_tab_mtn_type, each name's
 * index in it serving as the item id.
 */
public final class ServiceListAdapter extends ExpenseListAdapter {

	public ServiceListAdapter(final Context context) {
		super(context, R.array.car_tab_mtn_type);
	}
}
