/*
 * Activity screen that creates a new refueling record for a car or edits an existing one. The car
 * id and optional refueling id come from the saved state or from the intent URI, and the presence
 * of a refueling id switches the screen between insert and edit behaviour throughout. Focus
 * listeners keep cost, unit price and volume consistent by deriving the third value from the other
 * two. The save button and, for edits, every pause call saveRefueling, which validates the form
 * and inserts or updates through RefuelingController. Edits reload from storage on resume, while a
 * new entry keeps its typed values through the instance-state bundle.
 */
package br.com.ralnolor.presentation;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

public class GasControlEdit extends BaseEditor {

	private static final String LOGTAG = "GasControlEdit";

	private static final int DATE_DIALOG_ID = 0;

	private static final int MENU_DISCARD = 1;
	private static final int MENU_REVERT = 2;

	/**
	 * Both ids stay null until restoreSavedState or the intent URI fills them; a null refueling id
	 * means the screen inserts a new record.
	 */
	private Long mCarId = null;
	private Long mRefuelingId = null;

	/**
	 * Selected refuel date, with a zero-based month as used by Calendar and DatePicker; a year of
	 * zero means no date has been chosen or restored yet.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;

	// Edit Controls
	private TextView mLblActionName = null;
	private Spinner mSpnFueltype = null;
	private Button mBtnGasTabPickDate = null;
	private TextView mLblRefuelDateChoosen = null;
	private EditText mTxtFuelCost = null;
	private EditText mTxtFuelPrice = null;
	private EditText mTxtMileage = null;
	private TextView mTxtFuelVolume = null;
	private Button mBtnSaveRefuel = null;
	private CheckBox mChkIsFullTank = null;
	private AutoCompleteTextView autocompleteGasStation = null;
	private TextView mTxtNotes = null;

	/**
	 * Set to false once the record is saved by the button or discarded from the menu, so that
	 * onPause does not save again while the activity finishes.
	 */
	private boolean mSaveChangesOnPause = true;

	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Format pattern for derived and loaded amounts. It starts as two decimals and is replaced in
	 * onCreate by the pattern from MeasurementUnits.
	 */
	private String mDecimalFormat = "%.2f";

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date and refreshes the label; the value is persisted only when the
			// record is saved.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateRefuelDate();
		}
	};

	private View.OnFocusChangeListener mFuelCostFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs only when the cost field loses focus with text in it. A filled price takes
			// priority: cost 50 and price 5 give volume 10 (shown as "10.00" with the two-decimal
			// pattern). Only when price is empty is the price derived from the volume.
			if (!hasFocus && !TextUtils.isEmpty(mTxtFuelCost.getText())) {
				try {
				float fuelCost = Float.parseFloat(mTxtFuelCost.getText()
						.toString().trim());
				if (!TextUtils.isEmpty(mTxtFuelPrice.getText())) {
					float fuelPrice = Float.parseFloat(mTxtFuelPrice.getText()
							.toString().trim());
					float fuelVolume = fuelCost / fuelPrice;
					mTxtFuelVolume.setText(getParseableValue(fuelVolume));
				} else if (!TextUtils.isEmpty(mTxtFuelVolume.getText())) {
					float fuelVolume = Float.parseFloat(mTxtFuelVolume
							.getText().toString().trim());
					float fuelPrice = fuelCost / fuelVolume;
					mTxtFuelPrice.setText(getParseableValue(fuelPrice));
				}
				} catch (NumberFormatException nfe) {
					Log.e(LOGTAG, nfe.getMessage());
				}
			}
		}
	};

	private View.OnFocusChangeListener mFuelPriceFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Mirrors the cost listener. With cost present the volume becomes cost divided by
			// price; otherwise the cost is rebuilt as price times volume, for example 5 times 10
			// giving 50.
			if (!hasFocus && !TextUtils.isEmpty(mTxtFuelPrice.getText())) {
				try {
				float fuelPrice = Float.parseFloat(mTxtFuelPrice.getText()
						.toString().trim());
				if (!TextUtils.isEmpty(mTxtFuelCost.getText())) {
					float fuelCost = Float.parseFloat(mTxtFuelCost.getText()
							.toString().trim());
					float fuelVolume = fuelCost / fuelPrice;
					mTxtFuelVolume.setText(getParseableValue(fuelVolume));
				} else if (!TextUtils.isEmpty(mTxtFuelVolume.getText())) {
					float fuelVolume = Float.parseFloat(mTxtFuelVolume
							.getText().toString().trim());
					float fuelCost = fuelPrice * fuelVolume;
					mTxtFuelCost.setText(getParseableValue(fuelCost));
				}
				} catch (NumberFormatException nfe) {
					Log.e(LOGTAG, nfe.getMessage());
				}
			}
		}
	};

	private View.OnFocusChangeListener mFuelVolumeFocusListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Volume focus loss recomputes the price from a present cost, or the cost from a
			// present price, so the value just typed is never overwritten.
			if (!hasFocus && !TextUtils.isEmpty(mTxtFuelVolume.getText())) {
				try {
				float fuelVolume = Float.parseFloat(mTxtFuelVolume.getText()
						.toString().trim());
				if (!TextUtils.isEmpty(mTxtFuelCost.getText())) {
					float fuelCost = Float.parseFloat(mTxtFuelCost.getText()
							.toString().trim());
					float fuelPrice = fuelCost / fuelVolume;
					mTxtFuelPrice.setText(getParseableValue(fuelPrice));
				} else if (!TextUtils.isEmpty(mTxtFuelPrice.getText())) {
					float fuelPrice = Float.parseFloat(mTxtFuelPrice.getText()
							.toString().trim());
					float fuelCost = fuelVolume * fuelPrice;
					mTxtFuelCost.setText(getParseableValue(fuelCost));
				}
				} catch (NumberFormatException nfe) {
					Log.e(LOGTAG, nfe.getMessage());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_control_edit);

		// initializes the measurement units class
		mMeasurementUnits = new MeasurementUnits(this);
		// The format must be read before any amount is displayed, because fillData, the listeners
		// and getParseableValue all use mDecimalFormat.
		mDecimalFormat = mMeasurementUnits.getDecimalFormat();

		initializeUOMLabels();

		mLblActionName = (TextView) findViewById(R.id.lblActionName);
		mSpnFueltype = (Spinner) findViewById(R.id.spnFuelType);
		mBtnGasTabPickDate = (Button) findViewById(R.id.btnGasTabPickDate);
		mTxtMileage = (EditText) findViewById(R.id.txtMileage);
		mTxtFuelCost = (EditText) findViewById(R.id.txtFuelCost);
		mTxtFuelPrice = (EditText) findViewById(R.id.txtFuelPrice);
		mTxtFuelVolume = (TextView) findViewById(R.id.txtFuelVolume);
		mBtnSaveRefuel = (Button) findViewById(R.id.btnSaveRefuel);
		mLblRefuelDateChoosen = (TextView) findViewById(R.id.lblRefuelDateChoosen);
		mChkIsFullTank = (CheckBox) findViewById(R.id.chkIsFullTank);
		autocompleteGasStation = (AutoCompleteTextView) findViewById(R.id.autocompleteGasStation);
		mTxtNotes = (TextView) findViewById(R.id.txtNotes);

		// Restoring first means the URI below only fills ids that the bundle did not already
		// supply.
		if (savedInstanceState != null) {
			restoreSavedState(savedInstanceState);
		}

		Uri intentUri = getIntent().getData();

		// Path segment 1 holds the car id, and segment 3, when more than three segments exist,
		// holds the refueling id; a path whose segments are a, 7, b, 42 edits record 42 of car 7.
		if (intentUri != null) {
			if (mCarId == null)
				mCarId = Long.parseLong(intentUri.getPathSegments().get(1));

			if (mRefuelingId == null && intentUri.getPathSegments().size() > 3)
				mRefuelingId = Long.parseLong(intentUri.getPathSegments()
						.get(3));
		}

		if (mCarId == null) {
			Log.e(LOGTAG, "Insuficient arguments for a refueling edit/insert");
		} else {
			if (mRefuelingId == null) {
				Log.d(LOGTAG,
						"Starting a new refueling insertion for the car with id #"
								+ mCarId);
			} else {
				Log.d(LOGTAG, "Starting a refueling edit with id #"
						+ mRefuelingId + " for the car with id #" + mCarId);
			}
		}

		// Spinner
		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
				.createFromResource(this, R.array.car_tab_gas_fuel_type_array,
						android.R.layout.simple_spinner_item);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFueltype.setAdapter(arrayAdapter);

		// text view to type gas stations
		String[] stationList = getAllGasStations();
		ArrayAdapter<String> gasStationAdapter = new ArrayAdapter<String>(this,
				R.layout.gas_control_gstation_list_item, stationList);
		autocompleteGasStation.setAdapter(gasStationAdapter);

		// get the current date and set the labels
		final Calendar c = Calendar.getInstance();
		// Keeps a restored date and only falls back to today when nothing was restored.
		if (mYear == 0) {
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}

		// add a click listener to the button
		mBtnGasTabPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// display the current date
		updateRefuelDate();

		mTxtFuelCost.setOnFocusChangeListener(mFuelCostFocusListener);
		mTxtFuelPrice.setOnFocusChangeListener(mFuelPriceFocusListener);
		mTxtFuelVolume.setOnFocusChangeListener(mFuelVolumeFocusListener);

		mBtnSaveRefuel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// saveRefueling returns 0 on any validation, parsing or storage failure, so the
				// activity stays open; a positive id is returned to the caller under "_id".
				long id = saveRefueling();
				if (id > 0) {
					mSaveChangesOnPause = false;
					Intent data = new Intent();
					data.putExtra("_id", id);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		// if _id is not null, let's fill with the corresponding data
		if (mRefuelingId != null)
			fillData();
		else if (savedInstanceState == null) {
			// initialize fields
			initializeFields();
		}

		// pro features
		setProFeatures();

		// sets the focus on the mileage txt box
		mTxtMileage.requestFocus();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on the date currently held in mYear, mMonth and mDay.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// if there is an _id, save the refuel every time the activity pause
		if (mRefuelingId != null && mSaveChangesOnPause) {
			saveRefueling();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// if there is an _id, make sure the data remains there when resuming
		// the activity
		if (mRefuelingId != null)
			fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// For edits only the ids are kept, because the form is reloaded from storage. For new
		// insertions every field and the date are stored under the keys that restoreSavedState
		// reads back.
		outState.putLong("car_id", mCarId);

		if (mRefuelingId != null) {
			outState.putLong("_id", mRefuelingId);
		} else {
			outState.putInt("date_YEAR", mYear);
			outState.putInt("date_MONTH", mMonth);
			outState.putInt("date_DAY", mDay);
			outState.putString("cost", mTxtFuelCost.getText().toString());
			outState.putString("price_per_unit", mTxtFuelPrice.getText()
					.toString());
			outState.putString("volume", mTxtFuelVolume.getText()
					.toString());
			outState.putString("mileage", mTxtMileage.getText().toString());
			outState.putBoolean("is_full", mChkIsFullTank.isChecked());
			outState.putInt("fuel_type", mSpnFueltype.getSelectedItemPosition());
			outState.putString("gas_station", autocompleteGasStation.getText()
					.toString());
			outState.putString("notes", mTxtNotes.getText().toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// does not allow to revert modifications when it is a new refueling
		// insertion
		if (mRefuelingId != null)
			menu.add(0, MENU_REVERT, 0, R.string.menu_revert).setIcon(
					android.R.drawable.ic_menu_revert);

		menu.add(0, MENU_DISCARD, 0, R.string.menu_discard).setIcon(
				android.R.drawable.ic_menu_delete);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_DISCARD:
			// Clearing the flag prevents onPause from saving the edits being discarded.
			mSaveChangesOnPause = false;
			setResult(RESULT_CANCELED);
			finish();
			return true;
		case MENU_REVERT:
			fillData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses the English locale so the decimal separator is always a period, which Float.parseFloat
	 * in the listeners and in saveRefueling can read back. A format error shows a toast and
	 * returns null instead of a number string.
	 */
	private String getParseableValue(float value) {
		try {
			Formatter formatter = new Formatter(Locale.ENGLISH);
			return formatter.format(mDecimalFormat, value).toString();
		} catch (NumberFormatException nfe) {
			Log.e(LOGTAG, nfe.getMessage());
			Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
		} catch (IllegalFormatException ife) {
			Log.e(LOGTAG, ife.getMessage());
			Toast.makeText(this, "Invalid format", Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * Loads the record by refueling and car id and copies it into every control. Nothing changes
	 * when either id is null or no record is found.
	 */
	private void fillData() {
		if (mCarId != null && mRefuelingId != null) {
			RefuelingController services = new RefuelingController(this);
			Refueling refueling = services.getRefuelingById(mRefuelingId,
					mCarId);

			if (refueling != null) {
				mLblActionName.setText(R.string.car_tab_gas_edit_refueling);

				// Date.getYear counts from 1900, so 1900 is added to get the full year;
				// saveRefueling and updateRefuelDate subtract it again.
				mYear = refueling.getDate().getYear() + 1900;
				mMonth = refueling.getDate().getMonth();
				mDay = refueling.getDate().getDate();

				updateRefuelDate();

				// A new Formatter is needed for each value because format appends to the same
				// buffer and toString returns the whole buffer, so reusing one would join the
				// three amounts.
				Formatter formatter = new Formatter(Locale.ENGLISH);
				String costFormatted = formatter.format(mDecimalFormat,
						refueling.getCost()).toString();
				formatter = new Formatter(Locale.ENGLISH);
				String priceFormatted = formatter
						.format(mDecimalFormat, refueling.getPrice())
						.toString();
				formatter = new Formatter(Locale.ENGLISH);
				String volumeFormatted = formatter.format(mDecimalFormat,
						refueling.getVolume()).toString();

				mTxtFuelCost.setText(costFormatted);
				mTxtFuelPrice.setText(priceFormatted);
				mTxtFuelVolume.setText(volumeFormatted);

				mTxtMileage.setText(String.valueOf(refueling.getMileage()));
				mChkIsFullTank.setChecked(refueling.isFull());
				mTxtNotes.setText(refueling.getNotes());
				// The stored fuel type is a position in the spinner's fuel-type array, matching
				// getSelectedItemPosition in saveRefueling.
				mSpnFueltype.setSelection(refueling.getFuelType());
				autocompleteGasStation.setText(refueling.getGasStation());
			}
		}
	}

	/**
	 * Supplies the suggestions for the gas-station autocomplete, looked up for the current car.
	 */
	private String[] getAllGasStations() {
		RefuelingController services = new RefuelingController(this);
		return services.getAvailableGasStations(mCarId);
	}

	/**
	 * Defaults for a brand-new entry: the fuel type of the car's latest refuel, if any, and the
	 * full-tank preference "prefDefaultFullTank", which is false when unset.
	 */
	private void initializeFields() {
		RefuelingController services = new RefuelingController(this);
		Refueling prevRefueling = services.getLastCarRefuel(mCarId);

		if (prevRefueling != null) // if a previous refueling exists use the
									// value saved, if not use a default value
									// (first one on the list)
			mSpnFueltype.setSelection(prevRefueling.getFuelType());

		boolean isFullTank = PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean("prefDefaultFullTank", false);
		mChkIsFullTank.setChecked(isFullTank);
	}

	/**
	 * Called before the URI is read, so ids found here take precedence. An "_id" key marks an edit
	 * and restores only ids; otherwise the whole unsaved form is put back, including the date
	 * fields that later skip the today default.
	 */
	private void restoreSavedState(Bundle savedInstanceState) {
		mCarId = savedInstanceState.getLong("car_id");

		if (savedInstanceState.containsKey("_id")) {
			mRefuelingId = savedInstanceState.getLong("_id");
			Log.d(LOGTAG, "Restoring a refueling edit for the car with id "
					+ mCarId);
		} else {
			mYear = savedInstanceState.getInt("date_YEAR");
			mMonth = savedInstanceState.getInt("date_MONTH");
			mDay = savedInstanceState.getInt("date_DAY");
			mTxtFuelCost.setText(savedInstanceState.getString("cost"));
			mTxtFuelPrice.setText(savedInstanceState.getString("price_per_unit"));
			mTxtFuelVolume.setText(savedInstanceState.getString("volume"));
			mTxtMileage.setText(savedInstanceState.getString("mileage"));
			mChkIsFullTank.setChecked(savedInstanceState
					.getBoolean("is_full"));
			mSpnFueltype.setSelection(savedInstanceState
					.getInt("fuel_type"));
			autocompleteGasStation.setText(savedInstanceState
					.getString("gas_station"));
			mTxtNotes.setText(savedInstanceState
					.getString("notes"));
			Log.d(LOGTAG,
					"Restoring a refueling insertion for the car with id "
							+ mCarId);
		}
	}

	/**
	 * Builds a Refueling from the form and stores it: it inserts when no refueling id exists and
	 * updates otherwise. It returns the record id, or 0 when anything fails.
	 */
	private long saveRefueling() {
		long id = 0;
		if (validate()) {
			float cost = 0;
			float price = 0;
			int mileage = 0;

			try {
				cost = Float.parseFloat(mTxtFuelCost.getText().toString()
						.trim());
				price = Float.parseFloat(mTxtFuelPrice.getText().toString()
						.trim());
				mileage = Integer.parseInt(mTxtMileage.getText().toString()
						.trim());
			} catch (NumberFormatException nfe) {
				Log.e(LOGTAG, nfe.getMessage());
				Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT)
						.show();
				// Cost and price may hold decimals but mileage must be an integer; any bad value
				// aborts the save before storage is touched.
				return id;
			}

			Refueling refuel = new Refueling();
			refuel.setCarId(mCarId);
			refuel.setCost(cost);
			refuel.setPrice(price);
			// The record date is set to midnight of the selected day, with 1900 subtracted because
			// this Date constructor counts years from 1900.
			refuel.setDate(new Date(mYear - 1900, mMonth, mDay, 0, 0, 0));
			refuel.setFuelType(mSpnFueltype.getSelectedItemPosition());
			refuel.setFull(mChkIsFullTank.isChecked());
			refuel.setGasStation(autocompleteGasStation.getText().toString());
			refuel.setMileage(mileage);

			if (mRefuelingId != null)
				refuel.setId(mRefuelingId);

			RefuelingController services = new RefuelingController(this);

			try {
				if (mRefuelingId == null) { // insert new record
					Uri newUri = services.insertRefuel(refuel);
					// The id of the new record is taken from path segment 3 of the URI returned by
					// the insert.
					id = Long.parseLong(newUri.getPathSegments().get(3));

					Toast.makeText(
							this,
							getResources().getString(
									R.string.car_tab_gas_save_text),
							Toast.LENGTH_LONG).show();
					Log.d(LOGTAG, "Added new refueling for car_id "
							+ refuel.getCarId());
				} else { // update the record
					services.updateRefuel(refuel);
					id = refuel.getId();

					Toast.makeText(
							this,
							getResources().getString(
									R.string.car_tab_gas_update_text),
							Toast.LENGTH_LONG).show();
					Log.d(LOGTAG, "Refueling with id " + mRefuelingId
							+ " was updated for car_id " + refuel.getCarId());
				}
			} catch (Exception e) {
				Log.e(LOGTAG, e.getMessage());
				Toast.makeText(this, "Error: Could not save the refuel",
						Toast.LENGTH_LONG).show();
			}
		}
		return id;
	}

	private void updateRefuelDate() {
		// Formats the selected day with the device's date format for the label only.
		Date date = new Date(mYear - 1900, mMonth, mDay);
		String dateChoosen = DateFormat.getDateFormat(this)
				.format(date);
		mLblRefuelDateChoosen.setText(dateChoosen);
	}

	/**
	 * Checks cost, then unit price, then mileage, and shows a toast naming only the first blank
	 * field. Volume is not required, and content is not checked here; parsing happens in
	 * saveRefueling.
	 */
	private boolean validate() {
		boolean valid = false;

		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);

		Resources r = getResources();

		if (TextUtils.isEmpty(mTxtFuelCost.getText())) {
			Toast.makeText(
					this,
					r.getString(
							R.string.blank_field_error_message,
							r.getString(R.string.car_tab_gas_cost)),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTxtFuelPrice.getText())) {
			Toast.makeText(
					this,
					r.getString(
							R.string.blank_field_error_message,
							r.getString(R.string.car_tab_gas_unit_price)),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTxtMileage.getText())) {
			Toast.makeText(
					this,
					r.getString(R.string.blank_field_error_message,
							lblMileage.getText()), Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Fills the volume and mileage labels with the units from MeasurementUnits; it runs before the
	 * labels are read by validate.
	 */
	private void initializeUOMLabels() {
		TextView lblFuelVolume = (TextView) findViewById(R.id.lblFuelVolume);
		lblFuelVolume.setText(getString(R.string.car_unit_fuel_volume,
				mMeasurementUnits.getVolumeUnity()));
		
		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
		lblMileage.setText(getString(R.string.car_mileage,
				mMeasurementUnits.getTraveledDistanceUnity()));
	}
	
	/**
	 * Disables the notes field and replaces its text with a fixed message.
	 */
	private void setProFeatures() {
		mTxtNotes.setEnabled(false);
		mTxtNotes.setText(R.string.pro_feature_message);
	}
}
