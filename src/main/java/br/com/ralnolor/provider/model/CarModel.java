/*
 * Defines the column names, base content URI and default projections for the car table, shared by
 * a content provider and its callers. The other model classes build their per-car URIs by
 * appending a car id and a segment to CONTENT_URI. DEFAULT_PROJECTION gives the column order of a
 * cursor, and DEFAULT_PROJECTION_MAP lets every listed column through under its own name.
 */
package br.com.ralnolor.provider.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class CarModel implements BaseColumns
{
    public static final Uri CONTENT_URI = 
	Uri.parse("content://br.com.ralnolor.provider.Ralnolor/car");
    
    /**
     * The array order sets the cursor column indexes, so code that reads columns by position
     * depends on it; keep the numbered markers in step with any reordering.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ CarModel._ID, CarModel.TAG, CarModel.BRAND, 
	/*3*/ CarModel.MODEL, CarModel.MILEAGE, CarModel.TANK_VOLUME, 
	/*6*/ CarModel.CREATED_DATE, CarModel.MODIFIED_DATE
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    /**
     * The projection and this map can use the column constants declared below them because
     * compile-time constant Strings are inlined; a constant made non-constant would be read here
     * as null.
     */
    static
    {
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(CarModel._ID, CarModel._ID);
	map.put(CarModel.TAG, CarModel.TAG);
	map.put(CarModel.BRAND, CarModel.BRAND);
	map.put(CarModel.MODEL, CarModel.MODEL);
	map.put(CarModel.MILEAGE, CarModel.MILEAGE);
	map.put(CarModel.TANK_VOLUME, CarModel.TANK_VOLUME);
	map.put(CarModel.CREATED_DATE, CarModel.CREATED_DATE);
	map.put(CarModel.MODIFIED_DATE, CarModel.MODIFIED_DATE);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String TAG = "tag";
    
    public static final String BRAND = "brand";
    
    public static final String MODEL = "model";
    
    public static final String MILEAGE = "mileage";
    
    public static final String TANK_VOLUME = "tank_volume";
    
    public static final String CREATED_DATE = "created";
    
    public static final String MODIFIED_DATE = "modified";    
}
