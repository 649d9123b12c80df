/*
 * Edits one reminder for a car, either an existing one named by the launching URI or a new one,
 * optionally pre-filled from a maintenance record passed in the extras. onCreate resolves the car,
 * reminder and maintenance ids from saved state, the URI and the extras, in that order of
 * precedence for the first two. onResume calls fillData to load the stored reminder or the
 * maintenance defaults. saveReminder validates the form and inserts or updates through
 * ReminderController; it runs from the save button, which then returns the id to the caller, and
 * from onPause for existing reminders. The date fields mYear, mMonth and mDay are shared by the
 * picker, the date text box and the save path.
 */
package br.com.ralnolor.presentation;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.MaintenanceController;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for creating or editing a reminder; mReminderId being null is what marks insert mode
 * throughout the class.
 */
public class ReminderControlEdit extends BaseEditor {

    /**
     * Owning car id; every load and save is scoped to it.
     */
    private Long mCarId = null;
    /**
     * Null while inserting; set from the URI or saved state when editing, which switches save to
     * update and enables save-on-pause and the revert menu item.
     */
    private Long mReminderId = null;
    /**
     * Maintenance record the new reminder is tied to; 0 from the extras means none, so the code
     * checks both null and 0.
     */
    private Long mMaintenanceId = null;

    /**
     * Picked date in Calendar terms: full year, zero-based month, day of month.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    private TextView mLblActionName = null;
    private Spinner mSpnReminderType = null;
    private EditText mTxtReminderMileage = null;
    private EditText mTxtReminderDate = null;
    private Button mBtnReminderPickDate = null;
    private EditText mTxtReminderDetail = null;
    private Button mBtnSaveReminder = null;

    /**
     * Cleared once the user saves via the button or discards, so onPause does not save a second
     * time.
     */
    private boolean mSaveChangesOnPause = true;
    /**
     * Makes the maintenance defaults apply once, so a later onResume does not overwrite what the
     * user typed; restored state also sets it.
     */
    private boolean mDefaultsFilled = false;
    private MeasurementUnits mMeasurementUnits = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reminder_control_edit);

        // Created before initializeUOMLabels, which reads the distance unit from it.
        mMeasurementUnits = new MeasurementUnits(this);
        initializeUOMLabels();

        this.mLblActionName = (TextView) findViewById(R.id.lblActionName);
        this.mSpnReminderType = (Spinner) findViewById(R.id.spnReminderType);
        this.mBtnReminderPickDate = (Button) findViewById(R.id.btnReminderPickDate);
        this.mTxtReminderDate = (EditText) findViewById(R.id.txtReminderDate);
        this.mTxtReminderMileage = (EditText) findViewById(R.id.txtReminderMileage);
        this.mTxtReminderDetail = (EditText) findViewById(R.id.txtReminderDetail);
        this.mBtnSaveReminder = (Button) findViewById(R.id.btnSaveReminder);

        // Runs after the views are found because restoreSavedState writes into the spinner and
        // text boxes.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }

        Uri intentUri = getIntent().getData();
        Bundle extras = getIntent().getExtras();

        // The URI path is read by position: segment 1 holds the car id and, when more than three
        // segments exist, segment 3 holds the reminder id. Values already restored from saved
        // state are kept.
        if (null != intentUri) {
            if (mCarId == null) {
                mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
            }

            if (mReminderId == null && intentUri.getPathSegments().size() > 3) {
                mReminderId = Long.parseLong(intentUri.getPathSegments().get(3));
            }
        }

        if (mCarId == null) {
            Log.e(ReminderControlEdit.class.getSimpleName(), "Insuficient arguments for a reminder edit/insert");
        } else {
            if (mReminderId == null) {
                Log.d(ReminderControlEdit.class.getSimpleName(), "Starting a new reminder insertion for the car with id #" + mCarId);
            } else {
                Log.d(ReminderControlEdit.class.getSimpleName(), "Starting a reminder edit with id #" + mReminderId
                        + " for the car with id #" + mCarId);
            }
        }

        // Check if we have a maintenance id
        if (extras != null) {
            // Bundle.getLong gives 0 when the key is absent, so this overwrites any restored value
            // with 0 or with the id from the extras.
            mMaintenanceId = extras.getLong("maintenance_id");
            if (mMaintenanceId != 0) {
                Log.d(ReminderControlEdit.class.getSimpleName(), String.format("Starting a new reminder insertion for the car with id #%s and associated with the maintenance id #%s",
                        mCarId, mMaintenanceId));
            }
        }

        // Spinner positions follow the order of the car_tab_rem_type array; fillData and
        // saveReminder map reminder types to and from these positions.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.car_tab_rem_type,
                android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.mSpnReminderType.setAdapter(arrayAdapter);

        // Defaults the date to today, so the picker opens on the current day, unless a date was
        // restored. fillData replaces it when a stored reminder has a date.
        if (savedInstanceState == null || !savedInstanceState.containsKey("date_YEAR")) {
            // Calendar.MONTH is zero-based, matching what DatePickerDialog expects and what
            // saveReminder passes to Date.
            final Calendar c = Calendar.getInstance();
            this.mYear = c.get(Calendar.YEAR);
            this.mMonth = c.get(Calendar.MONTH);
            this.mDay = c.get(Calendar.DAY_OF_MONTH);
        }

        this.mBtnReminderPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 is the only id onCreateDialog builds a dialog for.
                showDialog(0);
            }
        });

        this.mBtnSaveReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 0 means validation, number parsing or the save failed, so the screen
                // stays open.
                long id = saveReminder();

                if (id > 0) {
                    mSaveChangesOnPause = false;

                    Intent data = new Intent();
                    // The caller receives the saved reminder id under "_id", plus the maintenance
                    // id when one was given.
                    data.putExtra("_id", id);
                    if (mMaintenanceId != null && mMaintenanceId != 0) {
                        // Pass along the maintenance id.
                        data.putExtra("maintenance_id", mMaintenanceId);
                    }

                    ReminderControlEdit.this.setResult(RESULT_OK, data);
                    ReminderControlEdit.this.finish();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 0:
                // The picker opens on the current mYear, mMonth and mDay values.
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;

            default:
        }

        return dialog;
    }

    /**
     * Stores the chosen date in the shared fields and writes it formatted into the date box, which
     * is what makes saveReminder include a date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateChangeDate();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only existing reminders are saved automatically; a new one is stored only through the
        // save button.
        if (mReminderId != null && mSaveChangesOnPause) {
            saveReminder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For an edit this reloads from the store each time; onPause saved the form first, so the
        // reload shows the same values.
        fillData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // In edit mode only the ids are kept, since fillData reloads the rest; in insert mode the
        // form contents are kept because nothing is stored yet.
        outState.putLong("car_id", mCarId);
        if (mReminderId != null) {
            outState.putLong("_id", mReminderId);
        } else {
            outState.putInt("type", this.mSpnReminderType.getSelectedItemPosition());
            outState.putInt("date_YEAR", this.mYear);
            outState.putInt("date_MONTH", this.mMonth);
            outState.putInt("date_DAY", this.mDay);
            outState.putString("mileage", this.mTxtReminderMileage.getText().toString());
            outState.putString("detail", this.mTxtReminderDetail.getText().toString());
        }
        if (mMaintenanceId != null && mMaintenanceId != 0) {
            outState.putLong("maintenance_id", mMaintenanceId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Revert is offered only for an existing reminder, as it reloads the stored copy.
        if (mReminderId != null) {
            menu.add(0, Menu.FIRST + 1, 0, R.string.menu_revert).setIcon(android.R.drawable.ic_menu_revert);
        }

        menu.add(0, Menu.FIRST, 0, R.string.menu_discard).setIcon(android.R.drawable.ic_menu_delete);
        menu.add(0, Menu.FIRST + 2, 0, R.string.car_tab_rem_menu_clear_date).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case Menu.FIRST: // Discard
                // Disables the pause-time save so the edits are not written when the activity
                // finishes.
                mSaveChangesOnPause = false;
                if (mMaintenanceId != null && mMaintenanceId != 0) {
                    // Pass along the maintenance id.
                    Intent data = new Intent();
                    data.putExtra("maintenance_id", mMaintenanceId);
                    this.setResult(RESULT_CANCELED, data);
                } else {
                    this.setResult(RESULT_CANCELED);
                }
                this.finish();
                break;

            case Menu.FIRST + 1: // Revert
                fillData();
                break;

            case Menu.FIRST + 2: // Clear Date field
                // With the date box empty, saveReminder does not set a date on the reminder, and
                // validation then needs a mileage.
                mTxtReminderDate.setText("");
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void fillData() {
        if (mCarId != null) {
            // Edit mode fills the form from the stored reminder; a missing reminder leaves the
            // form as it is.
            if (mReminderId != null) {
                ReminderController remController = new ReminderController(this);
                Reminder rem = remController.getReminderById(mReminderId, mCarId);

                if (rem != null) {
                    mLblActionName.setText(R.string.car_tab_rem_edit_reminder);

                    // The reminder type value is used directly as the spinner position.
                    this.mSpnReminderType.setSelection(rem.getType().getValue());

                    if (rem.getDate() != null) {
                        // java.util.Date counts years from 1900, so 1900 is added back; its month
                        // is already zero-based like Calendar.
                        this.mYear = (rem.getDate().getYear() + 1900);
                        this.mMonth = rem.getDate().getMonth();
                        this.mDay = rem.getDate().getDate();

                        updateChangeDate();
                    }

                    // A mileage of 0 or less is treated as not set and leaves the box empty.
                    if (rem.getMileage() > 0) {
                        this.mTxtReminderMileage.setText(String.valueOf(rem.getMileage()));
                    }

                    this.mTxtReminderDetail.setText(rem.getDetails());
                }
            } else if (mMaintenanceId != null && mMaintenanceId != 0 && !mDefaultsFilled) {
                mDefaultsFilled = true;
                MaintenanceController mtnController = new MaintenanceController(this);
                Maintenance maintenance = mtnController.getMaintenanceById(mMaintenanceId, mCarId);

                if (maintenance != null) {
                    // Position 1 of the reminder type array.
                    this.mSpnReminderType.setSelection(1);

                    // Set default detail depending on the detail of the maintenance item for which the reminder is being created.
                    String details = maintenance.getMaintenanceDetail();
                    // The maintenance type id indexes the car_tab_mtn_type array, so the detail
                    // reads as that service name, a colon, then the maintenance detail.
                    String service = getResources().getStringArray(R.array.car_tab_mtn_type)[(int) maintenance.getTypeId()];

                    this.mTxtReminderDetail.setText(service + ": " + details);
                }
            }
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // Car and maintenance ids are restored in both modes; the form fields only for an insert,
        // matching what onSaveInstanceState wrote.
        mCarId = savedInstanceState.getLong("car_id");

        if (savedInstanceState.containsKey("maintenance_id")) {
            mMaintenanceId = savedInstanceState.getLong("maintenance_id");
        }

        if (savedInstanceState.containsKey("_id")) {
            mReminderId = savedInstanceState.getLong("_id");

            Log.d(ReminderControlEdit.class.getSimpleName(), "Restoring a reminder edit for the car with id " + mCarId);
        } else {
            this.mYear = savedInstanceState.getInt("date_YEAR");
            this.mMonth = savedInstanceState.getInt("date_MONTH");
            this.mDay = savedInstanceState.getInt("date_DAY");

            // Restored before fillData runs, and mDefaultsFilled stops the maintenance defaults
            // from replacing these values.
            this.mSpnReminderType.setSelection(savedInstanceState.getInt("type"));
            this.mTxtReminderMileage.setText(savedInstanceState.getString("mileage"));
            this.mTxtReminderDetail.setText(savedInstanceState.getString("detail"));
            mDefaultsFilled = true;

            Log.d(ReminderControlEdit.class.getSimpleName(), "Restoring a reminder insertion for the car with id " + mCarId);
        }
    }

    private long saveReminder() {
        // Stays 0 on any failure so callers can test for a positive id.
        long savedId = 0;

        if (validate()) {
            int mileage = 0;
            Reminder rem = new Reminder();

            if (mReminderId != null) {
                rem.setId(mReminderId);
            }

            rem.setCarId(mCarId);
            // ArrayAdapter item ids equal positions, so this passes the selected position to
            // getType.
            rem.setType(Reminder.ReminderType.getType((int) mSpnReminderType.getSelectedItemId()));

            // An empty mileage box leaves the reminder's mileage unset instead of storing 0.
            if (!TextUtils.isEmpty(mTxtReminderMileage.getText().toString().trim())) {
                try {
                    // If the text does not parse, a toast is shown and the reminder is not
                    // saved.
                    mileage = Integer.parseInt(mTxtReminderMileage.getText().toString().trim());
                } catch (NumberFormatException exception) {
                    Log.e(ReminderControlEdit.class.getSimpleName(), exception.getMessage());

                    Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
                    return savedId;
                }

                rem.setMileage(mileage);
            }

            if (!TextUtils.isEmpty(mTxtReminderDate.getText().toString().trim())) {
                // Converts back to java.util.Date's year offset; the date is used only when the
                // date box has text, whatever the fields hold.
                rem.setDate(new Date(this.mYear - 1900, this.mMonth, this.mDay));
            }

            rem.setDetails(mTxtReminderDetail.getText().toString().trim());
            if (mMaintenanceId != null && mMaintenanceId != 0) {
                // Attach the reminder with the maintenance item too.
                rem.setItemId(mMaintenanceId);
            }

            ReminderController remController = new ReminderController(this);

            try {
                // it is a new reminder instance
                if (mReminderId == null) {
                    Uri reminderUri = remController.insertReminder(rem);

                    // The new id is taken from path segment 3 of the returned URI, the same
                    // position onCreate reads a reminder id from.
                    savedId = Long.parseLong(reminderUri.getPathSegments().get(3));

                    Toast.makeText(this, this.getResources().getString(R.string.car_tab_rem_save_text), Toast.LENGTH_LONG).show();
                    Log.d(ReminderControlEdit.class.getSimpleName(), "Added new reminder for car_id " + rem.getCarId());
                } else {
                    remController.updateReminder(rem);
                    // For an update the id is the existing mReminderId set on the reminder above.
                    savedId = rem.getId();

                    Toast.makeText(this, this.getResources().getString(R.string.car_tab_rem_update_text), Toast.LENGTH_LONG).show();
                    Log.d(ReminderControlEdit.class.getSimpleName(), "Reminder with id " + mReminderId + " was updated for car_id " + rem.getCarId());
                }
            } catch (Exception exception) {
                Log.e(ReminderControlEdit.class.getSimpleName(), exception.toString());

                Toast.makeText(this, "Error: Could not save the reminder", Toast.LENGTH_LONG).show();
            }
        }

        return savedId;
    }

    private void updateChangeDate() {
        // Builds a java.util.Date from the fields and formats it with the device's short date
        // format.
        Date currentDate = new Date(this.mYear - 1900, this.mMonth, this.mDay);

        String formattedDate = DateFormat.getDateFormat(this).format(currentDate);

        this.mTxtReminderDate.setText(formattedDate);
    }

    private boolean validate() {
        boolean retVal = false;
        TextView lblReminderMileage = (TextView) findViewById(R.id.lblReminderMileage);
        TextView lblReminderDate = (TextView) findViewById(R.id.lblReminderDate);
        Resources r = getResources();

        // A reminder needs a mileage, a date, or both; the error names both labels joined by a
        // dash.
        if (TextUtils.isEmpty(mTxtReminderMileage.getText()) && TextUtils.isEmpty(mTxtReminderDate.getText())) {

            Toast.makeText(this, r.getString(R.string.blank_field_error_message,
                    String.format("%s - %s", lblReminderMileage.getText(), lblReminderDate.getText())), Toast.LENGTH_SHORT).show();
        } else {
            retVal = true;
        }

        return retVal;
    }

    private void initializeUOMLabels() {

        TextView lblMileage = (TextView) findViewById(R.id.lblReminderMileage);
        // The mileage label shows the user's distance unit, filled into the car_mileage string.
        lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
    }
}
