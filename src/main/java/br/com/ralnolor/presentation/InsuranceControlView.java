/*
 * Shows one insurance record of a car at a time and lets the user page through that car's
 * insurances, add a new one, edit the one shown or delete it. The car id comes from the saved
 * state or from the intent URI. mInsuranceId marks the record on screen, and fillData loads it
 * through InsuranceController, or loads the car's latest insurance when no id is set. Flings and
 * the previous/next menu items ask the controller for a neighbouring id, and an id of 0 or less
 * means there is no neighbour. A delete needs confirmation in a dialog, then moves to an adjacent
 * insurance or clears the labels.
 */
package br.com.ralnolor.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.InsuranceController;
import br.com.ralnolor.core.Insurance;
import br.com.ralnolor.provider.model.InsuranceModel;

import java.util.Date;
import java.util.Formatter;

public class InsuranceControlView extends FlingerActivity {

	/**
	 * Car whose insurances are shown; onCreate calls finish when neither the saved state nor the
	 * intent supplies it.
	 */
	private Long mCarId = null;
	/**
	 * Null means no particular insurance is chosen; fillData then loads the latest one and stores
	 * its id here, and resetData sets it back to null.
	 */
	private Long mInsuranceId = null;
	private Insurance mInsurance = null;
	/**
	 * Date parts are kept exactly as Date.getYear/getMonth/getDate return them (year minus 1900,
	 * zero-based month) and are passed back unchanged to the Date constructor, so the shown day is
	 * preserved; 7 March 2015 is held as 115, 2, 7.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mDueYear = 0;
	private int mDueMonth = 0;
	private int mDueDay = 0;

	private ScrollView mScrollView = null;
	private TextView mLblInsuranceDateValue = null;
	private TextView mLblCompanyNameValue = null;
	private TextView mLblInsuranceCostValue = null;
	private TextView mLblInsuranceIDValue = null;
	private TextView mLblInsuranceValidityDateValue = null;
	private TextView mLblInsuranceEmergencyNumberValue = null;
	private TextView mLblInsuranceDetailValue = null;
	/**
	 * Two decimal places, so a cost of 12.5 is shown as 12.50.
	 */
	private String mDecimalFormat = "%.2f";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 is the insert started by the "new" menu item; only a confirmed insert
		// switches the screen to the new record.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle extras = intent.getExtras();

			if (extras != null) {
				this.mInsuranceId = intent.getExtras().getLong("_id");
				fillData();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_control_view);

		// The car and insurance ids saved by onSaveInstanceState take precedence over the intent
		// URI, so after recreation the same insurance is shown again.
		if (savedInstanceState != null) {
			this.mCarId = savedInstanceState.getLong("car_id");
			if (savedInstanceState.containsKey("insurance_id")) {
				this.mInsuranceId = savedInstanceState.getLong("insurance_id");
			}
		}

		if (this.mCarId == null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				// The second path segment holds the car id, so segments [x, 7, ...] give car 7; a
				// non-numeric segment throws NumberFormatException.
				this.mCarId = Long.parseLong(uri.getPathSegments().get(1));
			}
		}

		if (this.mCarId == null) {
			Log.e("InsuranceControlView",
					"No car id was supplied. Can not start the insurance control tab.");
			finish();
		}

		Log.d("InsuranceControlView", "Starting to control the insurance for the car with id "
				+ this.mCarId);

		this.mScrollView = (ScrollView) findViewById(R.id.scrollview);
		this.mLblInsuranceDateValue = (TextView) findViewById(R.id.lblInsuranceDateValue);
		this.mLblCompanyNameValue = (TextView) findViewById(R.id.lblInsuranceCompanyNameValue);
		this.mLblInsuranceIDValue = (TextView) findViewById(R.id.lblInsuranceIDValue);
		this.mLblInsuranceCostValue = (TextView) findViewById(R.id.lblInsuranceCostValue);
		this.mLblInsuranceValidityDateValue = (TextView) findViewById(R.id.lblInsuranceValidityDateValue);
		this.mLblInsuranceEmergencyNumberValue = (TextView) findViewById(R.id.lblInsuranceEmergencyNumberValue);
		this.mLblInsuranceDetailValue = (TextView) findViewById(R.id.lblInsuranceDetailValue);

		setFlingListener(this.mScrollView);
	}

	@Override
	protected void onFlingLeft() {
		// Fling left moves to the next insurance, like menu item 1; setCurrentInsurance handles
		// the end of the list.
		InsuranceController services = new InsuranceController(this);
		long nextInsuranceId = services.getNextInsuranceId(this.mCarId, this.mInsuranceId);
		setCurrentInsurance(nextInsuranceId);
	}

	@Override
	protected void onFlingRight() {
		// Fling right moves to the previous insurance, like menu item 0.
		InsuranceController services = new InsuranceController(this);
		long previousInsuranceId = services.getPreviousInsuranceId(this.mCarId, this.mInsuranceId);
		setCurrentInsurance(previousInsuranceId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes from the edit screen, which is started without a
		// result, appear when the user comes back.
		fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The car id is always saved; the insurance id is saved only when one is shown, so
		// onCreate's containsKey check leaves it null and fillData picks the latest.
		outState.putLong("car_id", this.mCarId);
		if (this.mInsuranceId != null) {
			outState.putLong("insurance_id", this.mInsuranceId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 4 are added in this order, so each id equals its menu index;
		// onOptionsItemSelected switches on the ids and onPrepareOptionsMenu addresses items by
		// index.
		menu.add(0, 0, 0, R.string.menu_previous).setShortcut('4', 'q')
				.setIcon(R.drawable.ic_arrow_left);
		menu.add(0, 1, 0, R.string.menu_next).setShortcut('5', 'w')
				.setIcon(R.drawable.ic_arrow_right);
		menu.add(0, 2, 0, R.string.menu_new).setShortcut('1', 'a')
				.setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 3, 0, R.string.menu_edit).setShortcut('2', 's')
				.setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 4, 0, R.string.menu_delete).setShortcut('3', 'd')
				.setIcon(android.R.drawable.ic_menu_delete);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		InsuranceController services = new InsuranceController(this);

		switch (item.getItemId()) {
			case 0: { // previous
				long id = services.getPreviousInsuranceId(this.mCarId, this.mInsuranceId);
				setCurrentInsurance(id);
				break;
			}
			case 1: { // next
				long id = services.getNextInsuranceId(this.mCarId, this.mInsuranceId);
				setCurrentInsurance(id);
				break;
			}
			case 2: { // new
				Intent intent = new Intent(Intent.ACTION_INSERT, InsuranceModel
						.getContentUri(this.mCarId));
				startActivityForResult(intent, 1);
				break;
			}
			case 3: { // edit
				// The edit URI is the car's insurance URI with the current insurance id appended.
				Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(
						InsuranceModel.getContentUri(this.mCarId), this.mInsuranceId));
				startActivity(intent);
				break;
			}
			case 4: { // delete
				showConfirmDeleteDialog();
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With no insurance shown, delete (4), edit (3), previous (0) and next (1) are disabled;
		// only new (2) stays enabled.
		if (this.mInsuranceId == null) {
			menu.getItem(4).setEnabled(false);
			menu.getItem(3).setEnabled(false);
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		} else {
			menu.getItem(4).setEnabled(true);
			menu.getItem(3).setEnabled(true);
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
		}

		return true;
	}

	private void deleteInsurance() {
		InsuranceController services = new InsuranceController(this);
		// The record is deleted first, and its old id is then used as the reference point to find
		// a neighbour: the previous one is preferred, then the next.
		services.deleteInsurance(this.mInsuranceId, this.mCarId);
		long currentInsuranceId = services.getPreviousInsuranceId(this.mCarId, this.mInsuranceId);

		if (currentInsuranceId > 0) {
			this.mInsuranceId = currentInsuranceId;
		} else {
			this.mInsuranceId = services.getNextInsuranceId(this.mCarId, this.mInsuranceId);
		}

		// A positive id means another insurance remains and is shown; otherwise none is left, so
		// the labels are cleared and the id becomes null, which disables the record actions in the
		// menu.
		if (this.mInsuranceId > 0) {
			fillData();
		} else {
			resetData();
		}

		Toast.makeText(this, R.string.car_tab_ins_delete_text, Toast.LENGTH_LONG).show();
	}

	private void fillData() {
		if (this.mCarId != null) {
			InsuranceController services = new InsuranceController(this);
			// Without an id, the controller's last insurance for the car is taken, and its id
			// becomes the current one below.
			if (this.mInsuranceId == null) {
				this.mInsurance = services.getLastCarInsurance(this.mCarId);
			} else {
				this.mInsurance = services.getInsuranceById(this.mInsuranceId, this.mCarId);
			}

			// When no record is found, the labels keep whatever they showed before.
			if (this.mInsurance != null) {
				this.mInsuranceId = this.mInsurance.getId();
				this.mYear = this.mInsurance.getDate().getYear();
				this.mMonth = this.mInsurance.getDate().getMonth();
				this.mDay = this.mInsurance.getDate().getDate();
				this.mDueYear = this.mInsurance.getDueDate().getYear();
				this.mDueMonth = this.mInsurance.getDueDate().getMonth();
				this.mDueDay = this.mInsurance.getDueDate().getDate();
				updateInsuranceDate();
				updateInsuranceDueDate();

				Formatter fmt = new Formatter();
				String insuranceCost = fmt.format(this.mDecimalFormat, this.mInsurance.getCost())
						.toString();
				this.mLblInsuranceCostValue.setText(insuranceCost);
				this.mLblCompanyNameValue.setText(this.mInsurance.getCompanyName());
				this.mLblInsuranceDetailValue.setText(this.mInsurance.getDetails());
				this.mLblInsuranceEmergencyNumberValue.setText(this.mInsurance
						.getEmergencyNumber());
				this.mLblInsuranceIDValue.setText(this.mInsurance.getInsuranceId());
			}
		}
	}

	private void resetData() {
		// Clearing the id makes onPrepareOptionsMenu disable the record actions and makes the next
		// fillData load the latest insurance.
		this.mInsuranceId = null;
		this.mLblInsuranceDateValue.setText(R.string.not_avaliable);
		this.mLblInsuranceCostValue.setText(R.string.not_avaliable);
		this.mLblCompanyNameValue.setText(R.string.not_avaliable);
		this.mLblInsuranceDetailValue.setText(R.string.not_avaliable);
		this.mLblInsuranceEmergencyNumberValue.setText(R.string.not_avaliable);
		this.mLblInsuranceIDValue.setText(R.string.not_avaliable);
		this.mLblInsuranceValidityDateValue.setText(R.string.not_avaliable);
	}

	private void setCurrentInsurance(long insuranceId) {
		// The controller returns 0 or less when there is no neighbour; the current record then
		// stays on screen and a toast says there are no more.
		if (insuranceId > 0) {
			this.mInsuranceId = insuranceId;
			fillData();
		} else {
			Toast.makeText(this, R.string.car_tab_ins_no_more_insurances, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void updateInsuranceDate() {
		// The deprecated constructor expects the year minus 1900 and a zero-based month, which
		// matches the values stored in fillData.
		Date insuranceDate = new Date(this.mYear, this.mMonth, this.mDay);
		// DateFormat.getDateFormat follows the user's system date format.
		String dtStr = DateFormat.getDateFormat(this).format(insuranceDate);
		this.mLblInsuranceDateValue.setText(dtStr);
	}

	private void updateInsuranceDueDate() {
		Date dueDate = new Date(this.mDueYear, this.mDueMonth, this.mDueDay);
		String dtStr = DateFormat.getDateFormat(this).format(dueDate);
		this.mLblInsuranceValidityDateValue.setText(dtStr);
	}

	private void showConfirmDeleteDialog() {
		// The insurance is deleted only on the positive button; the negative button has no
		// listener and just closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.menu_delete).setMessage(
				R.string.user_confirm).setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteInsurance();
					}
				}).setNegativeButton(R.string.no, null).show();
	}
}
