/*
 * Lets the user create or edit one car, and the mode depends on whether a car id is known. The id
 * is taken first from saved state and then from the launching intent's URI; with no id the screen
 * creates a new car. An existing car is reloaded from CarController on every resume and written
 * back on every pause unless the discard menu item was chosen. A new car is stored only when the
 * save button passes validation. A new car's typed text survives rotation through the saved
 * bundle.
 */
package br.com.ralnolor.presentation;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Formatter;
import java.util.Locale;

/**
 * The screen used to edit or create a car's details.
 */
public class CarEdit extends BaseEditor {

	private EditText mCarTag = null;
	private EditText mCarBrand = null;
	private EditText mCarModel = null;
	private EditText mCarMileage = null;
	private EditText mCarTankVolume = null;
	private Button mBtnSaveCar = null;
	/**
	 * Id of the car being edited, or null for a new car. This one test selects insert or update,
	 * auto-save on pause, the revert menu item and what onSaveInstanceState stores.
	 */
	private Long mCarId = null;
	/**
	 * Set only by the discard menu item, so the onPause that follows finish() skips the automatic
	 * save.
	 */
	private boolean mDiscardChanges = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.car_edit);
		this.setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		// get controls
		mCarTag = (EditText) this.findViewById(R.id.carTag);
		mCarBrand = (EditText) this.findViewById(R.id.carBrand);
		mCarModel = (EditText) this.findViewById(R.id.carModel);
		mCarMileage = (EditText) this.findViewById(R.id.carMileage);
		mCarTankVolume = (EditText) this.findViewById(R.id.carTankVolume);
		mBtnSaveCar = (Button) this.findViewById(R.id.btnSaveCar);

		// Must run before validate, which reuses these label texts, unit included, in its
		// blank-field messages.
		initializeUOMLabels();

		// get car id
		if (savedInstanceState != null) {
			// An existing car needs only its id, since onPause saved its edits and populateFields
			// reloads them. A new car's typed text is restored from the other keys.
			if (savedInstanceState.containsKey("_id")) {
				mCarId = savedInstanceState.getLong("_id");
			} else {
				// load data before screen rotation
				String tag = savedInstanceState.getString("tag");
				String brand = savedInstanceState.getString("brand");
				String model = savedInstanceState.getString("model");
				String mileage = savedInstanceState.getString("mileage");
				String tankVolume = savedInstanceState.getString("tank_volume");

				// populate controls
				mCarTag.setText(tag);
				mCarBrand.setText(brand);
				mCarModel.setText(model);
				mCarMileage.setText(mileage);
				mCarTankVolume.setText(tankVolume);
			}
		}

		// get car id from intent's data
		if (mCarId == null) {
			// check if were are editing an existing car
			Uri intentUri = this.getIntent().getData();
			if (intentUri != null) {
				// For a URI whose path segments are, say, "cars" and "5", index 1 gives the id 5.
				// A URI with one segment or none leaves the screen in create mode.
				if (intentUri.getPathSegments().size() > 1) {
					mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
				}
			}
		}

		mBtnSaveCar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (saveCar()) {
					setResult(RESULT_OK);
                    finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// save an existing car unless the changes were discarded
		if (mCarId != null && !mDiscardChanges) {
			// Only existing cars are saved here. A blank or non-numeric field makes saveCar show
			// its toast and skip the update.
			saveCar();
		}
	}

	/**
	 * Runs after onCreate and after each return to the screen, so for an existing car the stored
	 * values replace the fields. A new car's fields are left as typed or restored.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// populate form
		populateFields();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save data to preserve on screen rotation
		if (mCarId != null) {
			outState.putLong("_id", mCarId);
		} else {
			outState.putString("tag", mCarTag.getText().toString());
			outState.putString("brand", mCarBrand.getText().toString());
			outState.putString("model", mCarModel.getText().toString());
			outState.putString("mileage", mCarMileage.getText().toString());
			outState.putString("tank_volume", mCarTankVolume.getText().toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Revert is offered only when there is a stored car to reload.
		if (mCarId != null) {
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.car_edit_menu_revert)
					.setIcon(android.R.drawable.ic_menu_revert);
		}
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.car_edit_menu_discard)
				.setIcon(android.R.drawable.ic_menu_delete);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// revert changes
		case 1:
			// Reloads the stored car and drops unsaved edits; for a new car populateFields does
			// nothing.
			populateFields();
			break;
		// discard changes
		case 2:
			mDiscardChanges = true;
			this.setResult(RESULT_CANCELED);
            finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Populate fields with car data
	 */
	private void populateFields() {
		if (mCarId != null) {
			CarController services = new CarController(this);
			Car car = services.getCarById(mCarId);

			mCarTag.setText(car.getTag());
			mCarBrand.setText(car.getBrand());
			mCarModel.setText(car.getModel());
			mCarMileage.setText(String.valueOf(car.getMileage()));

			// tank volume is formatted according to the English locale
			Formatter formatter = new Formatter(Locale.ENGLISH);
			// The English locale always uses a dot as decimal separator, which Float.parseFloat in
			// saveCar accepts; for example 45.5 becomes "45.50".
			String localizedVolume = formatter.format("%.2f", car.getTankVolume()).toString();
			mCarTankVolume.setText(String.valueOf(localizedVolume));
		}
	}

	/**
	 * Save car item
	 * 
	 * @return true if the car was valid and has been saved
	 */
	private boolean saveCar() {
		boolean result = false;

		// Blank fields are rejected before any parsing is tried.
		if (validate()) {
			CarController services = new CarController(this);

			Car car = new Car();
			car.setTag(mCarTag.getText().toString().trim());
			car.setBrand(mCarBrand.getText().toString().trim());
			car.setModel(mCarModel.getText().toString().trim());
			// validate checks only for empty text, so non-numeric input is caught here and the
			// car is left unsaved.
			try {
				car.setMileage(Integer.parseInt(mCarMileage.getText().toString().trim()));
				car.setTankVolume(Float.parseFloat(mCarTankVolume.getText().toString().trim()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
				return result;
			}

			// insert or update record
			if (mCarId == null) {
				services.insertCar(car);
				Toast.makeText(this, R.string.car_edit_save_text, Toast.LENGTH_SHORT).show();
			} else {
				// The id is copied onto the fresh Car so updateCar receives the id of the car
				// being edited.
				car.setId(mCarId);
				services.updateCar(car);
				Toast.makeText(this, R.string.car_edit_update_text, Toast.LENGTH_SHORT).show();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Checks that no field is blank, showing a message for the first blank one.
	 */
	private boolean validate() {
		boolean result = false;
		TextView carMileageLabel = (TextView) this.findViewById(R.id.carMileageLabel);
		TextView carTankVolumeLabel = (TextView) this.findViewById(R.id.carTankVolumeLabel);
		Resources r = this.getResources();
		// Fields are checked in screen order and only the first blank one is reported.
		// TextUtils.isEmpty treats text of only spaces as non-empty, so such mileage or volume
		// text reaches saveCar's parse and fails there.
		if (TextUtils.isEmpty(mCarTag.getText())) {
			CharSequence text = r.getString(R.string.blank_field_error_message, r.getString(R.string.car_edit_tag));
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCarBrand.getText())) {
			CharSequence text = r.getString(R.string.blank_field_error_message, r.getString(R.string.car_edit_brand));
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCarModel.getText())) {
			CharSequence text = r.getString(R.string.blank_field_error_message, r.getString(R.string.car_edit_model));
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCarMileage.getText())) {
			// The label text already carries the unit set by initializeUOMLabels, so the message
			// names the field as the user sees it.
			CharSequence text = r.getString(R.string.blank_field_error_message, carMileageLabel.getText());
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mCarTankVolume.getText())) {
			CharSequence text = r.getString(R.string.blank_field_error_message, carTankVolumeLabel.getText());
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Sets the mileage and tank volume labels with the configured units.
	 */
	private void initializeUOMLabels() {
		// initialize units of measurement
		MeasurementUnits mu = new MeasurementUnits(this);

		// Both label strings take the configured unit as a format argument, so the labels follow
		// the measurement preference in force when the screen is created.
		TextView carMileageLabel = (TextView) this.findViewById(R.id.carMileageLabel);
		carMileageLabel.setText(getString(R.string.car_edit_current_mileage, mu.getTraveledDistanceUnity()));

		TextView carTankVolumeLabel = (TextView) this.findViewById(R.id.carTankVolumeLabel);
		carTankVolumeLabel.setText(getString(R.string.car_edit_tank_volume, mu.geVolumeUnityCode()));
	}

}
