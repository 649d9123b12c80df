/*
 * Editor screen that inserts a new maintenance for a car or edits an existing one. The car id and
 * the optional maintenance id are parsed from the intent URI, and a saved state restores them
 * along with any unsaved insert fields. The save button validates and parses the input, then
 * inserts or updates through MaintenanceController. On success it either finishes with the record
 * id as the result, or first opens a reminder insertion with request code 1; the return from that
 * screen finishes this editor. Edits to an existing record are also saved in onPause unless a
 * successful save or a discard has turned that off. The date is kept as full year, zero-based
 * month and day, and becomes a java.util.Date by subtracting 1900 from the year.
 */
package br.com.ralnolor.presentation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.MaintenanceController;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.presentation.adapter.ServiceListAdapter;
import br.com.ralnolor.provider.model.ReminderModel;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class MaintenanceControlEdit extends BaseEditor {
    private Long mCarId = null;
    /**
     * Null means insert mode; after a successful insert that also requests a reminder, it holds
     * the new record's id.
     */
    private Long mMaintenanceId = null;
    /**
     * Full year (for example 2015) with a zero-based month, as Calendar and DatePicker use; 1900
     * is subtracted only when a Date is built.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    private Button mBtnMaintenancePickDate = null;
    private TextView mLblMaintenanceDateValue = null;
    private TextView mLblActionName = null;
    private EditText mTxtMaintenanceCost = null;
    private EditText mTxtMileage = null;
    private EditText mTxtMaintenanceLocation = null;
    private EditText mTxtMaintenanceDetail = null;
    private Button mBtnSaveMaintenance = null;
    private Spinner mSpnServiceType = null;
    private CheckBox mChkHasReminder = null;
    /**
     * Turned off after a successful save and on discard, so onPause does not write the record a
     * second time.
     */
    private boolean mSaveChangesOnPause = true;
    private MeasurementUnits mMeasurementUnits = null;
    private String mDecimalFormat = "%.2f";

    /**
     * The picked date only updates the fields and the label; nothing is stored until save or
     * pause.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateChangeDate();
            }
        };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the reminder insertion. Whatever its result code, the editor ends with
        // RESULT_OK and the maintenance id, because the maintenance was already saved before the
        // reminder screen opened.
        if (requestCode == 1) {
            if (data != null) {
                Bundle extras = data.getExtras();

                if (extras != null) {
                    // A maintenance_id returned by the reminder screen replaces the id set before
                    // launching it.
                    mMaintenanceId = extras.getLong("maintenance_id");
                }
            }

            Intent it = new Intent();
            it.putExtra("_id", mMaintenanceId);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_control_edit);
        mMeasurementUnits = new MeasurementUnits(this);
        initializeUOMLabels();

        mLblActionName = (TextView) findViewById(R.id.lblActionName);
        mBtnMaintenancePickDate = (Button) findViewById(R.id.btnMaintenancePickDate);
        mLblMaintenanceDateValue = (TextView) findViewById(R.id.lblMaintenanceDateValue);
        mTxtMaintenanceCost = (EditText) findViewById(R.id.txtMaintenanceCost);
        mTxtMileage = (EditText) findViewById(R.id.txtMileage);
        mTxtMaintenanceDetail = (EditText) findViewById(R.id.txtMaintenanceDetail);
        mTxtMaintenanceLocation = (EditText) findViewById(R.id.txtMaintenanceLocation);
        mBtnSaveMaintenance = (Button) findViewById(R.id.btnSaveMaintenance);
        mSpnServiceType = (Spinner) findViewById(R.id.spnServiceType);
        mChkHasReminder = (CheckBox) findViewById(R.id.chkHasReminder);

        // Get the info from the incoming intent
        Uri uri = getIntent().getData();

        if (uri != null) {
            if (mCarId == null) {
                // Segment 1 is the car id and segment 3, present only when there are more than 3
                // segments, is the maintenance id: [a, 7, b, 12] means editing maintenance 12 of
                // car 7, while three segments mean insert mode.
                mCarId = Long.parseLong(uri.getPathSegments().get(1));
            }

            if ((mMaintenanceId == null) && (uri.getPathSegments().size() > 3)) {
                mMaintenanceId = Long.parseLong(uri.getPathSegments().get(3));
            }
        }

        // A missing car id is only logged; the screen still opens.
        if (mCarId == null) {
            Log.e("MaintenanceControlEdit",
                "Insuficient arguments for a maintenance edit/insert");
        } else {
            if (mMaintenanceId == null) {
                Log.d("MaintenanceControlEdit",
                    "Starting a new maintenance insertion for the car with id #" +
                    mCarId);
            } else {
                Log.d("MaintenanceControlEdit",
                    "Starting a maintenance edit with id #" + mMaintenanceId +
                    " for the car with id #" + mCarId);
            }
        }

        // Instantiate a calendar object in order to use in the date Picker
        Calendar c = Calendar.getInstance();
        // A new record defaults to today; fillData or restoreSavedState may overwrite these values
        // later.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mBtnMaintenancePickDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dialog id 0 is the date picker case in onCreateDialog.
                    showDialog(0);
                }
            });

        updateChangeDate();

        // Populate the spinner with the ServiceList array
        mSpnServiceType.setAdapter(new ServiceListAdapter(this));

        mBtnSaveMaintenance.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) 
                {
                    // Tries to save the maintenance data; if it returns any value greater than 0,
                    // starts a reminder inclusion activity when requested, otherwise finishes.
                    long maintenanceId = saveMaintenance();

                    // A result of 0 means validation, number parsing or storage failed;
                    // saveMaintenance has already shown why, and the user stays on the screen.
                    if (maintenanceId > 0) {
                        // In the reminder branch mMaintenanceId is set to the new id just below,
                        // so without this flag the pause caused by leaving the screen would save
                        // the record again as an update.
                        mSaveChangesOnPause = false;

                        if (mChkHasReminder.isChecked()) {
                            // Answered in onActivityResult, also when the reminder editor is left
                            // with Back.
                            mMaintenanceId = maintenanceId;
                            Intent i = new Intent(Intent.ACTION_INSERT,
                                    ReminderModel.getContentUri(mCarId));
                            i.putExtra("maintenance_id", maintenanceId);
                            startActivityForResult(i, 1);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("_id", maintenanceId);
                            setResult(Activity.RESULT_OK, it);
                            finish();
                        }
                    }
                }
            });

        // Restoring last, after the views and adapter exist, lets the saved ids and fields replace
        // those taken from the URI.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 0:
                // The picker opens on the date held in the fields at the moment the dialog is
                // created.
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
                        mDay);
                break;
            default:
                dialog = null;
                break;
        }

        return dialog;
    }

    protected void onPause() {
        super.onPause();

        // Only existing records are saved automatically; a new one needs the save button.
        // saveMaintenance validates again, so invalid edits produce only a toast.
        if ((mMaintenanceId != null) && mSaveChangesOnPause) {
            saveMaintenance();
        }
    }

    protected void onResume() {
        super.onResume();

        // Every resume reloads the stored record, so an edit restored from saved state shows the
        // stored values rather than the unsaved text.
        if (mMaintenanceId != null) {
            fillData();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In edit mode only the id is kept, since the fields are reloaded; in insert mode the
        // typed values are kept, because nothing has been stored yet.
        outState.putLong("car_id", mCarId);

        if (mMaintenanceId != null) {
            outState.putLong("_id", mMaintenanceId);
        } else {
            outState.putInt("date_YEAR", mYear);
            outState.putInt("date_MONTH", mMonth);
            outState.putInt("date_DAY", mDay);
            outState.putLong("type_id", mSpnServiceType.getSelectedItemId());
            outState.putString("cost", mTxtMaintenanceCost.getText().toString());
            outState.putString("mileage", mTxtMileage.getText().toString());
            outState.putString("detail", mTxtMaintenanceDetail.getText().toString());
            outState.putString("change_location",
                mTxtMaintenanceLocation.getText().toString());
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Revert is offered only when editing, and it reloads the stored values.
        if (mMaintenanceId != null) {
            menu.add(0, 2, 0, R.string.menu_revert)
                .setIcon(android.R.drawable.ic_menu_revert);
        }

        menu.add(0, 1, 0, R.string.menu_discard)
            .setIcon(android.R.drawable.ic_menu_delete);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case 1: { // Discard
                // The flag is turned off first so the pause that follows finish does not save the
                // edits being discarded.
                mSaveChangesOnPause = false;
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            }
            case 2: { // Revert
                fillData();
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Fills the data available with the of the current repair to be edited.
     * If the mMaintenanceId is not set, or if no maintenance with that id is found,
     * then the method should return with no action.
     */
    private void fillData() {
        if ((mCarId != null) && (mMaintenanceId != null)) {
            MaintenanceController services = new MaintenanceController(this);
            Maintenance maintenance = services.getMaintenanceById(this.mMaintenanceId, this.mCarId);

            if (maintenance != null) {
                mLblActionName.setText(R.string.car_tab_mtn_edit_maintenance);
                // getYear counts from 1900, so adding 1900 gives the full year the picker expects:
                // 115 becomes 2015.
                mYear = maintenance.getDate().getYear() + 1900;
                mMonth = maintenance.getDate().getMonth();
                mDay = maintenance.getDate().getDate();
                updateChangeDate();
                mSpnServiceType.setSelection(((ServiceListAdapter) mSpnServiceType.getAdapter())
                                             .getPositionByItemId(maintenance.getTypeId()));

                // Locale.ENGLISH forces a point as the decimal separator, which Float.parseFloat
                // in saveMaintenance accepts; a cost of 12.5 is shown as 12.50.
                Formatter fmt = new Formatter(Locale.ENGLISH);
                String maintenanceCost = fmt.format(mDecimalFormat, maintenance.getCost())
                                            .toString();
                mTxtMaintenanceCost.setText(maintenanceCost);
 
                mTxtMileage.setText(String.valueOf(maintenance.getMileage()));
               
                mTxtMaintenanceDetail.setText(String.valueOf(maintenance.getMaintenanceDetail()));
                mTxtMaintenanceLocation.setText(maintenance.getMaintenanceLocation());
            }
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        mCarId = savedInstanceState.getLong("car_id");

        if (savedInstanceState.containsKey("_id")) {
            mMaintenanceId = savedInstanceState.getLong("_id");
            Log.d("MaintenanceControlEdit", "Restoring a maintenance edit for the car with id " +
                mCarId);
        } else {
            mYear = savedInstanceState.getInt("date_YEAR");
            mMonth = savedInstanceState.getInt("date_MONTH");
            mDay = savedInstanceState.getInt("date_DAY");
            updateChangeDate();
            mSpnServiceType.setSelection(((ServiceListAdapter) mSpnServiceType.getAdapter())
                                         .getPositionByItemId((int) savedInstanceState.getLong("type_id")));
            mTxtMaintenanceCost.setText(savedInstanceState.getString("cost"));
            mTxtMileage.setText(savedInstanceState.getString("mileage"));
            mTxtMaintenanceDetail.setText(savedInstanceState.getString("detail"));
            mTxtMaintenanceLocation.setText(savedInstanceState.getString("change_location"));
            Log.d("MaintenanceControlEdit",
                "Restoring a maintenance insertion for the car with id " + mCarId);
        }
    }

    /**
     * Saves the maintenance data if the mandatory fields are set.
     * @return The current saved maintenance, otherwise 0 if there was a problem whit the insertion or editing.
     */
    private long saveMaintenance() {
        long maintenanceId = 0L;

        // validate shows its own toast for the first empty field.
        if (validate()) {
            float cost = 0f;
            int mileage = 0;

            try {
                // Cost is parsed before mileage. If cost fails, mileage is not parsed. After
                // the toast, nothing is saved and 0 is returned.
                cost = Float.parseFloat(mTxtMaintenanceCost.getText().toString().trim());
                // Mileage must be a whole number, so "12.5" fails here and is reported as an
                // invalid number.
                mileage = Integer.parseInt(mTxtMileage.getText().toString().trim());
            } catch (NumberFormatException ex) {
                Log.e("MaintenanceControlEdit", ex.getMessage());
                Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT)
                    .show();
                return maintenanceId;
            }

            Maintenance maintenance = new Maintenance();
            maintenance.setCarId(mCarId);
            maintenance.setCost(cost);

            // Creates a new date without the calendar class
            Date maintenanceDate = new Date(mYear - 1900, mMonth, mDay);
            // With mYear 2015 the constructor receives 115.
            maintenance.setDate(maintenanceDate);
            // The spinner's selected item id is the adapter's id for the chosen service type.
            maintenance.setTypeId(mSpnServiceType.getSelectedItemId());
            maintenance.setMileage(mileage);
            maintenance.setMaintenanceDetail(mTxtMaintenanceDetail.getText().toString().trim());
            maintenance.setMaintenanceLocation(mTxtMaintenanceLocation.getText().toString().trim());

            if (mMaintenanceId != null) {
                // Setting the id sends the record down the update branch below.
                maintenance.setId(mMaintenanceId);
            }

            MaintenanceController services = new MaintenanceController(this);

            try {
                if (mMaintenanceId == null) {
                    Uri uri = services.insertMaintenance(maintenance);
                    // The new record's id is read from segment 3 of the returned URI, the same
                    // position onCreate reads for edits.
                    maintenanceId = Long.parseLong(uri.getPathSegments().get(3));

                    Toast.makeText(this,
                        getResources().getString(R.string.car_tab_mtn_save_text),
                        Toast.LENGTH_LONG).show();
                    Log.d("MaintenanceControlEdit", "Added new maintenance for car_id " +
                        maintenance.getCarId());
                } else {
                    services.updateMaintenance(maintenance);
                    maintenanceId = maintenance.getId();

                    Toast.makeText(this,
                        getResources().getString(R.string.car_tab_mtn_update_text),
                        Toast.LENGTH_LONG).show();
                    Log.d("MaintenanceControlEdit", "Maintenance with id " + mMaintenanceId +
                        " was updated for car_id " + maintenance.getCarId());
                }
            } catch (Exception ex) {
                // maintenanceId is assigned only after a successful insert or update, so any
                // failure here leaves it at 0.
                Log.e("MaintenanceControlEdit", ex.getMessage());
                Toast.makeText(this, "Error: Could not save the maintenance",
                    Toast.LENGTH_LONG).show();
            }
        }

        return maintenanceId;
    }

    private void updateChangeDate() {
        // Creates the date without using the Calendar class
        Date changeDate = new Date(mYear - 1900, mMonth, mDay);
        String dtStr = DateFormat.getDateFormat(this).format(changeDate);
        // The label shows the date in the user's system date format.
        mLblMaintenanceDateValue.setText(dtStr);
    }

    /**
     * Validates the mandatory fields of that view represents.
     * @return True if the data is correct, otherwise false.
     */
    private boolean validate() 
    {
        boolean result = false;
        // The mileage label is used in the message because its text includes the distance unit.
        TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
        Resources r = getResources();

        // Validates mandatory fields
        if (TextUtils.isEmpty(mTxtMaintenanceCost.getText())) {
            Toast.makeText(this, 
                r.getString(R.string.blank_field_error_message, 
                    r.getString(R.string.car_tab_mtn_cost)),
                Toast.LENGTH_SHORT).show();
        } 
        else if (TextUtils.isEmpty(mTxtMileage.getText())) {
            Toast.makeText(this, 
                r.getString(R.string.blank_field_error_message, lblMileage.getText()),
                Toast.LENGTH_SHORT).show();
        }  
        else if (TextUtils.isEmpty(mTxtMaintenanceDetail.getText())) {
            Toast.makeText(this, 
                r.getString(R.string.blank_field_error_message, 
                    r.getString(R.string.car_tab_mtn_maintenance_detail)),
                Toast.LENGTH_SHORT).show();
        }
        else 
        {
            result = true;
        }

        return result;
    }

    /**
     * Initializes the unit of measurement label for the mileage.
     * The localization was administrated throughout the MeasurementUnits class.
     */
    private void initializeUOMLabels() 
    {
        TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
        // The label is built from the car_mileage string and the distance unit reported by
        // MeasurementUnits.
        lblMileage.setText(this.getString(R.string.car_mileage, 
            mMeasurementUnits.getTraveledDistanceUnity()));
    }
}
