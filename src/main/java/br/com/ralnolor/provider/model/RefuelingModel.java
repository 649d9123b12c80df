/*
 * Describes the refueling table of one car: its column names, a full projection, a narrow
 * projection for gas station names, an identity projection map and a URI nested under a car id.
 * The projections fix the cursor column order that readers use.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class RefuelingModel implements BaseColumns
{
    public final static Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "refueling");
    }

    /**
     * Ten columns at indexes 0 to 9; NOTES at 9 is declared last below but can still be used here
     * because its value is an inlined constant.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ RefuelingModel._ID, RefuelingModel.CAR_ID, RefuelingModel.DATE, 
	/*3*/ RefuelingModel.COST, RefuelingModel.PRICE_PER_UNIT, RefuelingModel.MILEAGE, 
	/*6*/ RefuelingModel.IS_FULL, RefuelingModel.FUEL_TYPE, RefuelingModel.GAS_STATION,
	/*9*/ RefuelingModel.NOTES
    };
    
    /**
     * Narrow projection of the id, the car and GAS_STATION, for reading station names without the
     * remaining columns.
     */
    public static final String[] GAS_STATION_PROJECTION = new String [] 
    {
	/*0*/ RefuelingModel._ID, RefuelingModel.CAR_ID, RefuelingModel.GAS_STATION
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// Identity map over all ten columns, so requested names reach the query unchanged.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(RefuelingModel._ID, RefuelingModel._ID);
	map.put(RefuelingModel.CAR_ID, RefuelingModel.CAR_ID);
	map.put(RefuelingModel.DATE, RefuelingModel.DATE);
	map.put(RefuelingModel.COST, RefuelingModel.COST);
	map.put(RefuelingModel.PRICE_PER_UNIT, RefuelingModel.PRICE_PER_UNIT);
	map.put(RefuelingModel.MILEAGE, RefuelingModel.MILEAGE);
	map.put(RefuelingModel.IS_FULL, RefuelingModel.IS_FULL);
	map.put(RefuelingModel.FUEL_TYPE, RefuelingModel.FUEL_TYPE);
	map.put(RefuelingModel.GAS_STATION, RefuelingModel.GAS_STATION);
	map.put(RefuelingModel.NOTES, RefuelingModel.NOTES);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    public static final String DATE = "date";
    
    public static final String COST = "cost";
    
    public static final String PRICE_PER_UNIT = "price_per_unit";
    
    public static final String MILEAGE = "mileage";
    
    public static final String IS_FULL = "is_full";
    
    public static final String FUEL_TYPE = "fuel_type";
    
    public static final String NOTES = "notes";
    
    public static final String GAS_STATION = "gas_station";
}
