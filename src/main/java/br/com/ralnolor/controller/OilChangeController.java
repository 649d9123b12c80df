/*
 * Stores, reads and summarizes a car's oil change records through the content resolver, using
 * per-car content URIs from OilChangeModel. Inserts, updates and deletes also keep a linked OIL
 * reminder in step through ReminderController, keyed by the oil change id as the reminder's item
 * id. Reminder failures are caught and logged, so the oil change write itself always stands. Every
 * query orders rows by mileage, so first, last, previous and next are all defined by mileage
 * rather than by date. Statistics scan all rows and filter them in memory by a date window.
 */
package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.provider.model.OilChangeModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Oil change controller class
 *
 */
public class OilChangeController {

    /**
     * Context whose content resolver performs every query and write, and which is handed to each
     * ReminderController this class creates.
     */
    private Context mContext = null;

    public OilChangeController(Context context) {
        mContext = context;
    }

    /**
     * Insert a new oil change record
     *
     * @param oilChange
     * @param createReminder
     * @return
     */
    public Uri insertOilChange(OilChange oilChange, boolean createReminder) {

        // The URI is scoped to the car, so the car id travels in the path rather than in the
        // values.
        Uri oilUri = OilChangeModel.getContentUri(oilChange.getCarId());

        ContentValues oilValues = new ContentValues();

        // An id is only sent when positive, so a new object with id 0 lets the provider assign
        // one, while a positive id asks for that exact row.
        if (oilChange.getId() > 0)
            oilValues.put("_id", oilChange.getId());
        // Dates are stored as epoch milliseconds, and fillOilChange turns them back into a Date.
        oilValues.put("date", oilChange.getDate().getTime());
        oilValues.put("cost", oilChange.getCost());
        oilValues.put("volume", oilChange.getVolume());
        oilValues.put("mileage", oilChange.getMileage());
        oilValues.put("next_change", oilChange.getNextChange());
        oilValues.put("change_location", oilChange.getChangeLocation());

        // The returned URI is needed below to recover the new row's id for the reminder.
        Uri result = mContext.getContentResolver().insert(oilUri, oilValues);

        if (createReminder)    {
            // Any failure in this block, including a null result or a URI without a fourth path
            // segment, is only logged, and the oil change stays inserted.
            try {
                ReminderController remController = new ReminderController(mContext);
                Reminder rem = new Reminder();
                rem.setCarId(oilChange.getCarId());
                // The fourth path segment of the returned URI is parsed as the new row id, which
                // links the reminder to this oil change.
                rem.setItemId(Long.valueOf(result.getPathSegments().get(3)));
                DateFormat sf = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
                // The details text is today's date, not the oil change date, in the device's short
                // locale format.
                String localizedDate = sf.format(Calendar.getInstance().getTime());
                rem.setDetails(String.format("[auto_oil] %s", localizedDate));
                // The reminder fires at the next_change mileage, so a change at 50000 with
                // next_change 55000 gives a reminder at 55000.
                rem.setMileage(oilChange.getNextChange());
                rem.setType(Reminder.ReminderType.OIL);
                remController.insertReminder(rem);
            } catch (Exception e) {
                Log.e("Ralnolor", "Could not create a reminder for this oil change. " + e.toString());
            }
        }

        return result;
    }

    /**
     * Update an oil change record information
     *
     * @param oilChange
     */
    public void updateOilChange(OilChange oilChange) {

        // The row id is appended to the car's URI, so only that single record is updated.
        Uri updateUri = ContentUris.withAppendedId(
                OilChangeModel.getContentUri(oilChange.getCarId()),
                            oilChange.getId());

        ContentValues oilValues = new ContentValues();

        oilValues.put("date", oilChange.getDate().getTime());
        oilValues.put("cost", oilChange.getCost());
        oilValues.put("volume", oilChange.getVolume());
        oilValues.put("mileage", oilChange.getMileage());
        oilValues.put("next_change", oilChange.getNextChange());
        oilValues.put("change_location", oilChange.getChangeLocation());

        // The oil change row is written before the reminder is touched, so a reminder error cannot
        // undo this update.
        mContext.getContentResolver().update(updateUri, oilValues, null, null);

        try {
            ReminderController remController = new ReminderController(mContext);
            // The reminder is found by car and item id; if there is none, nothing else happens.
            Reminder reminder = remController.getReminderByItemId(oilChange.getCarId(), oilChange.getId());
            if (reminder != null) {
                // Only the mileage and the details are refreshed; the reminder keeps its type and
                // other fields.
                reminder.setMileage(oilChange.getNextChange());

                DateFormat sf = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
                String localizedDate = sf.format(Calendar.getInstance().getTime());
                reminder.setDetails(String.format("[auto_oil] %s", localizedDate));

                remController.updateReminder(reminder);
            }
        } catch (Exception e) {
            Log.e("Ralnolor", "Could not update the associated reminder for this oil change. " + e.toString());
        }
    }

    /**
     * Delete an oil change record
     *
     * @param changeId
     */
    public void deleteOilChange(long changeId, long carId) {
        // The row goes first; if removing the linked reminder then fails, the reminder is left in
        // place and the error is logged.
        Uri deleteUri = ContentUris.withAppendedId(
                OilChangeModel.getContentUri(carId), changeId);
        mContext.getContentResolver().delete(deleteUri, null, null);

        try {
            ReminderController remController = new ReminderController(mContext);
            Reminder reminder = remController.getReminderByItemId(carId, changeId);
            if (reminder != null)
                remController.deleteReminder(reminder.getId(), carId);
        } catch (Exception e) {
            Log.e("Ralnolor", "Could not delete the associated reminder for this oil change. " + e.toString());
        }
    }

    /**
     * Get a Cursor with all oil changes from this car
     *
     * @return
     */
    public Cursor getOilChangeList(long carId) {

        // The caller owns the returned cursor and must close it; rows come in ascending mileage.
        Cursor oilCursor = null;
        Uri oilChangeUri = OilChangeModel.getContentUri(carId);
        oilCursor = mContext.getContentResolver().query(
                oilChangeUri,
                OilChangeModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.ASC));

        return oilCursor;
    }

    /**
     * Get all oil changes from this car
     *
     * @param carId
     * @return List<OilChange>
     */
    public List<OilChange> getAllOilChanges(long carId) {
        // An empty list, never null, is returned when the cursor is null or has no rows.
        ArrayList<OilChange> oilList = new ArrayList<OilChange>();

        // Reuses getOilChangeList, so the list shares its projection and its ascending mileage
        // order.
        Cursor oilCursor = getOilChangeList(carId);
        if (oilCursor != null) {
            try {
                if (oilCursor.moveToFirst()) {
                    do {
                        OilChange oil = fillOilChange(oilCursor);
                        oilList.add(oil);
                    } while (oilCursor.moveToNext());
                    // The cursor is also closed in the finally block below, which runs on every
                    // path, including when no row exists.
                    oilCursor.close();
                }
            } finally {
                if (oilCursor != null)
                    oilCursor.close();
            }
        }
        return oilList;
    }

    /**
     * Get the first oil change record from this car
     *
     * @param carId
     * @return
     */
    public OilChange getFirstCarOilChange(long carId) {

        // Null is returned when the car has no oil changes.
        OilChange oilChange = null;
        Uri oilChangeUri = OilChangeModel.getContentUri(carId);
        // With ascending mileage, the first row is the change with the lowest mileage.
        Cursor oilCursor = mContext.getContentResolver().query(
                oilChangeUri,
                OilChangeModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.ASC));

        try {
            if (oilCursor.moveToFirst()) {
                oilChange = fillOilChange(oilCursor);
            }
        } finally {
            if (oilCursor != null) {
                oilCursor.close();
            }
        }
        return oilChange;
    }

    /**
     *  Get the last oil change record from this car
     *
     * @param carId
     * @return
     */
    public OilChange getLastCarOilChange(long carId) {

        OilChange oilChange = null;
        Uri oilChangeUri = OilChangeModel.getContentUri(carId);
        // Descending order makes the first row the change with the highest mileage.
        Cursor oilCursor = mContext.getContentResolver().query(
                oilChangeUri,
                OilChangeModel.DEFAULT_PROJECTION,
                null,
                null,
                getSortOrderColumns(RalnolorProvider.SortOrder.DESC));

        try {
            if (oilCursor.moveToFirst()) {
                oilChange = fillOilChange(oilCursor);
            }
        } finally {
            if (oilCursor != null) {
                oilCursor.close();
            }

        }
        return oilChange;
    }

    /**
     * Get an oil change record from its id
     *
     * @param changeId
     * @return
     */
    public OilChange getOilChangeById(long changeId, long carId) {
        OilChange change = null;

        // Both ids are needed because the record URI is built under its car's URI.
        Uri changeUri = ContentUris.withAppendedId(OilChangeModel.getContentUri(carId), changeId);
        // No sort order is given, since the appended id selects at most one row.
        Cursor changeCursor = mContext.getContentResolver().query(
                changeUri,
                OilChangeModel.DEFAULT_PROJECTION,
                null,
                null,
                null);

        try {
            // Null is returned if no row matches the id under this car.
            if (changeCursor.moveToFirst()) {
                change = fillOilChange(changeCursor);
            }
        } finally {
            if (changeCursor != null) {
                changeCursor.close();
            }
        }
        return change;
    }

    /**
     * Build an OilChange object from the current cursor row
     *
     * @param c
     * @return
     */
    private static OilChange fillOilChange(Cursor c) {

        // Each column is looked up by name, so the cursor must carry every one of these columns,
        // as DEFAULT_PROJECTION and the null projection in the statistics query are used here.
        int gId = c.getInt( c.getColumnIndex("_id") );
        int gCarId = c.getInt( c.getColumnIndex("car_id") );
        long gDateMilis = c.getLong( c.getColumnIndex("date") );
        float gCost = c.getFloat( c.getColumnIndex("cost") );
        float gVolume = c.getFloat( c.getColumnIndex("volume") );
        int gMileage = c.getInt( c.getColumnIndex("mileage") );
        int gNextChange = c.getInt( c.getColumnIndex("next_change") );
        String gLocation = c.getString( c.getColumnIndex("change_location"));

        OilChange change = new OilChange();
        change.setId(gId);
        change.setCarId(gCarId);
        change.setDate(new Date(gDateMilis));
        change.setCost(gCost);
        change.setVolume(gVolume);
        change.setMileage(gMileage);
        change.setNextChange(gNextChange);
        change.setChangeLocation(gLocation);

        return change;
    }

    /**
     * Get the oil change record previous to the specified one
     *
     * @param carId
     * @param changeId
     * @return
     */
    public long getPreviousOilChangeId(long carId, long changeId) {

        // Only rows with mileage strictly below the current one qualify; ordered descending, the
        // first of them is the nearest.
        Uri oilChangeUri = OilChangeModel.getContentUri(carId);

        int mileage = 0;

        // If the id is not found, mileage stays 0 and the query below asks for mileage below 0.
        OilChange oilChange = getOilChangeById(changeId, carId);
        if (oilChange != null)
            mileage = oilChange.getMileage();

        // With mileages 1000, 2000 and 3000 and the current change at 2000, the first row is the
        // one at 1000, and its id is returned; another row also at 2000 is not picked.
        Cursor c = mContext.getContentResolver().query(oilChangeUri, null,
                "mileage < " + mileage,
                null, getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
        try {
            if (c.moveToFirst())
                return c.getLong(c.getColumnIndex("_id"));
        } finally {
            if (c != null)
                c.close();
        }
        // A return of -1 means no earlier change exists.
        return -1;
    }

    /**
     * Get the oil change record next to the specified one
     *
     * @param carId
     * @param changeId
     * @return
     */
    public long getNextOilChangeId(long carId, long changeId) {

        // Mirrors getPreviousOilChangeId: strictly greater mileage, ascending order, first row
        // wins, and -1 means none.
        Uri oilChangeUri = OilChangeModel.getContentUri(carId);

        int mileage = 0;

        OilChange oilChange = getOilChangeById(changeId, carId);
        if (oilChange != null)
            mileage = oilChange.getMileage();


        // With mileages 1000, 2000 and 3000 and the current change at 2000, the row at 3000 is
        // returned.
        Cursor c = mContext.getContentResolver().query(oilChangeUri, null,
                "mileage > " + mileage,
                null, getSortOrderColumns(RalnolorProvider.SortOrder.ASC));

        try {
            if (c.moveToFirst())
                return c.getLong(c.getColumnIndex("_id"));
        } finally {
            if (c != null)
                c.close();
        }
        return -1;
    }


    /**
     * Build some overall data statistics from oil change records
     * within a given period interval
     *
     * @param carId
     * @param periodBoundary
     * @return
     */
    public HashMap<String, Object> buildOilStatistics(long carId, Date[] periodBoundary) {

        // These sums and the counter only include rows whose date falls inside the window.
        float totalVolume = 0;
        float totalCost	= 0;
        int changes = 0;

        // minMileage and maxMileage will be initialized
        // with real mileage values read from the database
        int minMileage = Integer.MAX_VALUE;
        // If no row falls inside the window, both bounds keep these sentinels and are returned
        // that way, so callers must check them before showing them.
        int maxMileage = Integer.MIN_VALUE;

        long date;
        HashMap<String, Object> statMap = new HashMap<String, Object>();

        Uri oilChangeUri = OilChangeModel.getContentUri(carId);
        // A null projection returns every column, and the date filter runs in memory for each row,
        // not in the query.
        Cursor mCursor = mContext.getContentResolver().query(oilChangeUri, null,
                null, null, getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
        try {
            if (mCursor.moveToFirst()) {
                do {
                    date = mCursor.getLong(mCursor.getColumnIndex("date"));
                    // test if it fits in the given period
                    if (isInPeriodWindow(date, periodBoundary)) {

                        // With volumes 4.0 and 3.5 in the window, TotalVolume becomes 7.5.
                        totalVolume += mCursor.getFloat(mCursor.getColumnIndex("volume"));
                        totalCost += mCursor.getFloat(mCursor.getColumnIndex("cost"));
                        changes++;

                        int mileage = mCursor.getInt(mCursor.getColumnIndex("mileage"));
                        // verify if the mileage creates a new mileage lower bound
                        if (mileage < minMileage)
                            minMileage = mileage;
                        // verify if the mileage creates a new mileage upper bound
                        if (mileage > maxMileage)
                            maxMileage = mileage;

                    }
                } while (mCursor.moveToNext());
            }
        } finally {
            if (mCursor != null)
                mCursor.close();
        }

        // Totals are put as Float objects and the mileage bounds as Integer, which callers must
        // cast back from Object.
        statMap.put("TotalCost", totalCost);
        statMap.put("TotalVolume", totalVolume);
        // The mean cost of the period's changes: costs 30, 50 and 70 give 50.
        statMap.put("AverageCost", changes > 0 ? totalCost / changes : 0);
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

        // Rebuilding a Date from the milliseconds gives an instant that can be compared with the
        // boundary dates.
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
     * @param order
     * @return
     */
    private String getSortOrderColumns(RalnolorProvider.SortOrder order) {
        // Sorting uses mileage alone, so rows with equal mileage come back in whatever order the
        // provider yields.
        if (order== RalnolorProvider.SortOrder.ASC)
            return "mileage ASC";
        else
            return "mileage DESC";
    }

}
