/*
 * Binds a cursor of reminders to list rows. For each row, the cursor is moved to the position and
 * read into a Reminder, which is shown as its due text, its details and a type icon. The due text
 * joins mileage and date in the same way as the reminder dialog on the tab screen. An observer
 * requeries the cursor when it is invalidated.
 */
package br.com.ralnolor.presentation.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.util.MeasurementUnits;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ReminderListAdapter extends BaseAdapter {
	/**
	 * Views of the row bound most recently; getView reassigns them on every call.
	 */
	private TextView mLblReminderWhenValue = null;
	private TextView mLblReminderDetailValue = null;
	private ImageView mImgReminderType = null;
	
	private Context mContext = null;
	private Cursor mCursor = null;
	
	/**
	 * Default constructor.
	 * @param context
	 * @param c
	 */
	public ReminderListAdapter(Context context, Cursor c){		
		this.mContext = context;
		this.mCursor = c;
		// The cursor must not be null here, although the other methods check for null.
		this.mCursor.registerDataSetObserver(new MyDataSetObserver());
	}
	
	@Override
	public int getCount() {
		return this.mCursor!=null?this.mCursor.getCount():0;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the shared cursor moved to the row, so it must be read before another move.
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
			view = inflater.inflate(R.layout.reminder_control_list_view_item, parent, false);
		} else {
			view = convertView;
		}
		
		if (view != null) {
			mLblReminderWhenValue	= (TextView) view.findViewById(R.id.lblReminderWhenValue);
			mLblReminderDetailValue	= (TextView) view.findViewById(R.id.lblReminderDetailValue);
			mImgReminderType	= (ImageView) view.findViewById(R.id.imgReminderType);
			
			Cursor c = (Cursor) this.getItem(position);
			
			if (c != null) {				
				//Recover data from the item and save it into the beans
				Reminder reminder = ReminderController.fillReminder(c);
	        		        
		        String when = "";
		        
		        // A new MeasurementUnits is built for each row that has a mileage, and a mileage
		        // of 0 or less is omitted. Example: 12000 with unit km gives "12000 km", followed
		        // by the conjunction and the short localized date when a date is set.
		        if(reminder.getMileage()>0){
		        	MeasurementUnits mUnits = new MeasurementUnits(mContext);
		        	when+=String.format("%s %s", reminder.getMileage(), mUnits.getDistanceUnityCode());
		        }
		        
		        if(reminder.getDate()!=null){
		        	if(reminder.getMileage()>0){
		        		when+=" "+mContext.getString(R.string.exclusive_field_conjunction)+" ";
		        	}
		        	DateFormat sf = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
			        when+=sf.format(reminder.getDate());
		        }
		        
		        mLblReminderWhenValue.setText(when);
		        
		        // The [auto_oil] marker is replaced with localized text; any other details are
		        // shown as stored.
		        if(!TextUtils.isEmpty(reminder.getDetails()) && reminder.getDetails().contains("[auto_oil]")){
		        	String details = reminder.getDetails().replace("[auto_oil]",mContext.getString(R.string.car_tab_rem_auto_oil_reminder));
		        	this.mLblReminderDetailValue.setText(details);
		        }else{
		        	this.mLblReminderDetailValue.setText(reminder.getDetails());
		        }
		        		       
		        // The type's numeric value sets the image level of the icon drawable.
		        mImgReminderType.setImageLevel(reminder.getType().getValue());
			}
		}
		return view;
	}
	
	/**
	 * Observes the cursor and requeries it when it gets invalidated.
	 */
	private class MyDataSetObserver extends DataSetObserver {
		public void onInvalidated() {
			super.onInvalidated();
			Log.w("ReminderListAdapter", "Cursos has been invalidated! Requering...");								
			// Requery reloads the rows after invalidation.
			mCursor.requery();
		}
	}
	

}
