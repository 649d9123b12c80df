/*
 * Describes the expense table of one car: its column names, two projections, an identity
 * projection map and a URI that nests expenses under a car id. The same car id also appears as the
 * CAR_ID column in each row, next to its place in the URI path.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class ExpenseModel implements BaseColumns
{
    public static final Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "expense");
    }

    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ ExpenseModel._ID, ExpenseModel.CAR_ID, ExpenseModel.TYPE_ID, 
	/*3*/ ExpenseModel.TYPE_OTHER, ExpenseModel.DATE, ExpenseModel.COST, 
	/*6*/ ExpenseModel.MILEAGE, ExpenseModel.DETAIL, ExpenseModel.LOCATION
    };
    
    /**
     * Narrow projection of the id, the car and TYPE_OTHER, for reading only the TYPE_OTHER values
     * without loading whole rows.
     */
    public static final String[] TYPE_OTHER_PROJECTION = new String[]
    {
	/*0*/ ExpenseModel._ID, ExpenseModel.CAR_ID, ExpenseModel.TYPE_OTHER
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// The map is filled in a different order from DEFAULT_PROJECTION, which has no effect because
	// a HashMap keeps no order; only the set of keys matters.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(ExpenseModel._ID, ExpenseModel._ID);
	map.put(ExpenseModel.CAR_ID, ExpenseModel.CAR_ID);
	map.put(ExpenseModel.DATE, ExpenseModel.DATE);
	map.put(ExpenseModel.TYPE_ID, ExpenseModel.TYPE_ID);
	map.put(ExpenseModel.TYPE_OTHER, ExpenseModel.TYPE_OTHER);
	map.put(ExpenseModel.COST, ExpenseModel.COST);
	map.put(ExpenseModel.MILEAGE, ExpenseModel.MILEAGE);
	map.put(ExpenseModel.DETAIL, ExpenseModel.DETAIL);
	map.put(ExpenseModel.LOCATION, ExpenseModel.LOCATION);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    public static final String DATE = "date";
    
    public static final String TYPE_ID = "type_id";
    
    public static final String TYPE_OTHER = "type_other";
    
    public static final String DETAIL = "detail";
    
    public static final String COST = "cost";
    
    public static final String MILEAGE = "mileage";
    
    public static final String LOCATION = "location";
}
