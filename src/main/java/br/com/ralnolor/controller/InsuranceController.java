/*
 * Maps Insurance objects to rows of a per-car insurance content URI and back, going through the
 * Context's ContentResolver. It covers insert, update, delete, listing, lookup by id, neighbouring
 * ids, the latest due date and cost statistics over a date window. URIs are built from the car id,
 * with the row id appended for single-row operations, and rows are read back through
 * fillInsurance. Sorting comes from getSortOrderColumns and is by date then _id, so "last" here
 * means the latest date value.
 */
package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.ralnolor.core.Insurance;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.provider.model.InsuranceModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InsuranceController {

	/**
	 * Source of the ContentResolver used by every method; set once by the constructor.
	 */
	private Context mContext = null;
	
	public InsuranceController(Context context){
		this.mContext = context;
	}
	
	public Uri insertInsurance(Insurance insurance){
		Uri uri = InsuranceModel.getContentUri(insurance.getCarId());
		ContentValues values = new ContentValues();
		// A positive id is written explicitly; otherwise no _id value is sent.
		if (insurance.getId() > 0){
			values.put("_id", insurance.getId());
		}
		values.put("date", insurance.getDate().getTime());
		// Both date and due_date are stored as epoch milliseconds, so neither getter may return
		// null.
		values.put("due_date", insurance.getDueDate().getTime());
		values.put("cost", insurance.getCost());
		values.put("company_name", insurance.getCompanyName());
		values.put("insurance_id", insurance.getInsuranceId());
		values.put("detail", insurance.getDetails());
		values.put("emergency_number", insurance.getEmergencyNumber());
		return this.mContext.getContentResolver().insert(uri, values);
	}
	
	public void updateInsurance(Insurance insurance) {
		Uri uri = ContentUris.withAppendedId(InsuranceModel.getContentUri(insurance.getCarId()), insurance.getId());
		ContentValues values = new ContentValues();
		values.put("date", insurance.getDate().getTime());
		values.put("due_date", insurance.getDueDate().getTime());
		values.put("cost", insurance.getCost());
		values.put("company_name", insurance.getCompanyName());
		values.put("insurance_id", insurance.getInsuranceId());
		values.put("emergency_number", insurance.getEmergencyNumber());
		values.put("detail", insurance.getDetails());
		// The changed-row count from update is not passed back to the caller.
		this.mContext.getContentResolver().update(uri, values, null, null);
	}
	
	public void deleteInsurance(long insuranceId, long carId) {
    	Uri uri = ContentUris.withAppendedId(InsuranceModel.getContentUri(carId), insuranceId);
    	this.mContext.getContentResolver().delete(uri, null, null);
    }
	
	/**
	 * Returns an open cursor sorted by date then _id ascending; the caller must close it.
	 */
	public  Cursor getInsuranceList(long carId) {
		Uri insuranceUri = InsuranceModel.getContentUri(carId);
        Cursor c = mContext.getContentResolver().query(
        									insuranceUri, 
        									InsuranceModel.DEFAULT_PROJECTION, 
                                             null, 
                                             null, 
                                             getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
        return c;
    }
	
	public  List<Insurance> getAllInsurances(long carId){
		List<Insurance> 	insuranceList 	= new ArrayList<Insurance>();
		Cursor 				c 				= this.getInsuranceList(carId);
		
		try {
			if (c != null && c.moveToFirst()) {
		        do {
		        	insuranceList.add(fillInsurance(c));
		        } while (c.moveToNext());
		        c.close();
		    }
		} finally {
			if (c != null) {
			    c.close();
			}
		}
		return insuranceList;
	}
	
	/**
	 * Under the descending date-then-_id sort, the first row holds the latest date; null when the
	 * car has none.
	 */
	public  Insurance getLastCarInsurance(long carId){
		Insurance 		insurance 		= null;
		Uri 			insuranceUri 	= InsuranceModel.getContentUri(carId);
		Cursor 			c 				= this.mContext.getContentResolver().query(
											insuranceUri, 
											InsuranceModel.DEFAULT_PROJECTION,
											null,
											null,
											getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
		
		try {
			if(c.moveToFirst()){
				insurance = fillInsurance(c);
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return insurance;
	}
	
	public  Insurance getInsuranceById(long insuranceId, long carId){
		Insurance insurance = null;
		Uri insuranceUri = ContentUris.withAppendedId(InsuranceModel.getContentUri(carId), insuranceId);
    	Cursor c = this.mContext.getContentResolver().query(
											insuranceUri, 
											InsuranceModel.DEFAULT_PROJECTION,
											null,
											null,
											null);
		try {
			if(c.moveToFirst()){
				insurance = fillInsurance(c);
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return insurance;
	}
	
	/**
	 * insurance_id is a text column separate from _id: _id becomes the row id, while insurance_id
	 * is copied as a string into setInsuranceId.
	 */
	private Insurance fillInsurance(Cursor c){
		Insurance insurance = null;
        int		id				= c.getInt(c.getColumnIndex("_id"));
        int 	carId			= c.getInt(c.getColumnIndex("car_id"));
        long 	dateMilis		= c.getLong(c.getColumnIndex("date"));
        long	dueDateMilis	= c.getLong(c.getColumnIndex("due_date"));
        float	cost			= c.getFloat(c.getColumnIndex("cost"));
        String	companyName		= c.getString(c.getColumnIndex("company_name"));
        String	insuranceId		= c.getString(c.getColumnIndex("insurance_id"));
        String	detail			= c.getString(c.getColumnIndex("detail"));
        String	emergencyNumber	= c.getString(c.getColumnIndex("emergency_number"));

        insurance = new Insurance();
        insurance.setId(id);
        insurance.setCarId(carId);
        insurance.setDate(new Date(dateMilis));
        insurance.setDueDate(new Date(dueDateMilis));
        insurance.setCost(cost);
        insurance.setCompanyName(companyName);
        insurance.setInsuranceId(insuranceId);
        insurance.setDetails(detail);
        insurance.setEmergencyNumber(emergencyNumber);
        
        return insurance;
	}
	
	/**
	 * Keeps rows with a smaller _id and, through the descending date sort, returns the one with
	 * the latest date among them: with id 2 in March and id 4 in January both below 5, id 2 is
	 * returned; -1 when none.
	 */
	public long getPreviousInsuranceId(long carId, long insuranceId) {
		Uri uri = InsuranceModel.getContentUri(carId);
		Cursor c = this.mContext.getContentResolver().query(
								uri, 
								null, 
								"_id < " + insuranceId, 
								null, 
								getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
		
		try {
			if(c.moveToFirst()){
				// Returning inside try still runs the finally block, so the cursor is closed on
				// this path too.
				return c.getLong(c.getColumnIndex("_id"));
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return -1;
	}
	
	/**
	 * Counterpart to getPreviousInsuranceId: keeps rows with a larger _id and returns the one with
	 * the earliest date, or -1 when none.
	 */
	public long getNextInsuranceId(long carId, long insuranceId) {
		Uri uri = InsuranceModel.getContentUri(carId);
		Cursor c = this.mContext.getContentResolver().query(
								uri, null, 
								"_id > " + insuranceId, 
								null, 
								getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
		
		try {
			if(c.moveToFirst()){
				return c.getLong(c.getColumnIndex("_id"));
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return -1;
	}
	
	/**
	 * Scans every row for the largest due_date, so no sort is needed; with no rows it returns
	 * Long.MIN_VALUE, which callers must tell apart from a real date.
	 */
	public long getInsuranceLastDueDate(long carId) {
		Uri insuranceUri = InsuranceModel.getContentUri(carId);
		long maxDueDate = Long.MIN_VALUE;
		long dueDate = -1;
        Cursor c = this.mContext.getContentResolver().query(insuranceUri, 
        								null, 
										 null, 
										 null, 
										 null);
        
        try {
        	if (c.moveToFirst()) {
		        do {
		        	dueDate = c.getLong(c.getColumnIndex("due_date"));
		        	if(dueDate > maxDueDate){
		        		maxDueDate = dueDate;
		        	}
		        } while (c.moveToNext());
        	}
        } finally {
		    if (c != null) {
		        c.close();
		    }
		}
        return maxDueDate;
    }
	
	/**
	 * Adds up the cost of rows dated inside the window under TotalCost, and stores under
	 * AverageCost a running value that is halved after each later addition.
	 */
	public  HashMap<String, Object> buildInsuranceStatistics(long carId, Date[] dateBoundaries) {
    	float 						insuranceCost 	= 0;
    	float 						insuranceAvg 		= 0;
    	boolean						dateWindow		= false;
    	long						date			= -1;
    	HashMap<String, Object>		statMap			= new HashMap<String, Object>();
    	
    	// Insurance
		Uri insuranceUri = InsuranceModel.getContentUri(carId);
		Cursor c = this.mContext.getContentResolver().query(
										insuranceUri, 
										null, 
										null, 
										null, 
										getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
		try {
			if(c.moveToFirst()){
				do {
		        	date = c.getLong(c.getColumnIndex("date"));
		        	dateWindow = isInPeriodWindow(date, dateBoundaries);
		        	
		        	if(dateWindow){
		        		insuranceCost += c.getFloat(c.getColumnIndex("cost"));
		        		// With costs 100, 200 and 300 in date order, the value goes 100, then 150,
		        		// then 225, so later rows weigh more; a running value of 0 makes the next
		        		// cost be taken as it is.
		        		if(insuranceAvg == 0){
		        			insuranceAvg = c.getFloat(c.getColumnIndex("cost"));
		        		} else{
		        			insuranceAvg += c.getFloat(c.getColumnIndex("cost"));
		        			insuranceAvg = insuranceAvg / 2;
		        		}
		        	}
		        } while (c.moveToNext());
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}

        statMap.put("TotalCost", insuranceCost);
        statMap.put("AverageCost", insuranceAvg);
 
        return statMap;
    }
	
	/**
	 * Index 0 is the start and index 1 the end, both inclusive; a null array matches nothing, and
	 * both entries null match every date.
	 */
	private boolean isInPeriodWindow(long dateInMillis, Date[] dateBoundaries){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMillis);
		Date compareDate = cal.getTime();
		
		return (dateBoundaries != null && 
				((dateBoundaries[0] == null && dateBoundaries[1] == null) || 
						(compareDate.compareTo(dateBoundaries[0]) >= 0 &&
						compareDate.compareTo(dateBoundaries[1]) <= 0)));

	}
	
	/**
	 * Orders by date, then _id to break ties; any value other than ASC gives descending order.
	 */
	private String getSortOrderColumns(RalnolorProvider.SortOrder sortOrder){
		String retVal = null;
		if(sortOrder == RalnolorProvider.SortOrder.ASC){
			retVal = "date ASC, _id ASC";
		} else{
			retVal = "date DESC, _id DESC";
		}
		return retVal;
	}
}
