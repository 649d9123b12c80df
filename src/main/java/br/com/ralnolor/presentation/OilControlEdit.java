/*
 * Screen that creates or edits one oil change record for a car. The car id and, when editing, the
 * change id come from the saved-instance bundle or from path segments 1 and 3 of the launching
 * intent's data URI, and restored ids take precedence. For an existing change, fillData reloads
 * the record through OilChangeController on create, on resume and on revert, and onPause writes
 * the fields back through saveOilChange unless the save button or discard has already finished the
 * screen. For a new change, nothing is stored until the save button succeeds, and unsaved field
 * texts travel through the saved-instance bundle instead. mYear, mMonth and mDay are shared by the
 * date picker, the date label and the Date built on save.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.OilChangeController;
import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Activity responsible for editing/inserting a oil change
 *
 */
public class OilControlEdit extends BaseEditor {

	private static final String TAG = "OilControlEdit";

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	private static final int DATE_PICK_DIALOG_ID = 0;

	private static final int DISCARD_ID = Menu.FIRST;

	/**
	 * Menu id for reverting; onCreateOptionsMenu adds this item only when editing an existing
	 * change.
	 */
	private static final int REVERT_ID = Menu.FIRST + 1;

	/**
	 * Owning car's id; fillData and saveOilChange both need it, and onSaveInstanceState always
	 * writes it.
	 */
	private Long mCarId = null;

	/**
	 * A non-null value means edit mode: it selects update over insert, enables saving in onPause
	 * and the revert item, and decides what the bundle stores.
	 */
	private Long mChangeId = null;

	private int mYear = 0;

	/**
	 * Zero-based month, as Calendar.MONTH and DatePicker report it.
	 */
	private int mMonth = 0;

	private int mDay = 0;

	private TextView mLblActionName = null;

	private Button mBtnOilPickDate = null;

	private TextView mLblChangeDateValue = null;

	private EditText mTxtChangeCost = null;

	private EditText mTxtMileage = null;

	private EditText mTxtNextChangeMileage = null;

	private EditText mTxtOilVolume = null;

	private EditText mTxtChangeLocation = null;

	private Button mBtnSaveOilChange = null;

	private ImageButton mBtnOilVolumeUp = null;

	private ImageButton mBtnOilVolumeDown = null;

	/**
	 * Cleared before finish() by both the save button and discard, so the onPause that follows
	 * neither saves twice nor keeps discarded edits.
	 */
	private boolean mSaveChangesOnPause = true;

	private MeasurementUnits mMeasurementUnits = null;

	/**
	 * Two-decimal cost format, so a cost of 45.5 is shown as "45.50".
	 */
	private String mDecimalFormat = "%.2f";

	/** Listener executed when the user selects a date */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's month is zero-based like mMonth, so the values are copied unchanged
			// before the label is redrawn.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateChangeDate();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oil_control_edit);

		mMeasurementUnits = new MeasurementUnits(this);

		// Needs mMeasurementUnits from the line above, because the labels embed unit names.
		initializeUOMLabels();

		mLblActionName = (TextView) findViewById(R.id.lblActionName);

		mBtnOilPickDate = (Button) findViewById(R.id.btnOilPickDate);
		mLblChangeDateValue = (TextView) findViewById(R.id.lblChangeDateValue);
		mTxtChangeCost = (EditText) findViewById(R.id.txtChangeCost);
		mTxtMileage = (EditText) findViewById(R.id.txtMileage);
		mTxtNextChangeMileage = (EditText) findViewById(R.id.txtNextChangeMileage);
		mTxtOilVolume = (EditText) findViewById(R.id.txtOilVolume);
		mTxtChangeLocation = (EditText) findViewById(R.id.txtChangeLocation);
		mBtnSaveOilChange = (Button) findViewById(R.id.btnSaveOilChange);

		mBtnOilVolumeUp = (ImageButton) findViewById(R.id.btnOilVolumeUp);
		mBtnOilVolumeDown = (ImageButton) findViewById(R.id.btnOilVolumeDown);

		// Restoring runs before the URI is read, and the URI only fills ids that are still null,
		// so restored ids win.
		if (savedInstanceState != null) {
			// restaurando estado
			restoreSavedState(savedInstanceState);
		}

		// obtendo parametros
		Uri intentUri = getIntent().getData();

		if (intentUri != null) {
			// obtendo o carId se nao estiver setado
			if (mCarId == null) {
				// For a path with segments [a, 7, b, 12], the car id is 7.
				mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
			}

			// obtendo o changeId se estiver em um contexto de edicao
			if (mChangeId == null && intentUri.getPathSegments().size() > 3) {
				// A fourth segment exists only in edit mode, so for [a, 7, b, 12] the change id is
				// 12.
				mChangeId = Long.parseLong(intentUri.getPathSegments().get(3));
			}
		}

		if (mCarId == null) {
			// se nao ha carId, nao ha mais nada para fazer aqui, algum erro ocorreu
			Log.e(TAG, "Insuficient arguments for a oil change edit/insert");
		} else if (mChangeId == null) {
			// se nao ha changeId entao estamos inserindo uma troca de oleo
			Log.d(TAG, "Starting a new oil change insertion for the car with id #" + mCarId);
		} else {
			// se todos os parametros estiverem corretos, estamos editando uma troca de oleo
			Log.d(TAG, "Starting a oil change edit with id #" + mChangeId + " for the car with id #" + mCarId);
		}

		// obtendo a data atual
		if (savedInstanceState == null || !savedInstanceState.containsKey("date_YEAR")) {
			// Defaults to today when the bundle holds no insertion date; in edit mode fillData
			// later overwrites these with the stored date.
			final Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		mBtnOilPickDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onCreateDialog builds the picker from the current date fields.
				showDialog(DATE_PICK_DIALOG_ID);
			}
		});

		// atualiza a data de troca do oleo exibida
		updateChangeDate();

		mBtnOilVolumeUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field counts as 0 and unparsable text aborts with a log entry; the
				// result is written with one decimal in the English locale, so "2.5" becomes "3.5"
				// and an empty field becomes "1.0".
				float oilVolume = 0;

				// Se o campo do volume do oleo nao tiver vazio ele recebe o valor corrente. caso contrario,
				// ele recebe o valor inicial
				try {
				oilVolume += TextUtils.isEmpty(mTxtOilVolume.getText().toString()) ? 0 : Float
						.parseFloat(mTxtOilVolume.getText().toString());
				} catch (NumberFormatException nfe) {
					Log.e(TAG, nfe.getMessage());
					return;
				}
				oilVolume += 1;

				// formata o numero para a exibicao
				Formatter formatter = new Formatter(Locale.ENGLISH);
				String localizedVolume = formatter.format("%.1f", oilVolume).toString();

				mTxtOilVolume.setText(localizedVolume);
			}
		});

		mBtnOilVolumeDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				float oilVolume = 0;

				// Se o campo do volume do oleo nao tiver vazio ele recebe o valor corrente. caso contrario,
				// ele recebe o valor inicial
				try {
				oilVolume += TextUtils.isEmpty(mTxtOilVolume.getText().toString()) ? 0 : Float
						.parseFloat(mTxtOilVolume.getText().toString());
				} catch (NumberFormatException nfe) {
					Log.e(TAG, nfe.getMessage());
					return;
				}
				oilVolume -= 1;

				// Only positive results are written, so "1.5" becomes "0.5", while "1.0" would
				// reach 0 and the field keeps "1.0".
				if (oilVolume > 0) {
					// formata o numero para a exibicao
					Formatter formatter = new Formatter(Locale.ENGLISH);
					String localizedVolume = formatter.format("%.1f", oilVolume).toString();

					mTxtOilVolume.setText(localizedVolume);
				}
			}
		});

		mBtnSaveOilChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A result of 0 means validation, parsing or storing failed, and the screen stays
				// open so the user can correct the fields.
				long oilChangeId = saveOilChange();

				if (oilChangeId > 0) {
					mSaveChangesOnPause = false;
					Intent intent = new Intent();
					// The caller receives the new or updated record's id under "_id".
					intent.putExtra("_id", oilChangeId);

					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		// Edit mode loads the stored values into the fields; onResume does the same each time the
		// screen returns.
		if (mChangeId != null) {
			// se a troca que iremos editar ja existe, recupera seu conteudo
			fillData();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DATE_PICK_DIALOG_ID:
			// Android creates a managed dialog only once per id, so these fields set the initial
			// date only on the first showing.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only existing changes autosave; a failed save shows a toast but does not stop the pause.
		if (mChangeId != null && mSaveChangesOnPause) {
			saveOilChange();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading shows what is stored, including anything onPause has just saved.
		if (mChangeId != null) {
			// se a troca que iremos editar ja existe, recupera seu conteudo
			fillData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Edit mode keeps only the change id because fillData reloads the record; insert mode
		// keeps the date and the raw field text instead.
		outState.putLong("car_id", mCarId);

		if (mChangeId != null) {
			outState.putLong("_id", mChangeId);
		} else {
			outState.putInt("date_YEAR", mYear);
			outState.putInt("date_MONTH", mMonth);
			outState.putInt("date_DAY", mDay);
			outState.putString("cost", mTxtChangeCost.getText().toString());
			outState.putString("volume", mTxtOilVolume.getText().toString());
			outState.putString("mileage", mTxtMileage.getText().toString());
			outState.putString("next_change", mTxtNextChangeMileage.getText().toString());
			outState.putString("change_location", mTxtChangeLocation.getText().toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		if (mChangeId != null) {
			// Build the menus that are shown when editing.
			menu.add(0, REVERT_ID, 0, R.string.menu_revert).setIcon(android.R.drawable.ic_menu_revert);
		}

		// Discard is offered in both modes.
		menu.add(0, DISCARD_ID, 0, R.string.menu_discard).setIcon(android.R.drawable.ic_menu_delete);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean action = true;

		switch (item.getItemId()) {

		case DISCARD_ID:
			// Canceling the editing/insertion causes the changes to be discarded
			mSaveChangesOnPause = false;
			setResult(RESULT_CANCELED);
			finish();
			break;

		case REVERT_ID:
			// Get the original oil change information back
			fillData();
			break;
		default:
			action = super.onOptionsItemSelected(item);
			break;
		}
		return action;
	}

	/**
	 * Preenche a tela com informacoes da troca de oleo
	 */
	private void fillData() {

		// Both ids are required; if the record is not found, the fields keep their current values.
		if (mCarId != null && mChangeId != null) {
			OilChangeController ccontroller = new OilChangeController(this);

			OilChange oilChange = ccontroller.getOilChangeById(mChangeId, mCarId);

			if (oilChange != null) {
				mLblActionName.setText(R.string.car_tab_oil_edit_change);

				// java.util.Date counts years from 1900 and months from zero, so adding 1900 gives
				// the full year that saveOilChange subtracts again.
				mYear = oilChange.getDate().getYear() + 1900;
				mMonth = oilChange.getDate().getMonth();
				mDay = oilChange.getDate().getDate();

				updateChangeDate();

				// The English locale forces a dot decimal separator, which Float.parseFloat in
				// saveOilChange can read back; a new Formatter is used per value because a
				// Formatter appends to its previous output.
				Formatter formatter = new Formatter(Locale.ENGLISH);
				String localizedCost = formatter.format(mDecimalFormat, oilChange.getCost()).toString();
				mTxtChangeCost.setText(localizedCost);

				formatter = new Formatter(Locale.ENGLISH);
				String localizedVolume = formatter.format("%.1f", oilChange.getVolume()).toString();
				mTxtOilVolume.setText(localizedVolume);
				mTxtMileage.setText(String.valueOf(oilChange.getMileage()));

				mTxtNextChangeMileage.setText(String.valueOf(oilChange.getNextChange()));

				mTxtChangeLocation.setText(oilChange.getChangeLocation());
			}
		}
	}

	/**
	 * Restaura o estado da pagina apos a activity ser recriada
	 * 
	 * @param savedInstanceState
	 */
	private void restoreSavedState(Bundle savedInstanceState) {

		mCarId = savedInstanceState.getLong("car_id");

		// The presence of "_id" tells a saved edit apart from a saved insertion.
		if (savedInstanceState.containsKey("_id")) {
			mChangeId = savedInstanceState.getLong("_id");

			Log.d(TAG, "Restoring a oil change edit for the car with id " + mCarId);
		} else {
			// Because "date_YEAR" is present in this case, onCreate skips setting the date to
			// today.
			mYear = savedInstanceState.getInt("date_YEAR");
			mMonth = savedInstanceState.getInt("date_MONTH");
			mDay = savedInstanceState.getInt("date_DAY");
			mTxtChangeCost.setText(savedInstanceState.getString("cost"));
			mTxtMileage.setText(savedInstanceState.getString("mileage"));
			mTxtNextChangeMileage.setText(savedInstanceState.getString("next_change"));
			mTxtOilVolume.setText(savedInstanceState.getString("volume"));
			mTxtChangeLocation.setText(savedInstanceState.getString("change_location"));

			Log.d(TAG, "Restoring a oil change insertion for the car with id " + mCarId);
		}
	}

	/**
	 * Salva a troca de oleo na base de dados
	 * 
	 * @return o id da troca de oleo (0 se nao foi salva)
	 */
	private long saveOilChange() {
		// 0 is the "not saved" result that the save button checks.
		long changeId = 0L;

		// validate only rejects empty fields; number format is checked by the parsing below.
		if (validate()) {
			float cost = 0;
			float volume = 0;
			int mileage = 0;
			int nextChange = 0;

			try {
				// Any unparsable field, such as "12,5" with a comma separator, ends the save with
				// a toast and returns 0.
				cost = Float.parseFloat(mTxtChangeCost.getText().toString().trim());
				volume = Float.parseFloat(mTxtOilVolume.getText().toString().trim());
				mileage = Integer.parseInt(mTxtMileage.getText().toString().trim());
				nextChange = Integer.parseInt(mTxtNextChangeMileage.getText().toString().trim());
			} catch (NumberFormatException e) {
				Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "saveOilChange: Invalid number format in oil change" : e
						.getMessage());
				Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
				return changeId;
			}

			OilChange oilchange = new OilChange();
			oilchange.setCarId(mCarId);
			oilchange.setCost(cost);
			oilchange.setVolume(volume);
			// The Date constructor takes the year minus 1900 and a zero-based month, matching how
			// fillData reads them back.
			oilchange.setDate(new Date(mYear - 1900, mMonth, mDay));
			oilchange.setMileage(mileage);
			oilchange.setNextChange(nextChange);
			oilchange.setChangeLocation(mTxtChangeLocation.getText().toString().trim());

			if (mChangeId != null) {
				// The id is set only when editing, so the update targets the existing row.
				oilchange.setId(mChangeId);
			}

			OilChangeController ccontroller = new OilChangeController(this);

			try {
				if (mChangeId == null) {
					Uri changeUri = ccontroller.insertOilChange(oilchange, true);
					// The new id is read from path segment 3 of the returned URI, the same
					// position onCreate reads a change id from.
					changeId = Long.parseLong(changeUri.getPathSegments().get(3));

					Toast.makeText(this, getResources().getString(R.string.car_tab_oil_save_text), Toast.LENGTH_LONG)
							.show();

					Log.d(TAG, "Added new oil change for car_id " + oilchange.getCarId());
				} else {
					ccontroller.updateOilChange(oilchange);

					changeId = oilchange.getId();

					Toast.makeText(this, getResources().getString(R.string.car_tab_oil_update_text), Toast.LENGTH_LONG)
							.show();

					Log.d(TAG, "Oil change with id " + mChangeId + " was updated for car_id " + oilchange.getCarId());
				}
			} catch (Exception exception) {
				// A failure before changeId is assigned leaves 0, so the save button keeps the
				// screen open.
				Log.e(TAG, exception.toString());
				Toast.makeText(this, "Error: Could not save the oil change", Toast.LENGTH_LONG).show();
			}
		}

		return changeId;
	}

	/**
	 * Atualiza a data formatada com a data local
	 */
	private void updateChangeDate() {
		Date date = new Date(mYear - 1900, mMonth, mDay);
		// DateFormat.getDateFormat follows the device's date format setting, so the label is
		// localized while mYear, mMonth and mDay stay numeric.
		String localizedDate = DateFormat.getDateFormat(this).format(date);
		mLblChangeDateValue.setText(localizedDate);
	}

	/**
	 * Valida os componentes de tela
	 * 
	 * @return true if fields are valid, false otherwise
	 */
	private boolean validate() {
		// Fields are checked in order, and only the first empty one gets a toast; the location
		// field is optional.
		boolean isValid = false;

		// These labels already carry their unit from initializeUOMLabels, so the error message
		// names the field with its unit.
		TextView lblOilVolume = (TextView) findViewById(R.id.lblOilVolume);
		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);

		Resources res = this.getResources();

		if (TextUtils.isEmpty(mTxtChangeCost.getText())) {
			Toast.makeText(
					this,
					res.getString(R.string.blank_field_error_message,
							res.getString(R.string.car_tab_oil_cost)), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTxtOilVolume.getText())) {
			Toast.makeText(this,
					res.getString(R.string.blank_field_error_message, lblOilVolume.getText()), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTxtMileage.getText())) {
			Toast.makeText(this,
					res.getString(R.string.blank_field_error_message, lblMileage.getText()), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mTxtNextChangeMileage.getText())) {
			Toast.makeText(
					this,
					res.getString(R.string.blank_field_error_message,
							res.getString(R.string.car_tab_oil_next_change)), Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Inicializa os labels de acordo com a unidade de medida setada nas preferencias globais
	 */
	private void initializeUOMLabels() {
		TextView lblOilVolume = (TextView) findViewById(R.id.lblOilVolume);
		// The label's format string receives the unit name chosen by MeasurementUnits.
		lblOilVolume.setText(getString(R.string.car_unit_oil_volume, mMeasurementUnits.getOilVolumeUnity()));

		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
		lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
	}

}
