/*
 * Describes the maintenance table of one car: its column names, the default projection, the
 * identity projection map and a URI built under the car's URI. Rows carry the car id in CAR_ID and
 * in the URI path.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class MaintenanceModel implements BaseColumns
{
    public static final Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "maintenance");
    }

    /**
     * Cursor indexes follow this order, from _ID at 0 to CHANGE_LOCATION at 7.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ MaintenanceModel._ID, MaintenanceModel.CAR_ID, MaintenanceModel.TYPE_ID, 
	/*3*/ MaintenanceModel.DATE, MaintenanceModel.COST, MaintenanceModel.MILEAGE, 
	/*6*/ MaintenanceModel.DETAIL, MaintenanceModel.CHANGE_LOCATION
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// Key and value are the same string for all eight columns, so names requested through the map
	// are not renamed.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(MaintenanceModel._ID, MaintenanceModel._ID);
	map.put(MaintenanceModel.CAR_ID, MaintenanceModel.CAR_ID);
	map.put(MaintenanceModel.DATE, MaintenanceModel.DATE);
	map.put(MaintenanceModel.TYPE_ID, MaintenanceModel.TYPE_ID);
	map.put(MaintenanceModel.COST, MaintenanceModel.COST);
	map.put(MaintenanceModel.MILEAGE, MaintenanceModel.MILEAGE);
	map.put(MaintenanceModel.DETAIL, MaintenanceModel.DETAIL);
	map.put(MaintenanceModel.CHANGE_LOCATION, MaintenanceModel.CHANGE_LOCATION);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    public static final String DATE = "date";
    
    public static final String TYPE_ID = "type_id";
    
    public static final String DETAIL = "detail";
    
    public static final String COST = "cost";
   
    public static final String MILEAGE = "mileage";
    
    public static final String CHANGE_LOCATION = "change_location";

}
