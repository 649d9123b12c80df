/*
 * A form screen for creating or editing one car expense: date, type, cost, mileage, location and
 * detail. The car id and, when editing, the expense id come from the launching Uri and decide
 * between insert mode and edit mode. In edit mode the fields are reloaded from ExpenseController
 * on every resume and written back on every pause, unless the user discards. In insert mode the
 * typed values survive recreation through the saved-instance bundle instead. The save button only
 * shows a message.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ExpenseController;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.presentation.adapter.ExpenseListAdapter;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class ExpenseControlEdit extends BaseEditor {
    /**
     * Set from the launching Uri or the saved bundle; when null, the screen has no car to attach
     * the expense to.
     */
    private Long mCarId = null;
    /**
     * Null means insert mode; non-null means edit mode, which turns on the save-on-pause,
     * reload-on-resume and revert behaviour.
     */
    private Long mExpenseId = null;

    // expense date
    private int mYear = 0;
    /**
     * Zero-based like Calendar.MONTH, which is what DatePickerDialog and the deprecated Date
     * constructor also expect.
     */
    private int mMonth = 0;
    private int mDay = 0;

    private Button mBtnExpensePickDate = null;
    private TextView mLblExpenseDateValue = null;
    private TextView mLblActionName = null;
    private EditText mTxtExpenseCost = null;
    private EditText mTxtMileage = null;
    private EditText mTxtExpenseLocation = null;
    private EditText mTxtExpenseDetail = null;
    private Button mBtnSaveExpense = null;
    private Spinner mSpnExpenseType = null;
    private ViewGroup mContainerTypeOther = null;
    private AutoCompleteTextView mAutocompleteExpenseTypeOther = null;
    /**
     * Cleared only by the discard menu item, so the finish() it triggers does not write the edits
     * back in onPause.
     */
    private boolean mSaveChangesOnPause = true;
    private MeasurementUnits mMeasurementUnits = null;
    /**
     * Two decimal places, so a stored cost of 12.5 is shown as "12.50".
     */
    private String mDecimalFormat = "%.2f";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.expense_control_edit);

        mMeasurementUnits = new MeasurementUnits(this);
        // Must follow setContentView, because it looks up the mileage label in the inflated
        // layout.
        initializeUOMLabels();

        mLblActionName = (TextView) findViewById(R.id.lblActionName);

        mBtnExpensePickDate = (Button) findViewById(R.id.btnExpensePickDate);
        mLblExpenseDateValue = (TextView) findViewById(R.id.lblExpenseDateValue);
        mTxtExpenseCost = (EditText) findViewById(R.id.txtExpenseCost);
        mTxtMileage = (EditText) findViewById(R.id.txtMileage);
        mTxtExpenseDetail = (EditText) findViewById(R.id.txtExpenseDetail);
        mTxtExpenseLocation = (EditText) findViewById(R.id.txtExpenseLocation);
        mBtnSaveExpense = (Button) findViewById(R.id.btnSaveExpense);
        mSpnExpenseType = (Spinner) findViewById(R.id.spnExpenseType);
        mContainerTypeOther = (ViewGroup) findViewById(R.id.containerTypeOther);
        mAutocompleteExpenseTypeOther = (AutoCompleteTextView) findViewById(R.id.autocompleteExpenseTypeOther);

        final Intent intent = getIntent();
        final Uri data = intent.getData();
        if (data != null) {
            if (mCarId == null) {
                // The second path segment is the car id, and the fourth, when present, is the
                // expense id. A four-segment path whose second segment is 7 and fourth is 12 edits
                // expense 12 of car 7. A non-numeric segment throws NumberFormatException.
                mCarId = Long.parseLong(data.getPathSegments().get(1));
            }
            // Loading the expense id, when editing an existing expense
            if (mExpenseId == null && data.getPathSegments().size() > 3) {
                mExpenseId = Long.parseLong(data.getPathSegments().get(3));
            }
        }

        if (mCarId == null) {
            Log.e("ExpenseControlEdit", "Insuficient arguments for a expense edit/insert");
        } else if (mExpenseId == null) {
            Log.d("ExpenseControlEdit", "Starting a new expense insertion for the car with id #" + mCarId);
        } else {
            Log.d("ExpenseControlEdit", "Starting a expense edit with id #" + mExpenseId + " for the car with id #" + mCarId);
        }

        // Start with the current date
        final Calendar c = Calendar.getInstance();
        // These defaults are overwritten later by fillData in edit mode or by restoreSavedState
        // after recreation.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // add a click listener to the button
        mBtnExpensePickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog id 0 is the only id onCreateDialog handles.
                showDialog(0);
            }
        });

        // display the current date
        updateChangeDate();

        mSpnExpenseType.setAdapter(new ExpenseListAdapter(this));
        mSpnExpenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Item id 0 is the type that takes free text, so only it shows the autocomplete
                // box.
                if (id == 0) {
                    mContainerTypeOther.setVisibility(View.VISIBLE);
                    mAutocompleteExpenseTypeOther.requestFocus();
                } else {
                    // Clearing the box when another type is picked keeps stale free text out of
                    // the saved bundle; saveExpense also ignores the text unless the type id is 0.
                    mAutocompleteExpenseTypeOther.setText("");
                    mContainerTypeOther.setVisibility(View.GONE);
                    mAutocompleteExpenseTypeOther.clearFocus();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        // Suggestions are the free-text types already used for this car, fetched once with the
        // mCarId known at this point.
        String[] otherTypes = getAllExpenseOtherTypes();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.expense_control_other_type_list_item, otherTypes);
        mAutocompleteExpenseTypeOther.setAdapter(adapter);

        mBtnSaveExpense.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ExpenseControlEdit.this, R.string.pro_feature_message, Toast.LENGTH_LONG).show();
            }
        });

        // Restoring the saved state, if any
        if (savedInstanceState != null) {
            // Runs last so the restored values overwrite the defaults set above.
            restoreSavedState(savedInstanceState);
        }
    }

    private String[] getAllExpenseOtherTypes() {
        ExpenseController controller = new ExpenseController(this);
        String[] allExpenseOtherTypes = controller.getAllExpenseOtherTypes(mCarId);
        return allExpenseOtherTypes;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;
        switch (id) {
        case 0:
            // The picker opens on the currently held date; other ids fall through and return null.
            ret = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only edits of an existing expense are written back on pause, so every navigation away
        // from an edit persists it.
        if (mExpenseId != null && mSaveChangesOnPause) {
            saveExpense();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mExpenseId != null) {
            // Reloads from storage after each pause, which replaces field contents with what
            // onPause just saved or with the stored values if saving failed.
            fillData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("car_id", mCarId);
        if (mExpenseId != null) {
            // In edit mode only the id is kept, since onResume refills every field from storage.
            outState.putLong("_id", mExpenseId);
        } else {
            outState.putInt("date_YEAR", mYear);
            outState.putInt("date_MONTH", mMonth);
            outState.putInt("date_DAY", mDay);
            // The selected type is kept by item id, not position, and restoreSavedState maps it
            // back to a position through the adapter.
            outState.putLong("type_id", mSpnExpenseType.getSelectedItemId());
            outState.putString("type_other", mAutocompleteExpenseTypeOther.getText().toString());
            outState.putString("cost", mTxtExpenseCost.getText().toString());
            outState.putString("mileage", mTxtMileage.getText().toString());
            outState.putString("detail", mTxtExpenseDetail.getText().toString());
            outState.putString("location", mTxtExpenseLocation.getText().toString());
        }
    }

    // Menu inflations
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (mExpenseId != null) {
            // Revert only makes sense for a stored expense, so it is added only in edit mode.
            menu.add(0, 2, 0, R.string.menu_revert).setIcon(android.R.drawable.ic_menu_revert);
        }
        menu.add(0, 1, 0, R.string.menu_discard).setIcon(android.R.drawable.ic_menu_delete);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
        case 1:
            // This must happen before finish(), which leads to onPause; otherwise the discarded
            // edits would be saved.
            mSaveChangesOnPause = false;
            setResult(RESULT_CANCELED);
            finish();
            break;
        case 2:
            // Overwrites the fields with the stored expense, dropping unsaved edits.
            fillData();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    private void fillData() {
        // Does nothing in insert mode or when the controller returns null for the id pair.
        if (mCarId != null && mExpenseId != null) {
            ExpenseController controller = new ExpenseController(this);
            Expense expense = controller.getExpenseById(mExpenseId, mCarId);
        	if (expense != null) {
                // Replaces the action name
                mLblActionName.setText(R.string.car_tab_exp_edit_expense);

                // Updates the date details
                mYear = expense.getDate().getYear() + 1900;
                mMonth = expense.getDate().getMonth();
                mDay = expense.getDate().getDate();
                updateChangeDate();

                mSpnExpenseType.setSelection(((ExpenseListAdapter) mSpnExpenseType.getAdapter()).getPositionByItemId(expense.getTypeId()));
                // The "other" box is shown here directly, because setSelection notifies the
                // spinner listener only later.
                if (expense.getTypeId() == 0) {
                    mContainerTypeOther.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(expense.getTypeOther())) {
                        mAutocompleteExpenseTypeOther.setText(expense.getTypeOther());
                    }
                }
                // Locale.ENGLISH always uses a dot as the decimal separator, which is the form
                // Float.parseFloat in saveExpense reads back.
                Formatter fmt = new Formatter(Locale.ENGLISH);
                String value = fmt.format(mDecimalFormat, expense.getCost()).toString();
                mTxtExpenseCost.setText(value);
                mTxtMileage.setText(String.valueOf(expense.getMileage()));
                // String.valueOf turns a null detail into the text "null" rather than an empty
                // field.
                mTxtExpenseDetail.setText(String.valueOf(expense.getDetail()));
                mTxtExpenseLocation.setText(expense.getLocation());
            }
    	}
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // getLong returns 0 when the key is absent.
        mCarId = savedInstanceState.getLong("car_id");

        // All the bundle content is from a saved expense
        if (savedInstanceState.containsKey("_id")) {
            mExpenseId = savedInstanceState.getLong("_id");
            Log.d("ExpenseControlEdit", "Restoring a expense edit for the car with id " + mCarId);
        } else {
            // All the bundle content is going be put on expense creation screen
            mYear = savedInstanceState.getInt("date_YEAR");
            mMonth = savedInstanceState.getInt("date_MONTH");
            mDay = savedInstanceState.getInt("date_DAY");
            // Redraws the date label, since the restored values replaced the current date shown
            // earlier in onCreate.
            updateChangeDate();
            long typeId = savedInstanceState.getLong("type_id");
            mSpnExpenseType.setSelection(((ExpenseListAdapter) mSpnExpenseType.getAdapter()).getPositionByItemId(typeId));
            if (typeId == 0) {
                String typeOther = savedInstanceState.getString("type_other");
                if (!TextUtils.isEmpty(typeOther)) {
                    mAutocompleteExpenseTypeOther.setText(typeOther);
                }
                // Shown directly, as in fillData, instead of waiting for the spinner callback.
                mContainerTypeOther.setVisibility(View.VISIBLE);
            }
            mTxtExpenseCost.setText(savedInstanceState.getString("cost"));
            mTxtMileage.setText(savedInstanceState.getString("mileage"));
            mTxtExpenseDetail.setText(savedInstanceState.getString("detail"));
            mTxtExpenseLocation.setText(savedInstanceState.getString("location"));
            Log.d("ExpenseControlEdit", "Restoring a expense insertion for the car with id " + mCarId);
        }
    }

    /**
     * Returns the stored id, or 0 when validation, number parsing or the controller call fails.
     * Each failure is reported with a toast rather than thrown.
     */
    private long saveExpense() {
        long id = 0;
        if (validate()) {
            float cost = 0;
            int mileage = 0;
            // If parsing fails, nothing is saved and 0 is returned. When cost fails, mileage is
            // not parsed at all.
            try {
                // Both values are trimmed first, so " 12.5 " parses as 12.5. A decimal mileage
                // such as "100.5" fails Integer.parseInt and nothing is saved.
                cost = Float.parseFloat(mTxtExpenseCost.getText().toString().trim());
                mileage = Integer.parseInt(mTxtMileage.getText().toString().trim());
            } catch (NumberFormatException e) {
                Log.e("ExpenseControlEdit", e.getMessage());
                Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
                return id;
            }

            Expense expense = new Expense();
            expense.setCarId(mCarId);
            expense.setCost(cost);
            // This is the inverse of the year conversion in fillData.
            expense.setDate(new Date(mYear - 1900, mMonth, mDay));
            expense.setTypeId(mSpnExpenseType.getSelectedItemId());
            String typeOtherStr = mAutocompleteExpenseTypeOther.getText().toString().trim();
            // The free-text type is stored only for type id 0 and only when non-blank, so it stays
            // unset otherwise.
            if (expense.getTypeId() == 0 && !TextUtils.isEmpty(typeOtherStr)) {
                expense.setTypeOther(typeOtherStr);
            }
            expense.setMileage(mileage);
            expense.setDetail(mTxtExpenseDetail.getText().toString().trim());
            expense.setLocation(mTxtExpenseLocation.getText().toString().trim());

            if (mExpenseId != null) {
                // Setting the id is what makes updateExpense target the existing record.
                expense.setId(mExpenseId);
            }

            // Create the operation
            ExpenseController controller = new ExpenseController(this);
            try {
                if (mExpenseId == null) {
                    Uri result = controller.insertExpense(expense);
                    // The new id is read from the fourth segment of the returned Uri, the same
                    // layout parsed in onCreate.
                    id = Long.parseLong(result.getPathSegments().get(3));
                    Toast.makeText(this, getResources().getString(R.string.car_tab_exp_save_text), Toast.LENGTH_LONG).show();
                    Log.d("ExpenseControlEdit", "Added new expense for car_id " + expense.getCarId());
                } else {
                    controller.updateExpense(expense);
                    id = expense.getId();
                    Toast.makeText(this, getResources().getString(R.string.car_tab_exp_update_text), Toast.LENGTH_LONG).show();
                    Log.d("ExpenseControlEdit", "Expense with id " + mExpenseId + " was updated for car_id " + expense.getCarId());
                }
            } catch (Exception e) {
                Log.e("ExpenseControlEdit", e.getMessage());
                Toast.makeText(this, "Error: Could not save the expense", Toast.LENGTH_LONG).show();
            }
        }

        return id;
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Only the held fields and the label change; nothing is stored until saveExpense runs.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateChangeDate();
        }
    };

    // updates the date in the TextView
    private void updateChangeDate() {
        // Formats with the device's short date format, built from the same year-minus-1900 Date
        // used when saving.
        Date date = new Date(mYear - 1900, mMonth, mDay);
        String dateStr = DateFormat.getDateFormat(this).format(date);
        mLblExpenseDateValue.setText(dateStr);
    }

    private boolean validate() {
        // Checks only that cost and mileage are non-empty, cost first, so just one message appears
        // per attempt; number format is checked later in saveExpense.
        boolean ret = false;

        TextView lblMileage = (TextView) findViewById(R.id.lblMileage);

        final Resources r = getResources();
        if (TextUtils.isEmpty(mTxtExpenseCost.getText())) {
            Toast.makeText(this, r.getString(R.string.blank_field_error_message, r.getString(R.string.car_tab_exp_cost)), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mTxtMileage.getText())) {
            // Uses the label's text, which initializeUOMLabels set to include the distance unit,
            // so the message names the field as the user sees it.
            Toast.makeText(this, r.getString(R.string.blank_field_error_message, lblMileage.getText()), Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }

        return ret;
    }

    private void initializeUOMLabels() {
        TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
        // Fills the unit from MeasurementUnits into the mileage label's resource string.
        lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
    }

}
