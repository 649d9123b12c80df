/*
 * Describes the insurance table of one car: its column names, the default projection and its
 * identity map, and a URI that nests insurance rows under a car id. The path has the same shape as
 * the other per-car models, differing only in the last segment.
 */
package br.com.ralnolor.provider.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class InsuranceModel implements BaseColumns
{
    public static final Uri getContentUri(long carId)
    {
	Uri carUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, carId);
	return Uri.withAppendedPath(carUri, "insurance");
    }

    /**
     * Nine columns at indexes 0 to 8; INSURANCE_ID is a column of its own, distinct from the row
     * key _ID.
     */
    public static final String[] DEFAULT_PROJECTION = new String[]
    {
	/*0*/ InsuranceModel._ID, InsuranceModel.CAR_ID, InsuranceModel.DATE,
	/*3*/ InsuranceModel.DUE_DATE, InsuranceModel.COST, InsuranceModel.COMPANY_NAME, 
	/*6*/ InsuranceModel.DETAIL, InsuranceModel.INSURANCE_ID, 
	/*8*/ InsuranceModel.EMERGENCY_NUMBER
    };
    
    public static final HashMap<String, String> DEFAULT_PROJECTION_MAP; 
    
    static
    {
	// Each column maps to itself, so every requested name passes through unchanged and the map's
	// keys match the projection one to one.
	HashMap<String, String> map = new HashMap<String, String>();
	
	map.put(InsuranceModel._ID, InsuranceModel._ID);
	map.put(InsuranceModel.CAR_ID, InsuranceModel.CAR_ID);
	map.put(InsuranceModel.DATE, InsuranceModel.DATE);
	map.put(InsuranceModel.DUE_DATE, InsuranceModel.DUE_DATE);
	map.put(InsuranceModel.COST, InsuranceModel.COST);
	map.put(InsuranceModel.COMPANY_NAME, InsuranceModel.COMPANY_NAME);
	map.put(InsuranceModel.DETAIL, InsuranceModel.DETAIL);
	map.put(InsuranceModel.INSURANCE_ID, InsuranceModel.INSURANCE_ID);
	map.put(InsuranceModel.EMERGENCY_NUMBER, InsuranceModel.EMERGENCY_NUMBER);
	
	DEFAULT_PROJECTION_MAP = map;
    }

    public static final String CAR_ID = "car_id";
    
    public static final String DATE = "date";
    
    public static final String DUE_DATE = "due_date";
    
    public static final String DETAIL = "detail";
    
    public static final String COST = "cost";
    
    public static final String COMPANY_NAME = "company_name";
    
    public static final String INSURANCE_ID = "insurance_id";
    
    public static final String EMERGENCY_NUMBER = "emergency_number";
    
}
