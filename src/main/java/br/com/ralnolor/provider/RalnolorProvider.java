package br.com.ralnolor.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import br.com.ralnolor.controller.BackupController;
import br.com.ralnolor.provider.model.CarModel;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.provider.model.InsuranceModel;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.provider.model.OilChangeModel;
import br.com.ralnolor.provider.model.RefuelingModel;
import br.com.ralnolor.provider.model.ReminderModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Serves every car and the per-car rows of refueling, oilchange, maintenance, insurance, reminder
 * and expense from one SQLite file. Child rows are addressed as car/<car id>/<table>[/<row id>]
 * and are always filtered by car_id taken from the path.
 */
public class RalnolorProvider extends ContentProvider {

    private static final String LOG_TAG = "RalnolorProvider";

    private static final String DATABASE_NAME = "ralnolor.db";
    /**
     * Schema version checked when the database is opened. Raising it requires a matching step in
     * onUpgrade for the new pair and the same change in DatabaseHelper.onCreate, because fresh
     * installs only run onCreate and upgraded installs only run onUpgrade.
     */
    private static final int DATABASE_VERSION = 12;

    // UriMatcher stuff
    private static final int CAR_ALL               = 1;
    private static final int CAR_ROW               = 2;
    private static final int REFUELING_FOR_CAR     = 3;
    private static final int REFUELING_FOR_CAR_ID  = 4;
    private static final int OILCHANGE_FOR_CAR     = 5;
    private static final int OILCHANGE_FOR_CAR_ID  = 6;
    private static final int MAINTENANCE_FOR_CAR   = 7;
    private static final int MAINTENANCE_FOR_CAR_ID= 8;
    private static final int INSURANCE_FOR_CAR     = 9;
    private static final int INSURANCE_FOR_CAR_ID  = 10;
    private static final int REMINDER_FOR_CAR      = 11;
    private static final int REMINDER_FOR_CAR_ID   = 12;
    private static final int EXPENSE_FOR_CAR       = 13;
    private static final int EXPENSE_FOR_CAR_ID    = 14;

    /**
     * Every '#' below matches only a run of digits. The ids read from the path segments are
     * therefore numeric text, and a non-numeric id never reaches the switch statements.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // To get paths:
        // content://br.com.ralnolor.provider.Ralnolor/car
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car", CAR_ALL);
        // To get a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#", CAR_ROW);

        // To get paths to refueling table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/refueling
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/refueling", REFUELING_FOR_CAR);
        // To get a particular refueling from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/refueling/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/refueling/#", REFUELING_FOR_CAR_ID);

        // To get paths to oilchange table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/oilchange
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/oilchange", OILCHANGE_FOR_CAR);
        // To get a particular oilchange from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/oilchange/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/oilchange/#", OILCHANGE_FOR_CAR_ID);

        // To get paths to maintenance table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/maintenance
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/maintenance", MAINTENANCE_FOR_CAR);
        // To get a particular maintenance from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/maintenance/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/maintenance/#", MAINTENANCE_FOR_CAR_ID);

        // To get paths to insurance table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/insurance
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/insurance", INSURANCE_FOR_CAR);
        // To get a particular insurance from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/insurance/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/insurance/#", INSURANCE_FOR_CAR_ID);

        // To get paths to reminder table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/reminder
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/reminder", REMINDER_FOR_CAR);
        // To get a particular reminder from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/reminder/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/reminder/#", REMINDER_FOR_CAR_ID);

        // To get paths to expense table of a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/expense
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/expense", EXPENSE_FOR_CAR);
        // To get a particular expense from a particular car:
        // content://br.com.ralnolor.provider.Ralnolor/car/#/expense/#
        sUriMatcher.addURI("br.com.ralnolor.provider.Ralnolor", "car/#/expense/#", EXPENSE_FOR_CAR_ID);
    }

    // Handler to control creation and updating of our databases
    private static DatabaseHelper mDbHelper = null;

    // Sort order directions
    public enum SortOrder { ASC, DESC }

    // Empty constructor required for subclass of Content Providers
    public RalnolorProvider() { }

    /**
     * The provider is created before any query, insert, update or delete reaches it, so the DML
     * methods can use mDbHelper without a null check.
     */
    @Override
    public boolean onCreate() {
        // mDbHelper is static so the static backup methods can reach the helper of the provider
        // instance created here.
        mDbHelper = new DatabaseHelper(getContext());
        return (true);
    }

    /**
     * Returns false without touching any file if the provider has not been created yet in this
     * process.
     */
    public static boolean createBackup(String destination) throws IOException {
        if (mDbHelper != null) {
            return (mDbHelper.exportDatabase(destination));
        } else {
            return (false);
        }
    }

    /**
     * Returns false, as createBackup does, until onCreate has set mDbHelper. source is the file
     * read.
     */
    public static boolean restoreBackup(String source) throws IOException {
        if (mDbHelper != null) {
            return (mDbHelper.importDatabase(source));
        } else {
            return (false);
        }
    }

    /********** BEGIN - Query **********/

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Do the query depending of the pattern
        switch (RalnolorProvider.sUriMatcher.match(uri)) {
        case CAR_ALL:
            qb.setTables("car");
            break;

        case CAR_ROW:
            qb.setTables("car");
            // Path segments are counted from the authority. For car/5/refueling/7, get(0) is
            // "car", get(1) is "5", get(2) is "refueling" and get(3) is "7".
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;

            // other types is just the same select than for car

        case REFUELING_FOR_CAR:
            qb.setTables("refueling");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case REFUELING_FOR_CAR_ID:
            qb.setTables("refueling");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            // appendWhere concatenates raw text with no separator, so the leading space is needed.
            // The combined clause reads "car_id=5 AND _id=7".
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        case OILCHANGE_FOR_CAR:
            qb.setTables("oilchange");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case OILCHANGE_FOR_CAR_ID:
            qb.setTables("oilchange");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        case MAINTENANCE_FOR_CAR:
            qb.setTables("maintenance");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case MAINTENANCE_FOR_CAR_ID:
            qb.setTables("maintenance");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        case INSURANCE_FOR_CAR:
            qb.setTables("insurance");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case INSURANCE_FOR_CAR_ID:
            qb.setTables("insurance");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        case REMINDER_FOR_CAR:
            qb.setTables("reminder");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case REMINDER_FOR_CAR_ID:
            qb.setTables("reminder");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        case EXPENSE_FOR_CAR:
            qb.setTables("expense");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            break;

        case EXPENSE_FOR_CAR_ID:
            qb.setTables("expense");
            qb.appendWhere("car_id=" + uri.getPathSegments().get(1));
            qb.appendWhere(" AND _id=" + uri.getPathSegments().get(3));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // SQLiteQueryBuilder ANDs the caller's selection with the clause built above.
        // selectionArgs only bind '?' placeholders in the caller's selection, not the ids taken
        // from the path.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Sometimes, there are no groupBy or having
        Cursor c = qb.query(
                db,			    // The database to query
                projection,	    // The columns to return from the query
                selection,	    // The columns for the where clause
                selectionArgs,  // The values for the where clause
                null,		    // don't group the rows
                null,		    // don't filter by row groups
                sortOrder       // The sort order
                );

        // Tells the Cursor what URI to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The cursor watches its own URI and the URIs below it. A notifyChange on
        // car/5/refueling/7 therefore reaches a cursor opened on car/5/refueling.
        return (c);
    }

    /********** END - Query **********/

    /********** BEGIN - Insert **********/

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validates the content URI
        Uri newUri;
        // Only collection URIs can insert. A URI that ends in a row id, including car/#, is
        // rejected with IllegalArgumentException.
        switch (RalnolorProvider.sUriMatcher.match(uri)) {
        case CAR_ALL:
            newUri = insertCar(initialValues);
            break;

        case REFUELING_FOR_CAR:
            // '#' allows any number of digits. A car id above Long.MAX_VALUE makes parseLong throw
            // NumberFormatException here.
            newUri = insertRefueling(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        case OILCHANGE_FOR_CAR:
            newUri = insertOilChange(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        case MAINTENANCE_FOR_CAR:
            newUri = insertMaintenance(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        case INSURANCE_FOR_CAR:
            newUri = insertInsurance(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        case REMINDER_FOR_CAR:
            newUri = insertReminder(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        case EXPENSE_FOR_CAR:
            newUri = insertExpense(initialValues, Long.parseLong(uri.getPathSegments().get(1)));
            break;

        default:
            throw new IllegalArgumentException("Unknown or not supported URI " + uri);
        }

        return (newUri);
    }

    /********** END - Insert **********/

    /********** BEGIN - Delete **********/

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Every path-derived filter below is appended before the caller's where. That keeps any
        // '?' in the caller's where lined up with whereArgs.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        switch (RalnolorProvider.sUriMatcher.match(uri)) {
        case CAR_ALL:
            // Only the caller's where limits this delete. A null or empty where removes every car.
            // Rows in the child tables that carry those car_ids are not deleted by this statement.
            count = db.delete("car",
                    where,
                    whereArgs
                    );
            break;

        // The caller's where is put in parentheses so an OR inside it cannot escape the id filter.
        // The result reads "_id=5 AND (a=1 OR b=2)", not "_id=5 AND a=1 OR b=2".
        case CAR_ROW:
            // Get the car ID from the URI
            String carId = uri.getPathSegments().get(1);
            // Delete the car with the specific _id
            count = db.delete("car",
                    "_id=" + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case REFUELING_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("refueling",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case REFUELING_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String refuelingId = uri.getPathSegments().get(3);
            count = db.delete(
                    "refueling",
                    "car_id = " + carId + " AND _id = " + refuelingId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case OILCHANGE_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("oilchange",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case OILCHANGE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String oilchangeId = uri.getPathSegments().get(3);
            count = db.delete(
                    "oilchange",
                    "car_id = " + carId + " AND _id = " + oilchangeId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case MAINTENANCE_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("maintenance",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case MAINTENANCE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String maintenanceId = uri.getPathSegments().get(3);
            count = db.delete(
                    "maintenance",
                    "car_id = " + carId + " AND _id = " + maintenanceId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case INSURANCE_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("insurance",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case INSURANCE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String insuranceId = uri.getPathSegments().get(3);
            count = db.delete(
                    "insurance",
                    "car_id = " + carId + " AND _id = " + insuranceId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;
        case REMINDER_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("reminder",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case REMINDER_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String reminderId = uri.getPathSegments().get(3);
            count = db.delete(
                    "reminder",
                    "car_id = " + carId + " AND _id = " + reminderId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;
        case EXPENSE_FOR_CAR:
            carId = uri.getPathSegments().get(1);
            count = db.delete("expense",
                    "car_id = " + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case EXPENSE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String expenseId = uri.getPathSegments().get(3);
            count = db.delete(
                    "expense",
                    "car_id = " + carId + " AND _id = " + expenseId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Gets a handle to the content resolver for your application to notify
        // change
        getContext().getContentResolver().notifyChange(uri, null);
        // Observers are notified even when count is 0.
        return (count);
    }

    /********** END - Delete **********/

    /********** BEGIN - Type **********/

    @Override
    public String getType(Uri uri) {
        String type;
        switch (RalnolorProvider.sUriMatcher.match(uri)) {
        case CAR_ALL:
            // Collection URIs report a vnd.android.cursor.dir type and single-row URIs report
            // vnd.android.cursor.item. The subtype names are used as written.
            type = "vnd.android.cursor.dir/vnd.ralnolor.car";
            break;

        case CAR_ROW:
            type = "vnd.android.cursor.item/vnd.ralnolor.car";
            break;

        case REFUELING_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.refuel";
            break;

        case REFUELING_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.refuel";
            break;

        case OILCHANGE_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.oilchange";
            break;

        case OILCHANGE_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.oilchange";
            break;

        case MAINTENANCE_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.maintenance";
            break;

        case MAINTENANCE_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.maintenance";
            break;

        case INSURANCE_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.insurance";
            break;

        case INSURANCE_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.insurance";
            break;

        case REMINDER_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.reminder";
            break;

        case REMINDER_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.reminder";
            break;

        case EXPENSE_FOR_CAR:
            type = "vnd.android.cursor.dir/vnd.ralnolor.expense";
            break;

        case EXPENSE_FOR_CAR_ID:
            type = "vnd.android.cursor.item/vnd.ralnolor.expense";
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return (type);
    }

    /********** END - Type **********/

    /********** BEGIN - Update **********/

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        // Only single-row URIs can be updated. Bulk updates on car or on a child collection throw
        // IllegalArgumentException. The car's "modified" value is not refreshed here, so it
        // changes only if the caller passes it.
        switch (RalnolorProvider.sUriMatcher.match(uri)) {
        case CAR_ROW:
            // Get the car ID from the URI
            String carId = uri.getPathSegments().get(1);
            // Update the car with the specific _id
            count = db.update("car",
                    values,
                    "_id=" + carId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case REFUELING_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String refuelingId = uri.getPathSegments().get(3);
            count = db.update(
                    "refueling",
                    values,
                    "car_id=" + carId + " AND _id = " + refuelingId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case OILCHANGE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String oilchangeId = uri.getPathSegments().get(3);
            count = db.update(
                    "oilchange",
                    values,
                    "car_id=" + carId + " AND _id = " + oilchangeId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case MAINTENANCE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String maintenanceId = uri.getPathSegments().get(3);
            count = db.update(
                    "maintenance",
                    values,
                    "car_id=" + carId + " AND _id = " + maintenanceId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        case INSURANCE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String insuranceId = uri.getPathSegments().get(3);
            count = db.update(
                    "insurance",
                    values,
                    "car_id=" + carId + " AND _id = " + insuranceId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;
        case REMINDER_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String reminderId = uri.getPathSegments().get(3);
            count = db.update(
                    "reminder",
                    values,
                    "car_id=" + carId + " AND _id = " + reminderId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;
        case EXPENSE_FOR_CAR_ID:
            carId = uri.getPathSegments().get(1);
            String expenseId = uri.getPathSegments().get(3);
            count = db.update(
                    "expense",
                    values,
                    "car_id=" + carId + " AND _id = " + expenseId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    whereArgs
                    );
            break;

        default:
            throw new IllegalArgumentException("Unknown or not supported URI " + uri);
        }
        // Gets a handle to the content resolver for your application to notify
        // change
        getContext().getContentResolver().notifyChange(uri, null);
        return (count);
    }

    /********** END - Update **********/

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @return The URI of the inserted row.
     */
    private Uri insertCar(ContentValues values) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            Long now = Long.valueOf(System.currentTimeMillis());
            // containsKey is true even for an explicit null. A caller that puts a null "created"
            // keeps it, the NOT NULL column rejects the row, and this method throws SQLException.
            if (!values.containsKey("created")) {
                values.put("created", now);
            }
            if (!values.containsKey("modified")) {
                values.put("modified", now);
            }

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // db.insert returns -1 when the row is rejected, which leads to the SQLException
            // below. A null values argument also reaches that throw without touching the database.
            long rowId = db.insert("car", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Both "created" and "modified" default to the same millisecond timestamp taken
                // once above.
                Uri uri = Uri.withAppendedPath(CarModel.CONTENT_URI, String.valueOf(rowId));
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        throw new SQLException("Failed to insert row into " + CarModel.CONTENT_URI);
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertRefueling(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // car_id was just set from the URI, overriding any car_id the caller put in values.
            // The row always belongs to the car in the path. Nothing checks that this car exists.
            long rowId = db.insert("refueling", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = RefuelingModel.getContentUri(carId);
                // The returned URI is the child collection URI for this car with the new row id
                // appended. It has the form that the matching *_FOR_CAR_ID case expects.
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + RefuelingModel.getContentUri(carId));
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertOilChange(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            long rowId = db.insert("oilchange", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = OilChangeModel.getContentUri(carId);
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + OilChangeModel.getContentUri(carId));
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertMaintenance(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            long rowId = db.insert("maintenance", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = MaintenanceModel.getContentUri(carId);
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + MaintenanceModel.getContentUri(carId));
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertInsurance(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            long rowId = db.insert("insurance", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = InsuranceModel.getContentUri(carId);
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + InsuranceModel.getContentUri(carId));
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertReminder(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            long rowId = db.insert("reminder", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = ReminderModel.getContentUri(carId);
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + ReminderModel.getContentUri(carId));
    }

    /**
     * @param values
     *            A set of column_name/value pairs to add to the database.
     * @param carId
     *            The car's id that the row will be linked to.
     * @return The URI of the inserted row.
     */
    private Uri insertExpense(ContentValues values, long carId) {
        // Check and set default values
        if (values != null) {
            // Make sure that the fields are all set
            values.put("car_id", carId);

            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            long rowId = db.insert("expense", null, values);
            // If the insert succeeded, the row ID exists.
            if (rowId > 0) {
                // Set the newly created URI
                Uri uri = ExpenseModel.getContentUri(carId);
                uri = ContentUris.withAppendedId(uri, rowId);
                // Gets a handle to the content resolver for your application to notify
                // change
                getContext().getContentResolver().notifyChange(uri, null);
                return (uri);
            }
        }
        // If the insert didn't succeed, then the rowId is <= 0
        // Throws an exception
        throw new SQLException("Failed to insert row into " + ExpenseModel.getContentUri(carId));
    }


    /**
     * This class helps open, create, and upgrade the database file.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * @param context
         */
        DatabaseHelper(Context context) {
            // Opening the file through this helper compares its stored version with
            // DATABASE_VERSION. Depending on the result, onCreate or onUpgrade runs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when no database file exists yet. Every column here must match what the
         * upgrade chain produces, because onUpgrade is never run after this.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Create the car table
            db.execSQL("CREATE TABLE car ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "tag TEXT NOT NULL,"
                    + "brand TEXT NOT NULL,"
                    + "model TEXT NOT NULL,"
                    + "mileage UNSIGNED INTEGER NOT NULL,"
                    + "tank_volume FLOAT NOT NULL,"
                    + "created UNSIGNED INTEGER NOT NULL,"
                    + "modified UNSIGNED INTEGER"
                    + ");"
                    );

            // Create the refuelings table
            db.execSQL("CREATE TABLE refueling ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "date UNSIGNED INTEGER NOT NULL,"
                    + "cost FLOAT NOT NULL,"
                    + "price_per_unit FLOAT NOT NULL,"
                    + "mileage UNSIGNED INTEGER NOT NULL,"
                    + "is_full UNSIGNED INTEGER NOT NULL,"
                    + "fuel_type UNSIGNED INTEGER NOT NULL,"
                    + "gas_station TEXT,"
                    + "notes TEXT"
                    + ");"
                    );

            // Create the oilchanges table
            db.execSQL("CREATE TABLE oilchange ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "date UNSIGNED INTEGER NOT NULL,"
                    + "cost FLOAT NOT NULL,"
                    + "volume FLOAT NOT NULL,"
                    + "mileage UNSIGNED INTEGER NOT NULL,"
                    + "next_change UNSIGNED INTEGER NOT NULL,"
                    + "change_location TEXT"
                    + ");"
                    );

            // Create the maintenance table
            db.execSQL("CREATE TABLE maintenance ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "type_id UNSIGNED INTEGER NOT NULL,"
                    + "date UNSIGNED INTEGER NOT NULL,"
                    + "cost FLOAT NOT NULL,"
                    + "mileage UNSIGNED INTEGER NOT NULL,"
                    + "detail TEXT NOT NULL,"
                    + "change_location TEXT"
                    + ");"
                    );

            // Create the insurance table
            db.execSQL("CREATE TABLE insurance ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "date UNSIGNED INTEGER NOT NULL,"
                    + "due_date UNSIGNED INTEGER NOT NULL,"
                    + "cost FLOAT NOT NULL,"
                    + "company_name TEXT NOT NULL,"
                    + "insurance_id TEXT NOT NULL,"
                    + "detail TEXT,"
                    + "emergency_number TEXT"
                    + ");"
                    );

            // Create the reminder table
            db.execSQL("CREATE TABLE reminder ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "type UNSIGNED INTEGER NOT NULL,"
                    + "item_id UNSIGNED INTEGER,"
                    + "date UNSIGNED INTEGER,"
                    + "mileage UNSIGNED INTEGER,"
                    + "detail TEXT"
                    + ");"
                    );

            // Create the expense table
            db.execSQL("CREATE TABLE expense ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "car_id UNSIGNED INTEGER NOT NULL,"
                    + "type_id UNSIGNED INTEGER NOT NULL,"
                    + "type_other TEXT,"
                    + "date UNSIGNED INTEGER NOT NULL,"
                    + "cost FLOAT NOT NULL,"
                    + "mileage UNSIGNED INTEGER NOT NULL,"
                    + "detail TEXT,"
                    + "location TEXT"
                    + ");"
                    );
        }

        /**
         * Brings an existing database up to DATABASE_VERSION one version at a time. Each step only
         * alters what changed between two adjacent versions, so the steps depend on every earlier
         * one having run. The tables that result must end up the same as those that onCreate
         * builds.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The pair always differs by one. For example, oldVersion 9 and newVersion 12 runs 9
            // to 10, 10 to 11, then 11 to 12. A pair with no branch below is just skipped over.
            int currOldVersion = oldVersion;
            int currNewVersion = oldVersion+1;
            while (currOldVersion < newVersion) {
                Log.w(LOG_TAG, "Upgrading database from version " + currOldVersion + " to "
                        + currNewVersion + ", which will maintain all old data");

                // SQLite refuses ADD COLUMN ... NOT NULL without a non-null default, so the NOT
                // NULL columns added below carry DEFAULT 0, and existing rows get 0. Steps 3 to 4
                // and 6 to 7 rebuild a whole table (create _TMP, copy, drop, rename) because
                // SQLite cannot change a column's type in place. In those steps the INSERT ...
                // SELECT copies by position, so the selected columns must stay in the declaration
                // order of the _TMP table. The drop must come before the rename, since the rename
                // needs the original name free. The 3 to 4 rebuild declares tank_volume as FLOAT,
                // where step 2 to 3 had added it as UNSIGNED INTEGER.
                if (currOldVersion == 1 && currNewVersion == 2) {
                    // Add a mileage column to the car table
                    db.execSQL("ALTER TABLE car ADD COLUMN mileage"
                            + " UNSIGNED INTEGER NOT NULL DEFAULT 0;"
                            );

                } else if (currOldVersion == 2 && currNewVersion == 3) {
                    // Add a tank_volume column to the car table
                    db.execSQL("ALTER TABLE car ADD COLUMN tank_volume"
                            + " UNSIGNED INTEGER NOT NULL DEFAULT 0;"
                            );

                } else if (currOldVersion == 3 && currNewVersion == 4) {
                    // Change car table:
                    //   - Create a temporary table car
                    db.execSQL("CREATE TABLE car_TMP ("
                            + "_id INTEGER PRIMARY KEY,"
                            + "tag TEXT NOT NULL,"
                            + "brand TEXT NOT NULL,"
                            + "model TEXT NOT NULL,"
                            + "mileage UNSIGNED INTEGER NOT NULL,"
                            + "tank_volume FLOAT NOT NULL,"
                            + "created UNSIGNED INTEGER NOT NULL,"
                            + "modified UNSIGNED INTEGER"
                            + ");"
                            );
                    //   - Move values
                    db.execSQL("INSERT INTO car_TMP SELECT _id"
                            + ", tag"
                            + ", brand"
                            + ", model"
                            + ", mileage"
                            + ", tank_volume"
                            + ", created"
                            + ", modified"
                            + " FROM car;"
                            );
                    //   - Drop original table
                    db.execSQL("DROP TABLE car;");
                    //   - Rename temporary table
                    db.execSQL("ALTER TABLE car_TMP"
                            + " RENAME TO car;"
                            );

                } else if (currOldVersion == 4 && currNewVersion == 5) {
                    // Create the insurance table
                    db.execSQL("CREATE TABLE insurance ("
                            + "_id INTEGER PRIMARY KEY,"
                            + "car_id UNSIGNED INTEGER NOT NULL,"
                            + "due_date UNSIGNED INTEGER NOT NULL,"
                            + "cost FLOAT NOT NULL,"
                            + "company_name TEXT NOT NULL,"
                            + "insurance_id TEXT NOT NULL,"
                            + "detail TEXT,"
                            + "emergency_number TEXT"
                            + ");"
                            );

                } else if (currOldVersion == 5 && currNewVersion == 6) {
                    // Add a date column to the insurance table
                    db.execSQL("ALTER TABLE insurance ADD COLUMN date"
                            + " UNSIGNED INTEGER NOT NULL DEFAULT 0;"
                            );

                } else if (currOldVersion == 6 && currNewVersion == 7) {
                    // Change oilchange table:
                    //   - Create a temporary table oilchange
                    db.execSQL("CREATE TABLE oilchange_TMP ("
                            + "_id INTEGER PRIMARY KEY,"
                            + "car_id UNSIGNED INTEGER NOT NULL,"
                            + "date UNSIGNED INTEGER NOT NULL,"
                            + "cost FLOAT NOT NULL,"
                            + "volume FLOAT NOT NULL,"
                            + "mileage UNSIGNED INTEGER NOT NULL,"
                            + "next_change UNSIGNED INTEGER NOT NULL,"
                            + "change_location TEXT"
                            + ");"
                            );
                    //   - Move values
                    db.execSQL("INSERT INTO oilchange_TMP SELECT _id"
                            + ", car_id"
                            + ", date"
                            + ", cost"
                            + ", volume"
                            + ", mileage"
                            + ", next_change"
                            + ", change_location"
                            + " FROM oilchange;"
                            );
                    //   - Drop original table
                    db.execSQL("DROP TABLE oilchange;");
                    //   - Rename temporary table
                    db.execSQL("ALTER TABLE oilchange_TMP"
                            + " RENAME TO oilchange;"
                            );

                } else if (currOldVersion == 7 && currNewVersion == 8) {
                    // Create the reminder table
                    db.execSQL("CREATE TABLE reminder ("
                            + "_id INTEGER PRIMARY KEY,"
                            + "car_id UNSIGNED INTEGER NOT NULL,"
                            + "type UNSIGNED INTEGER NOT NULL,"
                            + "date UNSIGNED INTEGER,"
                            + "mileage UNSIGNED INTEGER,"
                            + "detail TEXT"
                            + ");"
                            );

                } else if (currOldVersion == 8 && currNewVersion == 9) {
                    // Add an item_id column to the reminder table
                    db.execSQL("ALTER TABLE reminder ADD COLUMN item_id"
                            + " UNSIGNED INTEGER DEFAULT NULL;"
                            );

                } else if (currOldVersion == 9 && currNewVersion == 10) {
                    // Add an type_id column to the maintenance table
                    db.execSQL("ALTER TABLE maintenance ADD COLUMN type_id"
                            + " UNSIGNED INTEGER DEFAULT 0;"
                            );

                } else if (currOldVersion == 10 && currNewVersion == 11) {
                    // Add an notes column to the refueling table
                    db.execSQL("ALTER TABLE refueling ADD COLUMN notes"
                            + " TEXT;"
                            );

                } else if (currOldVersion == 11 && currNewVersion == 12) {
                    // Create the expense table
                    db.execSQL("CREATE TABLE expense ("
                            + "_id INTEGER PRIMARY KEY,"
                            + "car_id UNSIGNED INTEGER NOT NULL,"
                            + "type_id UNSIGNED INTEGER NOT NULL,"
                            + "type_other TEXT,"
                            + "date UNSIGNED INTEGER NOT NULL,"
                            + "cost FLOAT NOT NULL,"
                            + "mileage UNSIGNED INTEGER NOT NULL,"
                            + "detail TEXT,"
                            + "location TEXT"
                            + ");"
                            );
                }

                // Both counters move together so the next pass tests the next adjacent pair. The
                // loop ends once currOldVersion reaches newVersion.
                currOldVersion += 1;
                currNewVersion += 1;
            }


            // Trigger a backup
            BackupController backServices = new BackupController(getContext());
            // A backup failure is only logged. The schema changes above stay applied and the open
            // goes on.
            try {
                backServices.createBackup();
            } catch (Exception e) {
                Log.e(DATABASE_NAME, "Could not create the backup when upgrading from " + currOldVersion + " to " + currNewVersion);
            }
        }

        /**
         * Copies the current database file to a provided destination to permit user to save it easily.
         * @param path The full path to the external file where to save the database
         * @return true if succeed, false if the database file could not be read
         * @throws IOException
         */
        public boolean exportDatabase(String path) throws IOException {
            // The database file is read from the path the platform gives for DATABASE_NAME.
            // DATABASE_NAME must stay in step with the name passed to the helper constructor.
            final String inFileName = getContext().getDatabasePath(DATABASE_NAME).getAbsolutePath();
            // Close the SQLiteOpenHelper so it will commit the created empty database to internal storage.
            close();

            File exportFile = new File(path);
            File dbFile = new File(inFileName);
            // If the file cannot be read, this returns false with the helper still closed. The
            // next getReadableDatabase or getWritableDatabase call reopens it.
            if (dbFile.canRead()) {
                FileInputStream fis = new FileInputStream(dbFile);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(exportFile);
                } catch (IOException e) {
                    fis.close();
                    throw e;
                }
                copyFile(fis, fos); //copy the database file
                // Reopens the helper after the copy, so queries work again without waiting for a
                // lazy reopen.
                getWritableDatabase(); //Open the database, so we can query it
                return (true);
            } else {
                return (false);
            }
        }

        /**
         * Replace the current database by the external file given in parameter.
         * @param path The full path to the database file
         * @return true if succeed, false otherwise
         * @throws IOException
         */
        public boolean importDatabase(String path) throws IOException {
            // The copy writes straight over the live database file, so the helper must be closed
            // first.
            final String outFileName = getContext().getDatabasePath(DATABASE_NAME).getAbsolutePath();
            // Close the SQLiteOpenHelper so it will commit the created empty database to internal storage.
            close();

            File importFile = new File(path);
            File dbFile = new File(outFileName);
            // Only the readability of the source is checked. An unreadable source leaves the
            // current database untouched and returns false.
            if (importFile.canRead()) {
                FileInputStream fis = new FileInputStream(importFile);
                FileOutputStream fos = new FileOutputStream(dbFile);
                copyFile(fis, fos); //copy the database file
                // Reopening compares the imported file's stored version with DATABASE_VERSION. An
                // older file runs onUpgrade, including its backup. A newer file makes
                // SQLiteOpenHelper's default onDowngrade throw.
                getWritableDatabase(); //Open the database, so we can query it
                return (true);
            } else {
                return (false);
            }
        }

        /**
         * Copies the whole source into the destination from offset 0. Closing a channel obtained
         * from a stream also closes that stream, so the caller's streams are closed when this
         * returns.
         */
        private void copyFile(FileInputStream sourceFile, FileOutputStream destinationFile) throws IOException {
            FileChannel fromChannel = null;
            FileChannel toChannel = null;
            try {
                fromChannel = sourceFile.getChannel();
                toChannel = destinationFile.getChannel();
                fromChannel.transferTo(0, fromChannel.size(), toChannel);
            } finally {
                // The nested finally closes the destination channel even when closing the source
                // channel throws.
                try {
                    if (fromChannel != null) {
                        fromChannel.close();
                    }
                } finally {
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
            }
        }
    }
}
