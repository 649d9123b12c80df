package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.InsuranceController;
import br.com.ralnolor.core.Insurance;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class InsuranceControlEdit extends BaseEditor {

    /**
     * The car id.
     */
    private Long mCarId = null;

    /**
     * The insurance id.
     */
    private Long mInsuranceId = null;

    /**
     * Year.
     */
    private int mYear = 0;

    /**
     * Month.
     */
    private int mMonth = 0;

    /**
     * Day.
     */
    private int mDay = 0;
    
    
    /**
     * Due Year.
     */
    private int mDueYear = 0;

    /**
     * Due Month.
     */
    private int mDueMonth = 0;

    /**
     * Due Day.
     */
    private int mDueDay = 0;

    /**
     * Insurance date label.
     */
    private TextView mLblInsuranceDateValue = null;

    /**
     * Button used to pick the date.
     */
    private Button mBtnInsurancePickDate = null;

    /**
     * Action name. Can be 'Edit' or 'New' depending whether it is going to update or create an object.
     */
    private TextView mLblActionName = null;

    /**
     * Insurance company name.
     */
    private EditText mTxtInsuranceCompanyName = null;

    /**
     * Insurance cost.
     */
    private EditText mTxtInsuranceCost = null;

    /**
     * Insurance identification.
     */
    private EditText mTxtInsuranceID = null;
    
    /**
     * Insurance validity (due) date.
     */
    private EditText mTxtInsuranceValidityDate = null;
    
    /**
     * Button used to pick the due date.
     */
    private Button mBtnInsurancePickDueDate = null;
    
    /**
     * Insurance emergency number.
     */
    private EditText mTxtInsuranceEmergencyNumber = null;
    
    /**
     * Extra details.
     */
    private EditText mTxtInsuranceDetail = null;

    /**
     * The save button.
     */
    private Button mBtnSaveInsurance = null;
    


    /**
     * True if the changes of an edit shall be saved when the activity is paused. False otherwise.
     */
    private boolean mSaveChangesOnPause = true;

    /**
     * The pattern gives two decimal places when a stored cost is shown.
     */
    private String mDecimalFormat = "%.2f";
    
    
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_control_edit);

        // Links the UI to the view variables
        mLblActionName = (TextView) findViewById(R.id.lblActionName);
        mLblInsuranceDateValue = (TextView) findViewById(R.id.lblInsuranceDateValue);
        mBtnInsurancePickDate = (Button) findViewById(R.id.btnInsurancePickDate);
        
        mTxtInsuranceCompanyName = (EditText) findViewById(R.id.txtInsuranceCompanyName);
        mTxtInsuranceCost = (EditText) findViewById(R.id.txtInsuranceCost);
        mTxtInsuranceDetail = (EditText) findViewById(R.id.txtInsuranceDetail);
        mTxtInsuranceEmergencyNumber = (EditText) findViewById(R.id.txtInsuranceEmergencyNumber);
        mTxtInsuranceID = (EditText) findViewById(R.id.txtInsuranceID);
        mTxtInsuranceValidityDate = (EditText) findViewById(R.id.txtInsuranceValidityDate);
        
        mBtnInsurancePickDueDate = (Button) findViewById(R.id.btnInsurancePickDueDate);
        mBtnSaveInsurance = (Button) findViewById(R.id.btnSaveInsurance);

        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }

        final Uri intentUri = this.getIntent().getData();
        if (intentUri != null) {

            if (mCarId == null) {
                // The URI's second path segment is the car id. It is read only when
                // restoreSavedState did not set it, so a recreated activity keeps its restored
                // car.
                mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
            }

            // Try to load if only if it was not loaded before
            if (mInsuranceId == null) {

                // If we have more than three segments, then it means that we have an id for the object we want to edit
                if (intentUri.getPathSegments().size() > 3) {
                    // With more than three segments, the fourth is the insurance id. For segments
                    // a, 5, b, 7 the car is 5 and the insurance is 7. With four or fewer segments
                    // mInsuranceId stays null and the screen creates a new insurance.
                    mInsuranceId = Long.parseLong(intentUri.getPathSegments().get(3));
                }
                // otherwise, it is a new insurance
            }
        }

        if (mCarId == null) {
            Log.e("InsuranceControlEdit", "Insuficient arguments for a insurance edit/insert");
            // No ID, nothing to do!
        } else if (mInsuranceId == null) {
            Log.d("InsuranceControlEdit", "Starting a new insurance insertion for the car with id #" + mCarId);
        } else {
            Log.d("InsuranceControlEdit", "Starting a insurance edit with id #" + mInsuranceId + " for the car with id #"+ mCarId);
        }

        // get the current date, unless restoreSavedState has already restored the dates
        if (savedInstanceState == null || savedInstanceState.containsKey("_id")) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        // The due date starts on the same day as the insurance date. fillData or a picker callback
        // replaces both later.
        mDueYear = c.get(Calendar.YEAR);
        mDueMonth = c.get(Calendar.MONTH);
        mDueDay = c.get(Calendar.DAY_OF_MONTH);
        }

        mBtnInsurancePickDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Dialog id 0 is the insurance date picker and id 1 is the due date picker. They
                // must match the cases in onCreateDialog.
                showDialog(0);
            }
        });
       
        mBtnInsurancePickDueDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(1);
            }
        });
        
        // display the current date (this method is below)
        updateDate();
        updateDueDate();
        
        mBtnSaveInsurance.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                long id = saveInsurance();
                // saveInsurance returns 0 when validation fails or the save throws. In that case
                // the activity stays open so the user can correct the fields.
                if (id > 0) {
                    // finish() still runs onPause. Clearing the flag first stops onPause from
                    // writing the same insurance a second time.
                    mSaveChangesOnPause = false;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("_id", id);
                    setResult(RESULT_OK, mIntent);

                    finish();
                }
            }
        });

        // Importing previous data is offered only when creating. In edit mode fillData loads the
        // stored record instead.
        if (mInsuranceId == null) {
            showConfirmImportPreviousDataDialog();
        }
        
    }

    /**
     * Callback that is called to create the dialog.
     * 
     * @param id the id of the dialog that is about to be shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // An unknown id returns null, and the framework then shows no dialog.
        switch (id) {
        case 0:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        case 1:
            return new DatePickerDialog(this, mDueDateSetListener, mDueYear, mDueMonth, mDueDay);
        }
        return null;
    }


    /**
     * Callback method called when the activity is pause.
     */
    @Override
    protected void onPause() {
        // super must be called before any other operation, to let the framework to save the activity state
        super.onPause();

        // Only an existing insurance is saved on pause. A new one is written only through the save
        // button, so leaving the screen never creates a record on its own.
        if (mInsuranceId != null && mSaveChangesOnPause == true) {
            // Saves only if it is an edit and save changes is activated
            saveInsurance();
        }
    }

    /**
     * Called when the activity is resumed after being paused. It shall only be called after onPause is called.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Load the data only if we have an insurance id. If we don't, then it means that we don't have an
        // insurance to work with. Most likely it means that the user is adding a new insurance.
        // In this case, we don't have anything to load.
        if (mInsuranceId != null) {
            // In edit mode the fields are reloaded on every resume. The preceding onPause has just
            // saved them, so the user sees the stored version of their edits.
            fillData();
        }

    }

    /**
     * Method called when the activity is saving it's internal state, so it can be restored later.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the car id
        outState.putLong("car_id", mCarId);

        // If there is an Id, it means that we are on edit mode, so just save the id.
        if (mInsuranceId != null) {
            // In edit mode only the id is kept, because onResume reloads every field from storage.
            // A new insurance exists only in the widgets, so all field text and both dates are
            // stored instead.
            outState.putLong("_id", mInsuranceId);
        } else {
            // It is a new insurance so we need to get all the data from all the fields to be able to restore it later
            outState.putInt("date_YEAR", mYear);
            outState.putInt("date_MONTH", mMonth);
            outState.putInt("date_DAY", mDay);
            
            outState.putInt("due_date_YEAR", mDueYear);
            outState.putInt("due_date_MONTH", mDueMonth);
            outState.putInt("due_date_DAY", mDueDay);
            
            outState.putString("cost", mTxtInsuranceCost.getText().toString());
            outState.putString("company_name", mTxtInsuranceCompanyName.getText().toString());
            outState.putString("insurance_id", mTxtInsuranceID.getText().toString());
            outState.putString("emergency_number", mTxtInsuranceEmergencyNumber.getText().toString());
            outState.putString("detail", mTxtInsuranceDetail.getText().toString());
            
        }
    }

    /**
     * Called when the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (mInsuranceId != null) {
            // Revert is offered only in edit mode, because it reloads the stored record and a new
            // insurance has none. Item ids 1 and 2 must match onOptionsItemSelected.
            menu.add(0, 2, 0, R.string.menu_revert).setIcon(android.R.drawable.ic_menu_revert);
        }
        menu.add(0, 1, 0, R.string.menu_discard).setIcon(android.R.drawable.ic_menu_delete);

        return true;
    }

    /**
     * Called when a menu item is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case 1:
            // Discard disables the save on pause, so the edits made on this screen are not written
            // when finish() pauses the activity.
            mSaveChangesOnPause = false;
            setResult(RESULT_CANCELED);
            finish();
            break;
        case 2:
            // Revert replaces the unsaved field contents with the values currently in storage.
            fillData();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    /**
     * Method responsible for fill all fields with the current data.
     */
    private void fillData() {
        // Car and insurance should not be null at this point!
        if (mCarId != null && mInsuranceId != null) {

            InsuranceController services = new InsuranceController(this);
            Insurance insurance = services.getInsuranceById(mInsuranceId, mCarId);

            mLblActionName.setText(R.string.car_tab_ins_edit_insurance);

            fillData(insurance);
        }
    }

    /**
     * Method responsible for fill all fields with the current data.
     */
    private void fillData(Insurance insurance) {
        if (insurance != null) {
            // Insurance Date
            mYear = insurance.getDate().getYear() + 1900;
            mMonth = insurance.getDate().getMonth();
            mDay = insurance.getDate().getDate();
            
            // Insurance Due Date
            mDueYear = insurance.getDueDate().getYear() + 1900;
            mDueMonth = insurance.getDueDate().getMonth();
            mDueDay = insurance.getDueDate().getDate();
            
            updateDate();
            updateDueDate();

            // Locale.ENGLISH forces a dot as the decimal separator, so saveInsurance can read the
            // text back with Float.parseFloat, which does not accept a comma. A cost of 1234.5
            // shows as "1234.50".
            Formatter formatter = new Formatter(Locale.ENGLISH);
            String formatedValue = formatter.format(mDecimalFormat, Float.valueOf(insurance.getCost())).toString();
            
            // Insurance Cost
            mTxtInsuranceCost.setText(formatedValue);
            
            // Insurance Company name
            mTxtInsuranceCompanyName.setText(insurance.getCompanyName());
            
            // Insurance Details
            mTxtInsuranceDetail.setText(insurance.getDetails());
            
            // Insurance Emergency Number
            mTxtInsuranceEmergencyNumber.setText(insurance.getEmergencyNumber());
            
            // Insurance ID
            mTxtInsuranceID.setText(insurance.getInsuranceId());
        }
    }

    /**
     * Method responsible for restore the state after it was destroyed.
     * 
     * @param savedInstanceState bundle with the state saved
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        mCarId = savedInstanceState.getLong("car_id");
        // The presence of "_id" is what tells an edit apart from a new insertion.
        // onSaveInstanceState writes that key only in edit mode.
        if (savedInstanceState.containsKey("_id")) {
            // If there is an Id, it means that we are on edit mode, so just restore the id.
            mInsuranceId = savedInstanceState.getLong("_id");
            Log.d("InsuranceControlEdit", "Restoring a insurance edit for the car with id " + mCarId);
        } else {
            // It is a new insurance so we need to restore the data of all the fields
            mYear = savedInstanceState.getInt("date_YEAR");
            mMonth = savedInstanceState.getInt("date_MONTH");
            mDay = savedInstanceState.getInt("date_DAY");
            
            mDueYear = savedInstanceState.getInt("due_date_YEAR");
            mDueMonth = savedInstanceState.getInt("due_date_MONTH");
            mDueDay = savedInstanceState.getInt("due_date_DAY");
            
            mTxtInsuranceCost.setText(savedInstanceState.getString("cost"));
            mTxtInsuranceCompanyName.setText(savedInstanceState.getString("company_name"));
            mTxtInsuranceDetail.setText(savedInstanceState.getString("detail"));
            mTxtInsuranceEmergencyNumber.setText(savedInstanceState.getString("emergency_number"));
            mTxtInsuranceID.setText(savedInstanceState.getString("insurance_id"));

            Log.d("InsuranceControlEdit", "Restoring a insurance insertion for the car with id " + mCarId);
        }
    }

    /**
     * Method responsible to save the insurance.
     * 
     * @return the insurance id if it was save/update with success. If any error happen, 0 is returned.
     */
    private long saveInsurance() {
        long ret = 0;

        if (validate()) {

            float cost = 0;
            try {
                cost = Float.parseFloat(mTxtInsuranceCost.getText().toString().trim());
            } catch (NumberFormatException ex) {
                Log.e("InsuranceControlEdit", ex.getMessage());
                Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
                return 0;
            }

            // Creates a insurance object with all data that was provided by the user.
            Insurance insurance = new Insurance();
            insurance.setCarId(mCarId);
            insurance.setCost(cost);
            // This reverses fillData: subtract 1900 from the year and keep the 0-based month. The
            // Date is built in local time at midnight.
            insurance.setDate(new Date(mYear - 1900, mMonth, mDay));
            insurance.setDueDate(new Date(mDueYear - 1900, mDueMonth, mDueDay));
            insurance.setDetails(mTxtInsuranceDetail.getText().toString().trim());
            insurance.setCompanyName(mTxtInsuranceCompanyName.getText().toString().trim());
            insurance.setEmergencyNumber(mTxtInsuranceEmergencyNumber.getText().toString().trim());
            insurance.setInsuranceId(mTxtInsuranceID.getText().toString().trim());
            
            // Only an edit carries the existing id. An insert leaves it unset.
            if (mInsuranceId != null) {
                insurance.setId(mInsuranceId);
            }

            InsuranceController services = new InsuranceController(this);
            try {
                if (mInsuranceId == null) {
                    Uri result = services.insertInsurance(insurance);
                    // The URI returned for an insert has the new row id as its fourth path
                    // segment, the same layout the intent URI uses. A missing segment or a
                    // non-numeric value throws, and the catch below then leaves ret at 0.
                    ret = Long.parseLong(result.getPathSegments().get(3));
                    Toast.makeText(this, this.getResources().getString(R.string.car_tab_ins_save_text), Toast.LENGTH_LONG).show();
                    Log.d("InsuranceControlEdit", "Added new insurance for car_id " + insurance.getCarId());
                } else {
                    services.updateInsurance(insurance);
                    ret = insurance.getId();
                    Toast.makeText(this, this.getResources().getString(R.string.car_tab_ins_update_text), Toast.LENGTH_LONG).show();
                    Log.d("InsuranceControlEdit", "Insurance with id " + mInsuranceId + " was updated for car_id " + insurance.getCarId());
                }
            } catch (Exception ex) {
                Log.e("InsuranceControlEdit", ex.getMessage());
                Toast.makeText(this, "Error: Could not save the insurance", Toast.LENGTH_LONG).show();
            }
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * The callback received when the user "picks" a date in the dialog.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDate();
        }
    };

    /**
     * The callback received when the user "picks" a due date in the dialog.
     */
    private DatePickerDialog.OnDateSetListener mDueDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mDueYear = year;
            mDueMonth = monthOfYear;
            mDueDay = dayOfMonth;
            updateDueDate();
        }
    };


    /**
     * Updates the date with what is set into mDay, mMonth and mYear.
     */
    private void updateDate() {

        java.util.Date date = new java.util.Date(mYear - 1900, mMonth, mDay);
        // The date is shown in the device's short date format, so the label follows the user's
        // locale settings.
        String formatedDate = DateFormat.getDateFormat(this).format(date);

        mLblInsuranceDateValue.setText(formatedDate);
    }
    
    /**
     * Updates the due date with what is set into mDueDay, mDueMonth and mDueYear.
     */
    private void updateDueDate() {

        java.util.Date date = new java.util.Date(mDueYear - 1900, mDueMonth, mDueDay);
        String formatedDate = DateFormat.getDateFormat(this).format(date);

        mTxtInsuranceValidityDate.setText(formatedDate);
    }

    /**
     * Validate the info in the UI.
     * 
     * @return true if everything is Ok. False otherwise
     */
    private boolean validate() {

        boolean ret = false;
        Resources res = this.getResources();

        // The checks run in order and stop at the first empty field, so only one message is shown
        // at a time.
        if (TextUtils.isEmpty(mTxtInsuranceCompanyName.getText())) {
            Toast
                    .makeText(
                            this,
                            (CharSequence) res
                             .getString(R.string.blank_field_error_message,
                                     (CharSequence) res
                                             .getString(R.string.car_tab_ins_company_name)),
                            Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTxtInsuranceID.getText())) {
            Toast
                    .makeText(
                            this,
                            (CharSequence) res
                             .getString(R.string.blank_field_error_message,
                                     (CharSequence) res
                                             .getString(R.string.car_tab_ins_insurance_id)),
                            Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTxtInsuranceCost.getText())) {
            Toast
                    .makeText(
                            this,
                            (CharSequence) res
                             .getString(R.string.blank_field_error_message,
                                     (CharSequence) res
                                             .getString(R.string.car_tab_ins_cost)),
                            Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTxtInsuranceValidityDate.getText())) {
            Toast
                    .makeText(
                            this,
                            (CharSequence) res
                             .getString(
                                     R.string.blank_field_error_message,
                                     (CharSequence) res
                                             .getString(R.string.car_tab_ins_validity_date)),
                            Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Asks the user whether the data of the car's last insurance shall be imported into the fields.
     */
    private void showConfirmImportPreviousDataDialog() {

        new AlertDialog.Builder(this).setMessage(
                R.string.car_tab_ins_import_previous_data_confirm).setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() { // Import previous data confirmed

                    public void onClick(DialogInterface dialog, int which) {
                        // Inside the anonymous listener, "this" is the listener and not the
                        // activity, so the context is taken from getBaseContext().
                        InsuranceController services = new InsuranceController(getBaseContext());

                        // If the car has no previous insurance, fillData receives null and leaves
                        // the fields untouched. mInsuranceId stays null, so saving still inserts a
                        // new record rather than updating the imported one.
                        Insurance insurance = services.getLastCarInsurance(mCarId);
                        fillData(insurance);
                    }
                }).setNegativeButton(R.string.no, null).show();
    }
}
