/*
 * Describes the oil change table of one car: column names, the default projection, an identity
 * projection map and a per-car URI built from CarModel.CONTENT_URI. NEXT_CHANGE is stored with
 * each row next to its MILEAGE.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class OilChangeModel implements BaseColumns
{
    public static final Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "oilchange");
    }

    /**
     * Eight columns at indexes 0 to 7; callers reading by index rely on this order.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ OilChangeModel._ID, OilChangeModel.CAR_ID, OilChangeModel.DATE, 
	/*3*/ OilChangeModel.COST, OilChangeModel.VOLUME, OilChangeModel.MILEAGE, 
	/*6*/ OilChangeModel.NEXT_CHANGE, OilChangeModel.CHANGE_LOCATION
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// Every column maps to its own name, matching the eight entries of DEFAULT_PROJECTION.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(OilChangeModel._ID, OilChangeModel._ID);
	map.put(OilChangeModel.CAR_ID, OilChangeModel.CAR_ID);
	map.put(OilChangeModel.DATE, OilChangeModel.DATE);
	map.put(OilChangeModel.COST, OilChangeModel.COST);
	map.put(OilChangeModel.VOLUME, OilChangeModel.VOLUME);
	map.put(OilChangeModel.MILEAGE, OilChangeModel.MILEAGE);
	map.put(OilChangeModel.NEXT_CHANGE, OilChangeModel.NEXT_CHANGE);
	map.put(OilChangeModel.CHANGE_LOCATION, OilChangeModel.CHANGE_LOCATION);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    public static final String DATE = "date";
    
    public static final String VOLUME = "volume";
    
    public static final String COST = "cost";
   
    public static final String MILEAGE = "mileage";
    
    public static final String NEXT_CHANGE = "next_change";
    
    public static final String CHANGE_LOCATION = "change_location";

}
