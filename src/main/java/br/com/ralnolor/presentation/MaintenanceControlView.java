package br.com.ralnolor.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.MaintenanceController;
import br.com.ralnolor.core.Maintenance;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.util.ImprovedCalendar;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Date;
import java.util.Formatter;

/**
 * Shows one maintenance record of a car at a time. Flings and menu entries step to neighbouring
 * records, and a confirmation dialog guards deletion.
 */
public class MaintenanceControlView extends FlingerActivity {
	
	/** The car id */
	private Long mCarId = null;

	/** The current maintenance Id to edit */
	private Long mMaintenanceId = null;
	private Maintenance mMaintenance = null;
	
	/** The currently displayed date */
	private int mYear=0, mMonth=0, mDay=0;

	/** The maintenance view scroll view */
	private ScrollView mScrollView = null;

	/** The last maintenance date value */
	private TextView mLblMaintenanceDateValue = null;

	/** The last maintenance last view update date diff */
	private TextView mLblDateDiff = null;

	/** The last maintenance type label */
	private TextView mLblServiceTypeValue = null;

	/** The last maintenance cost label */
	private TextView mLblMaintenanceCostValue = null;

	/** The last maintenance mileage label */
	private TextView mLblMileageValue = null;

	/** The last maintenance detail label */
	private TextView mLblMaintenanceDetailValue = null;
	
	/** The last maintenance location label*/
	private TextView mLblMaintenanceLocationValue = null;
	
	/** A class that handles metric and imperial units */
	private MeasurementUnits mMeasurementUnits = null;

	/** The format pattern to use when formating floating numbers */
	private String mDecimalFormat = "%.2f";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the insert request sent from the menu. The new record's id is
		// stored here, and onResume then displays it through fillData.
		if ((requestCode == 1)&&(resultCode == Activity.RESULT_OK)) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				mMaintenanceId = data.getExtras().getLong("_id");
			}
		}
	}

	/** Activity creation */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set-up the view
		setContentView(R.layout.maintenance_control_view);

		// Set-up the measurement unit helper
		mMeasurementUnits = new MeasurementUnits(this);
		// Must run after setContentView, because it looks up a label in the layout. It also needs
		// mMeasurementUnits to be created first.
		initializeUOMLabels();

		// Get the car ID
		if (savedInstanceState != null) {
			mCarId = savedInstanceState.getLong("car_id");
			if (savedInstanceState.containsKey("maintenance_id")) {
				mMaintenanceId = savedInstanceState.getLong("maintenance_id");
			}
		}
		if (mCarId == null) {
			Uri u = this.getIntent().getData();
			if (u != null) {
				// The car id is the path segment at index 1 of the intent's data Uri.
				mCarId = Long.parseLong(u.getPathSegments().get(1));
			}
		}
		if (mCarId == null) {
			Log.e("MaintenanceControlView","No car id was supplied. Can not start the maintenance control tab.");
			finish();
		}
		Log.d("MaintenanceControlView","Starting to control the maintenance for the car with id "+mCarId);

		// Setup the components
		mScrollView = (ScrollView)findViewById(R.id.scrollview);
		mLblMaintenanceDateValue = (TextView)findViewById(R.id.lblMaintenanceDateValue);
		mLblDateDiff = (TextView)findViewById(R.id.lblDateDiff);
		mLblServiceTypeValue = (TextView)findViewById(R.id.lblServiceTypeValue);
		mLblMaintenanceCostValue = (TextView)findViewById(R.id.lblMaintenanceCostValue);
		mLblMileageValue = (TextView)findViewById(R.id.lblMileageValue);
		mLblMaintenanceDetailValue = (TextView)findViewById(R.id.lblMaintenanceDetailValue);
		mLblMaintenanceLocationValue = (TextView)findViewById(R.id.lblMaintenanceLocationValue);
		setFlingListener(mScrollView);
	}

	/** Fling to the left shows the next maintenance */
	@Override
	protected void onFlingLeft() {
		MaintenanceController services = new MaintenanceController(this);
		long nextId = services.getNextMaintenanceId(mCarId, mMaintenanceId);
		setCurrentMaintenance(nextId);
	}

	/** Fling to the right shows the previous maintenance */
	@Override
	protected void onFlingRight() {
		MaintenanceController services = new MaintenanceController(this);
		long prevId = services.getPreviousMaintenanceId(mCarId, mMaintenanceId);
		setCurrentMaintenance(prevId);
	}

	/** Resuming execution */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in the insert or edit screens show up once they
		// close.
		fillData();
	}
	
	/** Saving activity state */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mCarId is unboxed here, so it must not be null at this point.
		outState.putLong("car_id", mCarId);
		if (mMaintenanceId != null) {
			outState.putLong("maintenance_id", mMaintenanceId);
		}
	}

	/** Creates the menu for the current screen 
	 *  Menu entries
	 *    0: previous maintenance
	 *    1: next maintenance
	 *    2: record new maintenance
	 *    3: edit maintenance
	 *    4: delete maintenance
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.menu_previous).setShortcut('4', 'q').setIcon(R.drawable.ic_arrow_left);
		menu.add(0, 1, 0, R.string.menu_next).setShortcut('5', 'w').setIcon(R.drawable.ic_arrow_right);
		menu.add(0, 2, 0, R.string.menu_new).setShortcut('1', 'a').setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 3, 0, R.string.menu_edit).setShortcut('2', 's').setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 4, 0, R.string.menu_delete).setShortcut('3', 'd').setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	/** Handle the click on a menu item */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		MaintenanceController services = new MaintenanceController(this);
		switch (item.getItemId()) {
		case 0: {
			long prevId = services.getPreviousMaintenanceId(mCarId, mMaintenanceId);
			setCurrentMaintenance(prevId);
			handled = true;
			break;
		}
		case 1: {
			long nextId = services.getNextMaintenanceId(mCarId, mMaintenanceId);
			setCurrentMaintenance(nextId);
			handled = true;
			break;
		}
		case 2: {
			Intent i = new Intent(Intent.ACTION_INSERT, MaintenanceModel.getContentUri(mCarId));
			startActivityForResult(i,1);
			handled = true;
			break;
		}
		case 3: {
			Intent i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(MaintenanceModel.getContentUri(mCarId), mMaintenanceId));
			startActivity(i);
			handled = true;
			break;
		}
		case 4: {
			showConfirmDeleteDialog();
			handled = true;
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/** Enabling and disabling menu items depending on the object */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// getItem takes a position, which matches the order the items were added in
		// onCreateOptionsMenu. Navigation, edit and delete are disabled while no record is shown.
		if (mMaintenanceId == null) {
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

	/** Deleting one maintenance entry */
	private void deleteMaintenance() {
		MaintenanceController services = new MaintenanceController(this);
		// Neighbours are looked up before deleting, because they are found relative to the id
		// being removed. The previous record is preferred, and the next one is the fallback. A
		// non-positive id means there is none, and then the screen is reset.
		long currId = services.getPreviousMaintenanceId(mCarId, mMaintenanceId);
		if (currId <= 0) {
			currId = services.getNextMaintenanceId(mCarId, mMaintenanceId);
		}
		services.deleteMaintenance(mMaintenanceId, mCarId);
		mMaintenanceId = currId;
		if (mMaintenanceId > 0) {
			fillData();
		} else {
			resetData();
		}
		Toast.makeText(this, R.string.car_tab_mtn_delete_text, Toast.LENGTH_LONG).show();
	}

	/** Mapping the data to the elements */
	private void fillData() {
		if (mCarId != null) {
			MaintenanceController services = new MaintenanceController(this);
			if (mMaintenanceId == null) {
				mMaintenance = services.getLastCarMaintenance(mCarId);
			} else {
				mMaintenance = services.getMaintenanceById(mMaintenanceId, mCarId);
			}
			if (mMaintenance != null) {
				// Keeps the id of the loaded record. When no id was set, the last maintenance of
				// the car is loaded, and the later navigation and menu state depend on this id.
				mMaintenanceId = mMaintenance.getId();
				// The raw getter values are kept on purpose. updateMaintenanceDate rebuilds the
				// Date from them with the matching deprecated constructor.
				mYear = mMaintenance.getDate().getYear();
				mMonth = mMaintenance.getDate().getMonth();
				mDay = mMaintenance.getDate().getDate();
				updateMaintenanceDate();
				Formatter f = new Formatter();
				// Uses the default locale, so a cost of 12.5 shows as "12.50" or "12,50" depending
				// on the locale.
				String localizedCost = f.format(mDecimalFormat, mMaintenance.getCost()).toString();
				mLblMaintenanceCostValue.setText(localizedCost);
				// The type id is used directly as an index into the type name array, so it must
				// lie within that array's bounds.
				mLblServiceTypeValue.setText((getResources().getStringArray(R.array.car_tab_mtn_type))[(int)mMaintenance.getTypeId()]);
				mLblMileageValue.setText(String.valueOf(mMaintenance.getMileage()));
				mLblMaintenanceDetailValue.setText(String.valueOf(mMaintenance.getMaintenanceDetail()));
				mLblMaintenanceLocationValue.setText(mMaintenance.getMaintenanceLocation());
			}
		}
	}

	/** Resseting all the data in the screen */
	private void resetData() {
		mMaintenanceId = null;
		mLblMaintenanceDateValue.setText(R.string.not_avaliable);
		mLblDateDiff.setText("");
		mLblServiceTypeValue.setText(R.string.not_avaliable);
		mLblMaintenanceCostValue.setText(R.string.not_avaliable);
		mLblMileageValue.setText(R.string.not_avaliable);
		mLblMaintenanceDetailValue.setText(R.string.not_avaliable);
		mLblMaintenanceLocationValue.setText(R.string.not_avaliable);
	}

	/** New current maintenance */
	private void setCurrentMaintenance(long id) {
		// A non-positive id means there is no record in that direction. In that case the current
		// record stays displayed.
		if (id > 0) {
			mMaintenanceId = id;
			fillData();
		} else {
			Toast.makeText(this, R.string.car_tab_mtn_no_more_maintenances, Toast.LENGTH_SHORT).show();
		}
	}

	/** Mapping the date in the database to the displayed date */
	private void updateMaintenanceDate() {
		// The deprecated Date constructor takes a year offset from 1900 and a 0-based month. These
		// are the same offsets the getters in fillData return, so the round trip is consistent.
		// For example, 15 March 2010 is stored as 110, 2, 15.
		Date d = new Date(mYear, mMonth, mDay);
		String formatedDate = android.text.format.DateFormat.getDateFormat(this).format(d);
		mLblMaintenanceDateValue.setText(formatedDate);
		// Obtaining the time difference between today and the date
		ImprovedCalendar ical = new ImprovedCalendar(System.currentTimeMillis());
		ImprovedCalendar dateCal = new ImprovedCalendar(d.getTime());
		long dateDiff = dateCal.diffDayPeriods(ical);
		// A difference of 1 shows "yesterday", 0 shows "today", and larger values show a count.
		// Negative values clear the label.
		if (dateDiff > 0) {
			if (dateDiff == 1) {
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_yesterday));
			} else {
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_plural, dateDiff));
			}
		} else if (dateDiff == 0) {
			mLblDateDiff.setText(R.string.car_tab_view_date_diff_today);					
		} else {
			mLblDateDiff.setText("");
		}
	}
	
	/** Creating the labels for the different units */
	private void initializeUOMLabels() {
		TextView lblMileage = (TextView)findViewById(R.id.lblMileage);
		lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
	}

	/** Shows a confirmation dialog before deleting the current maintenance */
	private void showConfirmDeleteDialog() {
        new AlertDialog.Builder(this)
        .setTitle(R.string.menu_delete)
        .setMessage(R.string.user_confirm)
        .setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// Deletion only happens after the user confirms. Choosing "no" simply
                    	// dismisses the dialog.
                    	deleteMaintenance();
                    }
                })
        .setNegativeButton(R.string.no, null)
        .show();
	}	

}
