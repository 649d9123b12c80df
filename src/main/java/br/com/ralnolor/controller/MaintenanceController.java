package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.util.ImprovedCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Maintenance controller class
 *
 */
public class MaintenanceController {

    /**
     * Each controller call goes through the content resolver of this context, and every record URI
     * is scoped to one car, so a car id must accompany any record id.
     */
    private Context mContext = null;

    public MaintenanceController(Context context) {
        mContext = context;
    }

    /**
     * Insert a new maintenance record
     *
     * @param maintenance
     * @return
     */
    public Uri insertMaintenance(Maintenance maintenance) {

        // The content URI is per car, so getCarId must name the car that owns the record.
        Uri maintenanceUri = MaintenanceModel.getContentUri(maintenance.getCarId());

        ContentValues maintenanceValues = new ContentValues();

        // An id of zero or less is left out so the provider assigns one; a positive id is inserted
        // as given. getDate must not be null.
        if (maintenance.getId() > 0)
            maintenanceValues.put("_id", maintenance.getId());
        maintenanceValues.put("date", maintenance.getDate().getTime());
        maintenanceValues.put("type_id", maintenance.getTypeId());
        maintenanceValues.put("cost", maintenance.getCost());
        maintenanceValues.put("mileage", maintenance.getMileage());
        maintenanceValues.put("detail", maintenance.getMaintenanceDetail());
        maintenanceValues.put("change_location", maintenance.getMaintenanceLocation());

        return mContext.getContentResolver().insert(maintenanceUri, maintenanceValues);
    }

    /**
     * Update a maintenance record information
     *
     * @param maintenance
     */
    public void updateMaintenance(Maintenance maintenance) {

        // The record is addressed by car and id in the URI. Neither _id nor car_id is written, so
        // an update never moves a record to another car.
        Uri updateUri = ContentUris.withAppendedId(
                MaintenanceModel.getContentUri(maintenance.getCarId()),
                            maintenance.getId());

        ContentValues maintenanceValues = new ContentValues();

        maintenanceValues.put("date", maintenance.getDate().getTime());
        maintenanceValues.put("type_id", maintenance.getTypeId());
        maintenanceValues.put("cost", maintenance.getCost());
        maintenanceValues.put("mileage", maintenance.getMileage());
        maintenanceValues.put("detail", maintenance.getMaintenanceDetail());
        maintenanceValues.put("change_location", maintenance.getMaintenanceLocation());

        mContext.getContentResolver().update(updateUri, maintenanceValues, null, null);
    }

    /**
     * Delete a maintenance record
     *
     * @param maintenanceId
     */
    public void deleteMaintenance(long maintenanceId, long carId) {
        Uri deleteUri = ContentUris.withAppendedId(
                MaintenanceModel.getContentUri(carId), maintenanceId);
        mContext.getContentResolver().delete(deleteUri, null, null);
    }

    /**
     * Get a Cursor with all maintenances from this car
     *
     * @return
     */
    public Cursor getMaintenanceList(long carId) {

        Cursor maintencanceCursor = null;
        Uri maintenanceUri = MaintenanceModel.getContentUri(carId);
        // The sort from getSortOrderColumns orders by mileage, not by date.
        maintencanceCursor = mContext.getContentResolver().query(
                maintenanceUri,
                MaintenanceModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.ASC));

        return maintencanceCursor;
    }

    /**
     * Get all maintenance logs from this car
     *
     * @param carId
     * @return List<Maintenance>
     */
    public List<Maintenance> getAllMaintenances(long carId) {
        ArrayList<Maintenance> maintenanceList = new ArrayList<Maintenance>();

        Cursor maintencanceCursor = getMaintenanceList(carId);
        if (maintencanceCursor != null) {
            try {
                if (maintencanceCursor.moveToFirst()) {
                    do {
                        Maintenance maintenance = fillMaintenance(maintencanceCursor);
                        maintenanceList.add(maintenance);
                    } while (maintencanceCursor.moveToNext());
                    
                    maintencanceCursor.close();
                }
            } finally {
                // Closes the cursor on every path, including an exception thrown while filling
                // rows.
                if (maintencanceCursor != null)
                    maintencanceCursor.close();
            }
        }
        return maintenanceList;
    }

    /**
     * Get the first maintenance record from this car
     *
     * @param carId
     * @return
     */
    public Maintenance getFirstCarMaintenance(long carId) {
        Maintenance maintenance = null;

        Uri maintenanceUri = MaintenanceModel.getContentUri(carId);
        Cursor maintencanceCursor = mContext.getContentResolver().query(
                maintenanceUri,
                MaintenanceModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.ASC));

        try {
            // The first record is the one with the lowest mileage (lowest _id on a tie), not the
            // earliest date. Returns null when the car has no records.
            if (maintencanceCursor.moveToFirst()) {
                maintenance = fillMaintenance(maintencanceCursor);
            }
        } finally {
            if (maintencanceCursor != null) {
                maintencanceCursor.close();
            }
        }
        return maintenance;
    }
    /**
     *  Get the last maintenance record from this car
     *
     * @param carId
     * @return
     */
    public Maintenance getLastCarMaintenance(long carId) {
        Maintenance maintenance = null;
        Uri maintenanceUri = MaintenanceModel.getContentUri(carId);
        Cursor maintenanceCursor = mContext.getContentResolver().query(
                maintenanceUri,
                MaintenanceModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.DESC));

        try {
            // With the descending sort this is the record with the highest mileage, highest _id on
            // a tie.
            if (maintenanceCursor.moveToFirst()) {
                maintenance = fillMaintenance(maintenanceCursor);
            }
        } finally {
            if (maintenanceCursor != null) {
                maintenanceCursor.close();
            }

        }
        return maintenance;
    }

    /**
     * Get a maintenance record from its id
     *
     * @param maintenanceId
     * @return
     */
    public Maintenance getMaintenanceById(long maintenanceId, long carId) {
        Maintenance maintenance = null;

        Uri maintenanceUri = ContentUris.withAppendedId(MaintenanceModel.getContentUri(carId), maintenanceId);
        Cursor maintenanceCursor = mContext.getContentResolver().query(
                maintenanceUri,
                MaintenanceModel.DEFAULT_PROJECTION,
                null,
                null,
                null);

        try {
            if (maintenanceCursor.moveToFirst()) {
                maintenance = fillMaintenance(maintenanceCursor);
            }
        } finally {
            if (maintenanceCursor != null) {
                maintenanceCursor.close();
            }
        }
        return maintenance;
    }

    /**
     * Build a Maintenance object from the current cursor row
     *
     * @param c
     * @return
     */
    private static Maintenance fillMaintenance(Cursor c) {

        // Every column read here must be in DEFAULT_PROJECTION, which all callers of this method
        // query with.
        int gId = c.getInt( c.getColumnIndex("_id") );
        int gCarId = c.getInt( c.getColumnIndex("car_id") );
        long gDateMilis = c.getLong( c.getColumnIndex("date") );
        long gTypeId = c.getLong( c.getColumnIndex("type_id") );
        float gCost = c.getFloat( c.getColumnIndex("cost") );
        int gMileage = c.getInt( c.getColumnIndex("mileage") );
        String gDetail = c.getString( c.getColumnIndex("detail"));
        String gLocation = c.getString( c.getColumnIndex("change_location"));

        Maintenance maintenance = new Maintenance();
        maintenance.setId(gId);
        maintenance.setCarId(gCarId);
        maintenance.setDate(new Date(gDateMilis));
        maintenance.setTypeId(gTypeId);
        maintenance.setCost(gCost);
        maintenance.setMileage(gMileage);
        maintenance.setMaintenanceDetail(gDetail);
        maintenance.setMaintenanceLocation(gLocation);

        return maintenance;
    }

    /**
     * Get the maintenance record previous to the specified one
     *
     * @param carId
     * @param maintenanceId
     * @return
     */
    public long getPreviousMaintenanceId(long carId, long maintenanceId) {

        Uri maintenanceUri = MaintenanceModel.getContentUri(carId);
        Maintenance mtn = getMaintenanceById(maintenanceId, carId);
        if (mtn != null) {
            int mileage = mtn.getMileage();
            // Selects rows strictly before this one in (mileage, _id) order, and the descending
            // sort puts the nearest first. With rows (1000, id 3), (1000, id 5) and (1200, id 4),
            // the record before id 5 is id 3 and the record before id 4 is id 5.
            Cursor c = mContext.getContentResolver().query(maintenanceUri, null,
                    "mileage < " + mileage
                    + " OR (mileage"
                    + " = " + mileage
                    + " AND _id < " + mtn.getId() + ")",
                    null, getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
            try {
                if (c.moveToFirst())
                    return c.getLong(c.getColumnIndex("_id"));
            } finally {
                if (c != null)
                    c.close();
            }
        }
        // Also returned when the given id is not found for this car.
        return -1;
    }

    /**
     * Get the maintenance record next to the specified one
     *
     * @param carId
     * @param maintenanceId
     * @return
     */
    public long getNextMaintenanceId(long carId, long maintenanceId) {

        Uri maintenanceUri = MaintenanceModel.getContentUri(carId);
        Maintenance mtn = getMaintenanceById(maintenanceId, carId);
        if (mtn != null) {
            int mileage = mtn.getMileage();
            // Mirror of the previous query: rows strictly after in (mileage, _id) order,
            // ascending. With the same rows, the record after id 5 is id 4, and id 4 has none.
            Cursor c = mContext.getContentResolver().query(maintenanceUri, null,
                    "mileage > " + mileage
                    + " OR (mileage"
                    + " = " + mileage
                    + " AND _id > " + mtn.getId() + ")",
                    null, getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
            try {
                if (c.moveToFirst())
                    return c.getLong(c.getColumnIndex("_id"));
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return -1;
    }

    

    /**
     * Build some overall data statistics from maintenance records
     * within a given period interval
     *
     * @param mCarId
     * @param periodBoundary
     * @return
     */
    public HashMap<String, Object> buildMaintenanceStatistics(long mCarId, Date[] periodBoundary) {

        float totalCost = 0;
        float frequency = 0;
        long date;

        // minMileage and maxMileage will be initialized
        // with real mileage values read from the database
        int minMileage = Integer.MAX_VALUE;
        int maxMileage = Integer.MIN_VALUE;

        // Long.MAX_VALUE marks that no record fell in the window; the first matching date replaces
        // it.
        long startDate = Long.MAX_VALUE, endDate;
        int mtnCount = 0;
        HashMap<String, Object> statMap = new HashMap<String, Object>();

        // try to get the final date from the user interval,
        // if the final date is not defined, use the current one
        if (periodBoundary != null
                && periodBoundary[1] != null)
            endDate = periodBoundary[1].getTime();
        else
            endDate = System.currentTimeMillis();

        Uri maintenanceUri = MaintenanceModel.getContentUri(mCarId);
        Cursor mCursor = mContext.getContentResolver().query(maintenanceUri, null,
                null, null, getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
        try {
            if (mCursor.moveToFirst()) {
                do {
                    // A null periodBoundary makes isInPeriodWindow reject every row, so all
                    // statistics keep their starting values even though endDate falls back to now.
                    date = mCursor.getLong(mCursor.getColumnIndex("date"));
                    // test if it fits in the given period
                    if (isInPeriodWindow(date, periodBoundary)) {
                        
                        totalCost += mCursor.getFloat(mCursor.getColumnIndex("cost"));
                        // verify if the date creates a new period lower bound
                        if (date < startDate)
                            startDate = date;
                        
                        int mileage = mCursor.getInt(mCursor.getColumnIndex("mileage"));
                        // verify if the mileage creates a new mileage lower bound
                        if (mileage < minMileage)
                            minMileage = mileage;
                        // verify if the mileage creates a new mileage upper bound
                        if (mileage > maxMileage)
                            maxMileage = mileage;

                        // Counts only records inside the window, which are the basis of the
                        // frequency.
                        mtnCount++;
                    }
                } while (mCursor.moveToNext());
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }

        float period = 0;
        
        // calculate the amount of time between the first maintenance date
        // and the upper bound of the interval or the current date
        if (startDate != Long.MAX_VALUE && endDate != Long.MIN_VALUE) {

            // Reached only when at least one record matched. For a first match 61 days before the
            // end, the period is 61 / 30.417, about 2.01 months.
            ImprovedCalendar starting = new ImprovedCalendar(startDate);
            ImprovedCalendar ending = new ImprovedCalendar(endDate);

            // days due difference between the start and end dates
            long diffDays = starting.diffDayPeriods(ending);

            // we have to use a approximated value of days per month
            float daysPerMonth = 30.417F; // average days per month
            // considering the starting date the first day of the month, the
            // real time period can be calculated as below
            period = (float) diffDays / (float) daysPerMonth;
            
            // A span under one month counts as a full month, so three records within ten days give
            // a frequency of 3 per month rather than about 9.
            if (period < 1)
                period = 1;
        }

        // Finally, calculate the overall frequency, in months
        if (period > 0)
            frequency = Float.valueOf(mtnCount)/Float.valueOf(period);

        // Frequency is records per month and stays 0 when nothing matched. In that case MinMileage
        // also stays Integer.MAX_VALUE and MaxMileage stays Integer.MIN_VALUE, so readers of the
        // map must treat those values as no data.
        statMap.put("TotalCost", totalCost);
        statMap.put("Frequency", frequency);
        statMap.put("MinMileage", minMileage);
        statMap.put("MaxMileage", maxMileage);
        return statMap;
    }

    /**
     * Verify if the date in milliseconds is within the given period
     *
     * @param dateInMillis
     * @param periodBoundary
     * @return
     */
    private boolean isInPeriodWindow(long dateInMillis, Date[] periodBoundary) {

        // Both bounds are inclusive. A null array matches nothing, and two null bounds match
        // everything. Otherwise both bounds must be set, since each is passed to compareTo.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateInMillis);
        Date compareDate = cal.getTime();

        // an array of Date is passed as parameter.
        // the first element (0) holds the start date;
        // the second element (1) holds the end date.
        return  (
                (periodBoundary != null) &&
                // if both boundaries are null, no verification needs to be made
                (   (periodBoundary[0] == null && periodBoundary[1] == null)
                    || ((compareDate.compareTo(periodBoundary[0]) >= 0)
                    && (compareDate.compareTo(periodBoundary[1]) <= 0))))?true:false;

    }

    /**
     * Get the columns sort order
     *
     * @param sort
     * @return
     */
    private String getSortOrderColumns(RalnolorProvider.SortOrder sort) {
        // Ties on mileage are broken by _id, so the order is total. getPreviousMaintenanceId and
        // getNextMaintenanceId filter on the same (mileage, _id) key and rely on this order to
        // make the first row the nearest neighbour.
        if (sort== RalnolorProvider.SortOrder.ASC)
            return "mileage ASC, _id ASC";
        else
            return "mileage DESC, _id DESC";
    }
}
