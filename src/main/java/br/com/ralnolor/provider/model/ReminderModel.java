/*
 * Describes the reminder table of one car: column names, the default projection, the identity
 * projection map and a URI nested under the car's URI. Each row points through ITEM_ID to another
 * record, and also holds a DATE, a MILEAGE, a TYPE and a DETAIL.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class ReminderModel implements BaseColumns
{
    public static final Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "reminder");
    }

    /**
     * Seven columns at indexes 0 to 6, with ITEM_ID at index 2.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ ReminderModel._ID, ReminderModel.CAR_ID, ReminderModel.ITEM_ID,
	/*3*/ ReminderModel.DATE, ReminderModel.MILEAGE, ReminderModel.TYPE, 
	/*6*/ ReminderModel.DETAIL
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// Each of the seven columns maps to itself, so the map's keys match the projection.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(ReminderModel._ID, ReminderModel._ID);
	map.put(ReminderModel.CAR_ID, ReminderModel.CAR_ID);
	map.put(ReminderModel.ITEM_ID, ReminderModel.ITEM_ID);
	map.put(ReminderModel.DATE, ReminderModel.DATE);
	map.put(ReminderModel.MILEAGE, ReminderModel.MILEAGE);
	map.put(ReminderModel.TYPE, ReminderModel.TYPE);
	map.put(ReminderModel.DETAIL, ReminderModel.DETAIL);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    /**
     * The id of the oil change or maintenance the reminder is linked to.
     */
    public static final String ITEM_ID = "item_id";
    
    public static final String DATE = "date";
    
    public static final String MILEAGE = "mileage";
    
    public static final String TYPE = "type";
    
    public static final String DETAIL = "detail";

}
