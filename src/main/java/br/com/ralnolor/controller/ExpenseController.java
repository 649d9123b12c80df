/*
 * Maps Expense objects to rows of a per-car expense content URI and back, going through the
 * Context's ContentResolver. It covers insert, update, delete, listing, lookup by id, navigation
 * to neighbouring rows and statistics over a date window. Each query builds its URI from the car
 * id, and appends the row id for single-row work. Rows are turned back into objects by
 * fillExpense. Ordering throughout is by mileage, then _id, as given by getSortOrderColumns, so
 * "last", "previous" and "next" mean positions in that order, not by date.
 */
package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import br.com.ralnolor.core.Expense;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.util.ImprovedCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class ExpenseController {

	/**
	 * Source of the ContentResolver that every method here goes through; set once by the
	 * constructor and never replaced.
	 */
	private Context mContext = null;
	
	public ExpenseController(Context context){
		this.mContext = context;
	}
	
	public Uri insertExpense(Expense expense){
		// The car id selects the target collection through the URI, not through a column value.
		Uri 				insertUri 		= ExpenseModel.getContentUri(expense.getCarId());
		ContentValues 		values 			= new ContentValues();
		
		// A positive id is written explicitly so a row can be inserted under a known key; for zero
		// or negative ids no _id value is sent at all.
		if (expense.getId() > 0){
			values.put("_id", expense.getId());
		}
		// Dates are stored as epoch milliseconds, so getDate() must not return null here;
		// fillExpense turns the long back into a Date.
		values.put("date", expense.getDate().getTime());
		values.put("type_id", expense.getTypeId());
		values.put("type_other", expense.getTypeOther());
		values.put("cost", expense.getCost());
		values.put("mileage", expense.getMileage());
		values.put("detail", expense.getDetail());
		values.put("location", expense.getLocation());
		return this.mContext.getContentResolver().insert(insertUri, values);
	}
	
	public int updateExpense(Expense expense) {
		// Appending the expense id limits the update to that one row of the car's collection; _id
		// is not among the values, so the key never changes, and the result is the changed-row
		// count.
		Uri 				updateUri 		= ContentUris.withAppendedId(ExpenseModel.getContentUri(expense.getCarId()), expense.getId());
		ContentValues 		values 			= new ContentValues();
		
		values.put("date", expense.getDate().getTime());
		values.put("type_id", expense.getTypeId());
		values.put("type_other", expense.getTypeOther());
		values.put("cost", expense.getCost());
		values.put("mileage", expense.getMileage());
		values.put("detail", expense.getDetail());
		values.put("location", expense.getLocation());
		return this.mContext.getContentResolver().update(updateUri, values, null, null);
	}
	
	public int deleteExpense(long expenseId, long carId) {
    	// Deletes only the row addressed by car and expense id and returns the resolver's
    	// deleted-row count.
    	Uri uri = ContentUris.withAppendedId(ExpenseModel.getContentUri(carId), expenseId);
    	
    	return this.mContext.getContentResolver().delete(uri, null, null);
    }
	
	/**
	 * Returns an open cursor sorted by mileage then _id ascending; the caller owns it and must
	 * close it.
	 */
	public Cursor getExpenseList(long carId) {
    	Uri expenseUri 	= ExpenseModel.getContentUri(carId);
		Cursor c 		= mContext.getContentResolver().query(
									expenseUri, 
									ExpenseModel.DEFAULT_PROJECTION,
									 null, 
									 null,
									 getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
        return c;
    }
	
	public List<Expense> getAllExpenses(long carId){
		List<Expense> 	expenseList 	= new ArrayList<Expense>();
		Cursor 			c 				= this.getExpenseList(carId);
		
		try {
			// When there are no rows the list comes back empty rather than null.
			if (c != null && c.moveToFirst()) {
		        do {
		        	expenseList.add(fillExpense(c));
		        } while (c.moveToNext());
		        c.close();
		    }
		} finally {
			if (c != null) {
			    c.close();
			}
		}
		return expenseList;
	}
	
	/**
	 * With the descending sort the first row has the highest mileage, and among equal mileages the
	 * highest _id; null is returned when the car has no expenses.
	 */
	public Expense getLastCarExpense(long carId){
		Expense 	expense 		= null;
    	Uri 		expenseUri 		= ExpenseModel.getContentUri(carId);
		Cursor 		c 				= this.mContext.getContentResolver().query(
									expenseUri, 
									ExpenseModel.DEFAULT_PROJECTION, 
									null, 
									null, 
									getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
		try {
			if(c.moveToFirst()){
				expense = fillExpense(c);
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return expense;
	}
	
	public Expense getExpenseById(long expenseId, long carId){
    	Expense 		expense 	= null;
    	Uri 			expenseUri 	= ContentUris.withAppendedId(ExpenseModel.getContentUri(carId), expenseId);
		
    	// No sort order is passed; only the first returned row is used.
    	Cursor c = this.mContext.getContentResolver().query(expenseUri, ExpenseModel.DEFAULT_PROJECTION, null, null, null);
		try {
			if(c.moveToFirst()){
				expense = fillExpense(c);
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return expense;
	}
	
	/**
	 * Columns are looked up by name, so the cursor must carry every column read below, car_id
	 * included, since getColumnIndex returns -1 for an absent one.
	 */
	private Expense fillExpense(Cursor c){
		Expense 	expense 		= null;
        int			id				= c.getInt(c.getColumnIndex("_id"));
        int 		carId			= c.getInt(c.getColumnIndex("car_id"));
        long 		dateMilis		= c.getLong(c.getColumnIndex("date"));
        long		typeId			= c.getLong(c.getColumnIndex("type_id"));
        String		typeOther		= c.getString(c.getColumnIndex("type_other"));
        float		cost			= c.getFloat(c.getColumnIndex("cost"));
        int 		mileage			= c.getInt(c.getColumnIndex("mileage"));
        String		detail			= c.getString(c.getColumnIndex("detail"));
        String		location		= c.getString(c.getColumnIndex("location"));

        expense = new Expense();
        expense.setId(id);
        expense.setCarId(carId);
        expense.setDate(new Date(dateMilis));
        expense.setTypeId(typeId);
        expense.setTypeOther(typeOther);
        expense.setCost(cost);
        expense.setMileage(mileage);
        expense.setDetail(detail);
        expense.setLocation(location);
        
        return expense;
	}

	/**
	 * Returns the _id just before the given expense in mileage-then-_id order, or -1 when that
	 * expense is not found or is already first.
	 */
	public long getPreviousExpenseId(long carId, long expenseId) {
    	Uri 	expenseUri 	= ExpenseModel.getContentUri(carId);
    	Expense expense 	= this.getExpenseById(expenseId, carId);
    	long	prevId		= -1L;
    	
    	if(expense != null){
    		int mileage = expense.getMileage();
			// Expenses are ordered by mileage, then by id
			Cursor c = 	this.mContext.getContentResolver().query(
										expenseUri, 
										null, 
										"mileage < " + mileage + " OR (" +
												"mileage = " + mileage + " AND " +
												"_id < " + expense.getId() + ")" 
										, 
										null, 
										getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
			try {
				if(c.moveToFirst()){
					prevId = c.getLong(c.getColumnIndex("_id"));
				}
			} finally {
			    if (c != null) {
			        c.close();
			    }
			}
    	}
    	return prevId;
    }
	
	/**
	 * Mirror of getPreviousExpenseId with comparisons and sort reversed; -1 when the expense is
	 * missing or already last.
	 */
	public long getNextExpenseId(long carId, long expenseId) {
    	Uri 	expenseUri 	= ExpenseModel.getContentUri(carId);
    	Expense expense 	= this.getExpenseById(expenseId, carId);
    	long	nextId		= -1L;
    	
    	if(expense != null){
			int mileage = expense.getMileage();
			// Expenses are ordered by mileage, then by id
			Cursor c = 	this.mContext.getContentResolver().query(
										expenseUri, 
										null, 
										"mileage > " + mileage + " OR (" +
												"mileage = " + mileage + " AND " +
												"_id > " + expense.getId() + ")" 
										, 
										null, 
										getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
			try {
				if(c.moveToFirst()){
					nextId = c.getLong(c.getColumnIndex("_id"));
				}
			} finally {
			    if (c != null) {
			        c.close();
			    }
			}
    	}
    	return nextId;
    }
	
	/**
	 * Gathers the distinct, non-empty type_other values of the car's expenses as a
	 * case-insensitively sorted array.
	 */
	public String[] getAllExpenseOtherTypes(long carId) {
		Uri uri = ExpenseModel.getContentUri(carId);
        final String[] projection = ExpenseModel.TYPE_OTHER_PROJECTION;
        Cursor c = mContext.getContentResolver().query(uri, projection, null, null, null);
        // The case-insensitive comparator both sorts and removes duplicates, so "Oil" and "oil"
        // become one entry holding the spelling read first.
        SortedSet<String> otherTypeSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		try {
			if(c.moveToFirst()){
				do {
					String otherType = c.getString(c.getColumnIndex("type_other"));
					if(!TextUtils.isEmpty(otherType)){
						otherTypeSet.add(otherType);
					}
				} while (c.moveToNext());
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
        return otherTypeSet.toArray(new String[otherTypeSet.size()]);
	}
	
	/**
	 * Sums cost, counts rows and tracks the mileage range of expenses dated inside dateBoundaries,
	 * then derives expenses per month; values come back boxed under TotalCost, Frequency,
	 * MinMileage and MaxMileage.
	 */
	public HashMap<String, Object> buildExpenseStatistics(long mCarId, Date[] dateBoundaries) {
    	float						totalCost		= 0;
    	// Extremes start at the opposite limits, so with no expense in the window MinMileage stays
    	// Integer.MAX_VALUE and MaxMileage Integer.MIN_VALUE.
    	int							minMileage		= Integer.MAX_VALUE;
        int							maxMileage		= Integer.MIN_VALUE;
        long						minDate			= Long.MAX_VALUE;
        long						maxDate			= Long.MIN_VALUE;
    	boolean						dateWindow		= false;
    	long						date			= -1;
    	float						diffMonths		= 0;
    	float						frequency		= 0;
    	int							count			= 0;
    	HashMap<String, Object>		statMap			= new HashMap<String, Object>();
    	
    	// Max date will be now if not specified
		if(dateBoundaries != null && dateBoundaries[1] != null){
			// The end of the month span is the window's end date when one is given, not the latest
			// expense date.
			maxDate = dateBoundaries[1].getTime();
		} else{
			maxDate = System.currentTimeMillis();
		}
		
		// Query expenses for the car
		Uri expenseUri = ExpenseModel.getContentUri(mCarId);
        Cursor c = this.mContext.getContentResolver().query(expenseUri, 
        										null, 
        										null,
						                        null, 
						                        getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
        try {
        	if (c.moveToFirst()) {
		        do {
		        	date = c.getLong(c.getColumnIndex("date"));
		        	// Every row is read, but only rows inside the window change the totals.
		        	dateWindow = isInPeriodWindow(date, dateBoundaries);
		        	
		        	if(dateWindow){
		        		// Add expense cost
		        		totalCost += c.getFloat(c.getColumnIndex("cost"));
		        		
		        		// Check min date
		        		if( date < minDate){
		        			// Only the earliest in-window date is tracked; the other end of the
		        			// span comes from maxDate.
		        			minDate = date;
		        		}
		        		
		        		// Check mileage
		        		int mileage = c.getInt(c.getColumnIndex("mileage"));
		        		if( mileage < minMileage){
		        			minMileage = mileage;
		        		}
		        		if( mileage > maxMileage){
		        			maxMileage = mileage;
		        		}
		        		
		        		count++;
		        	}
		        } while (c.moveToNext());
        	}
        } finally {
		    if (c != null) {
		        c.close();
		    }
		}
		
		// Frequency calc (expenses per month, average month length in days)
		if(minDate != Long.MAX_VALUE && maxDate != Long.MIN_VALUE){
			ImprovedCalendar d1 = new ImprovedCalendar(minDate);
			ImprovedCalendar d2 = new ImprovedCalendar(maxDate);
			long daysDiff = d1.diffDayPeriods(d2);
			// Days become months at 30.417 days each, floored at one: 91 days gives about 2.99
			// months, so six expenses give a frequency near 2.0, while ten expenses within two
			// weeks give 10.
			diffMonths = daysDiff / 30.417F;
			if(diffMonths < 1){
				diffMonths = 1;
			}
		}
		// When no expense fell in the window, minDate is still Long.MAX_VALUE, so diffMonths stays
		// 0 and frequency stays 0 instead of dividing by zero.
		if(diffMonths > 0){
			frequency = (count / diffMonths);
		}
		statMap.put("TotalCost", totalCost);
        statMap.put("Frequency", frequency);
		statMap.put("MinMileage", minMileage);
		statMap.put("MaxMileage", maxMileage);
        
        return statMap;
    }
	
	/**
	 * Index 0 is the start and index 1 the end, both inclusive; a null array matches no date, and
	 * an array with both entries null matches every date.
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
	 * Any value other than ASC yields descending order; _id breaks ties between equal mileages so
	 * that neighbour lookups get a total order.
	 */
	private String getSortOrderColumns(RalnolorProvider.SortOrder sortOrder){
		String retVal = null;
		if(sortOrder == RalnolorProvider.SortOrder.ASC){
			retVal = "mileage ASC, _id ASC";
		} else{
			retVal = "mileage DESC, _id DESC";
		}
		return retVal;
	}
}
