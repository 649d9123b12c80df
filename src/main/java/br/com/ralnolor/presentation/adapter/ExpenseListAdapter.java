/*
 * Spinner adapter over a fixed string array of type names, listed in case-insensitive alphabetical
 * order while each item's id stays its index in the array. Positions are ranks in that sorted
 * order, so getItem, getItemId and getPositionByItemId walk the map to translate between position
 * and id. The data never changes after construction, so observers are not tracked.
 */
package br.com.ralnolor.presentation.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import br.com.ralnolor.R;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * This adapter can be used to fill items of resource type android.R.layout.simple_spinner_item.
 *
 */
public class ExpenseListAdapter implements SpinnerAdapter {
	private Context mContext = null;
	
	/**
	 * Maps each name to its array index, sorted case-insensitively. Example:
	 * {"Tax","insurance","Parking"} becomes insurance→1, Parking→2, Tax→0, so position 0 is
	 * "insurance" with id 1. Names that are equal ignoring case collapse into one entry that keeps
	 * the first key and the later index.
	 */
	private TreeMap<String, Integer> mExpenseMap = null;
	
	public ExpenseListAdapter(final Context context) {
		this(context, R.array.car_tab_exp_type);
	}

	/** The same list over another array of type names (ServiceListAdapter). */
	ExpenseListAdapter(final Context context, final int typesArrayId) {
		mContext = context;
		mExpenseMap = new TreeMap<String,Integer>(String.CASE_INSENSITIVE_ORDER);
		//Read expense type values from resource file and add them to the local key-value collection class
		if(mContext!=null){
			String[] types = mContext.getResources().getStringArray(typesArrayId);
			for (int i = 0; i < types.length; i++) {
				String type = types[i];
				mExpenseMap.put(type, i);
			}
		}
	}
	
	@Override
	public int getCount() {
		return mExpenseMap.size();
	}

	@Override
	public Object getItem(int position) {
		String retVal=null;
		int i=0;
		Iterator<String> iterator = mExpenseMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key =  iterator.next();
			// Walks to the key at the given position; a position past the last entry returns null.
			if(i++==position){
				retVal = key;
				break;
			}
		}
		return retVal;
	}

	@Override
	public long getItemId(int position) {
		long retVal = 0;
		int i=0;
		Iterator<Map.Entry<String, Integer>> iterator = mExpenseMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry =  iterator.next();
			// Same walk over the entries; a position out of range gives id 0.
			if(i++==position){
				retVal = entry.getValue();
				break;
			}
		}
		return retVal;
	}

	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, null);
		}
		TextView t = (TextView)convertView;
		t.setText((String)getItem(position));
		
		return convertView;		
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are array indices and stay fixed for the life of the adapter.
		return true;
	}

	@Override
	public boolean isEmpty() {
		boolean retVal = getCount()==0;
		return retVal;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
		}
		((TextView)convertView).setTextSize(18);
		((TextView)convertView).setText((String)getItem(position));
		return convertView;
	}
	
	/**
	 * Inverse of getItemId: with the example above, id 0 gives position 2. An id that is not in
	 * the map yields position 0.
	 */
	public int getPositionByItemId(long id){
		int retVal=0;
		Iterator<Integer> iterator = mExpenseMap.values().iterator();
		int i=0;
		while(iterator.hasNext()){
			int value = iterator.next();
			if(id==value){
				retVal=i;
				break;
			}
			i++;
		}
		return retVal;
	}

}
