/*
 * Binds a cursor of refuelings to list rows. For each row, the cursor is moved to the position and
 * read into a Refueling, which is shown as date, mileage, fuel type, cost, price, derived volume
 * and a tank-fill gauge. Numbers use the decimal format pattern from MeasurementUnits. The car's
 * tank volume is loaded on the first non-full row and reused for every later row. An observer on
 * the cursor requeries it when it is invalidated.
 */
package br.com.ralnolor.presentation.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.util.MeasurementUnits;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Formatter;

public class RefuelingListAdapter extends BaseAdapter {
	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Loaded lazily in getView and never reloaded, so every row is treated as belonging to this
	 * one car.
	 */
	private Car mCar = null;
	
	/**
	 * Hold the views of the row bound most recently; getView reassigns them on every call.
	 */
	private TextView mLblRefuelDateValue = null;
	private TextView mLblRefuelMileageValue = null;
	private TextView mLblRefuelTypeValue = null;
	private TextView mLblRefuelCostValue = null;
	private TextView mLblRefuelPriceValue = null;
	private TextView mLblRefuelVolumeValue = null;
	private ImageView mImgRefuelIsFull = null;
	
	private Context mContext = null;
	private Cursor mCursor = null;
	
	/**
	 * Replaced in the constructor by the pattern from MeasurementUnits.
	 */
	private String mDecimalFormat = "%.2f";
	
	/**
	 * Default constructor.
	 * @param context
	 * @param c
	 */
	public RefuelingListAdapter(Context context, Cursor c){		
		this.mContext = context;
		this.mCursor = c;
		// The cursor is dereferenced here, so it must not be null even though the other methods
		// check for null.
		this.mCursor.registerDataSetObserver(new MyDataSetObserver());
		this.mMeasurementUnits = new MeasurementUnits(mContext);
		
		this.mDecimalFormat = mMeasurementUnits.getDecimalFormat();
	}
	
	@Override
	public int getCount() {
		return this.mCursor!=null?this.mCursor.getCount():0;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the shared cursor positioned at the row, not a copy, so it must be read before
		// the cursor moves again.
		return this.mCursor!=null && this.mCursor.moveToPosition(position)?this.mCursor:null;
	}
	
	@Override
	public long getItemId(int position) {
		return this.mCursor!=null && this.mCursor.moveToPosition(position)?
					this.mCursor.getLong(this.mCursor.getColumnIndex(BaseColumns._ID)):0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)
					this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching to it, so the parent's layout params
			// apply.
			view = inflater.inflate(R.layout.gas_control_list_view_item, parent, false);
		} else {
			view = convertView;
		}
		
		if (view != null) {
			mLblRefuelDateValue	= (TextView) view.findViewById(R.id.lblRefuelDateValue);
			mLblRefuelMileageValue	= (TextView) view.findViewById(R.id.lblRefuelMileageValue);
			mLblRefuelTypeValue	= (TextView) view.findViewById(R.id.lblRefuelTypeValue);
			mLblRefuelCostValue	= (TextView) view.findViewById(R.id.lblRefuelCostValue);
			mLblRefuelPriceValue	= (TextView) view.findViewById(R.id.lblRefuelPriceValue);
			mLblRefuelVolumeValue	= (TextView) view.findViewById(R.id.lblRefuelVolumeValue);
			mImgRefuelIsFull	= (ImageView) view.findViewById(R.id.imgRefuelIsFull);
			
			Cursor c = (Cursor) this.getItem(position);
			
			if (c != null) {				
				//Recover data from the item and save it into the beans
				Refueling refueling = RefuelingController.fillRefueling(c);
	        		        
		        DateFormat sf = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
		        String localizedDate = sf.format(refueling.getDate());		        
		        mLblRefuelDateValue.setText(localizedDate);
	        
	        	mLblRefuelMileageValue.setText(String.valueOf(refueling.getMileage()));
	        
		        String[] fuelType = this.mContext.getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
		        mLblRefuelTypeValue.setText(fuelType[refueling.getFuelType()]);
	        
		        // A new Formatter is created per value and uses the default locale.
		        Formatter formatterCost = new Formatter();
		        String localizedCost = formatterCost.
		        							format(this.mDecimalFormat, refueling.getCost()).
		        							toString();
		        mLblRefuelCostValue.setText(localizedCost);
		        Formatter formatterPrice = new Formatter();
		        String localizedPrice = formatterPrice.
        							format(this.mDecimalFormat, refueling.getPrice()).
        							toString();
		        mLblRefuelPriceValue.setText(localizedPrice);
		        float cost = refueling.getCost();
		        float price = refueling.getPrice();
		        
		        // Volume is derived rather than stored: a cost of 100 at a price of 2.5 gives 40.
		        float volume = cost/price;
		        Formatter formatterVolume = new Formatter();
		        String localizedVolume = formatterVolume.
        							format(this.mDecimalFormat, volume).
        							toString();
		        mLblRefuelVolumeValue.setText(localizedVolume);
		        
		        // Level 9 means a full tank. Partial refuels scale by their share of the tank
		        // volume; for example, 40 in a 50 tank gives round(7.2) = 7.
		        if(refueling.isFull()){
		        	mImgRefuelIsFull.setImageLevel(9);
		        }else{
		        	if(this.mCar==null){
		        		CarController carServices = new CarController(this.mContext);
		        		mCar = carServices.getCarById(refueling.getCarId());
		        	}
		        	int level = Math.round((volume/mCar.getTankVolume()*9));
		        	mImgRefuelIsFull.setImageLevel(level);
		        }
		        		       
		        // Resets the volume unit label on every bind.
		        initializeUOMLabels(view);
			}
		}
		return view;
	}
	
	private void initializeUOMLabels(View view){
		TextView lblRefuelVolume = (TextView)	view.findViewById(R.id.lblRefuelVolume);
		
		lblRefuelVolume.setText(mContext.getString(R.string.car_unit_fuel_volume,mMeasurementUnits.getVolumeUnity()));
	}
	
	/**
	 * Observes the cursor and requeries it when it gets invalidated.
	 */
	private class MyDataSetObserver extends DataSetObserver {
		public void onInvalidated() {
			super.onInvalidated();
			Log.w("RefuelingListAdapter", "Cursos has been invalidated! Requering...");								
			// Requery reloads the rows so the list can refill after invalidation.
			mCursor.requery();
		}
	}
	

}
