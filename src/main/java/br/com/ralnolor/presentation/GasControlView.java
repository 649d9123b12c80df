/*
 * Shows one refueling of a car at a time. The car id comes from saved state or from the launching
 * URI. fillData loads either the refueling in mRefuelingId or, when that is null, the car's last
 * one through RefuelingController, and writes its fields into the labels. Flings and the previous
 * and next menu items move mRefuelingId to a neighbouring id and reload; the pick and insert items
 * start another activity whose result can set a new id. mRefuelingId is the state that navigation,
 * editing, deletion and menu enabling all read, and onResume reloads it, so returning from an edit
 * refreshes the screen.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.provider.model.RefuelingModel;
import br.com.ralnolor.util.ImprovedCalendar;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatException;

/**
 * Displays the refuelings of a chosen car one at a time and lets the user add, edit and delete them.
 */
public class GasControlView extends FlingerActivity
{
	// Menu options IDs
	private static final int PICK_ID = 2;
	/**
	 * Each id is distinct, so onOptionsItemSelected can switch on them, but onPrepareOptionsMenu
	 * addresses the items by position rather than by these ids.
	 */
	private static final int INSERT_ID = 3;
	private static final int EDIT_ID = 4;
	private static final int DELETE_ID = 5;
	private static final int PREVIOUS_ID = 0;
	private static final int NEXT_ID = 1;

	/**
	 * Serves both the pick and the insert request, so onActivityResult treats either one the same
	 * way when it returns RESULT_OK with an _id extra.
	 */
	private static final int REQUEST_PICK_ID = 1;

	/**
	 * Restored from saved state or parsed from the intent URI; every controller call is scoped by
	 * it.
	 */
	private Long mCarId = null;
	/**
	 * Id of the refueling on screen. Null means none is shown, which makes fillData fall back to
	 * the car's last refueling and onPrepareOptionsMenu disable navigation, edit and delete.
	 */
	private Long mRefuelingId = null;

	private Refueling mRefueling = null;
	/**
	 * Date parts in java.util.Date's deprecated form: the year is offset from 1900, the month
	 * starts at 0, and the day is the day of month; updateRefuelDate rebuilds a Date from them.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	/**
	 * Set by calculateFuelQuantity as cost divided by price.
	 */
	private float mVolume = 0;

	// UI elements
	private ScrollView mScrollView = null;
	
	private TextView mLblFueltypeValue = null;
	private TextView mLblRefuelDateValue = null;
	private TextView mLblRefuelDateDiff = null;
	private TextView mLblRefuelCostValue = null;
	private TextView mLblFuelPriceValue = null;
	private TextView mLblMileageValue = null;
	private TextView mLblFuelVolumeValue = null;
	private TextView mLblIsFullTankValue = null;
	private TextView mLblGasStationValue = null;
	private TextView mLblNotesValue = null;
	private TextView mLblFuelAvgConsumptionValue = null;
	
	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Default pattern, replaced in onCreate by the pattern from MeasurementUnits before any value
	 * is formatted.
	 */
	private String mDecimalFormat = "%.2f";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The id is read from the _id extra, which GasControlListView puts there on a list click;
		// setting it before fillData makes that refueling the one shown.
		if (requestCode == REQUEST_PICK_ID && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				mRefuelingId = data.getExtras().getLong("_id");
				fillData();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_control_view);
		
		// The units must exist before initializeUOMLabels builds the unit labels and before
		// fillData formats any value.
		mMeasurementUnits = new MeasurementUnits(this);
		
		mDecimalFormat = mMeasurementUnits.getDecimalFormat();
		
		initializeUOMLabels();
		
		// Saved state wins over the intent, so the same car and refueling come back after the
		// activity is recreated; refueling_id is read only when it was saved, otherwise the field
		// stays null.
		if (savedInstanceState != null) mCarId = savedInstanceState.getLong("car_id");
		if (savedInstanceState != null && savedInstanceState.containsKey("refueling_id")) mRefuelingId = savedInstanceState.getLong("refueling_id");
		if (mCarId == null)
		{
			Uri intentUri = this.getIntent().getData();
			// Takes the second path segment as the car id, for example 7 for a path of the form
			// x/7/y; a non-numeric segment makes parseLong throw NumberFormatException.
			if (intentUri != null) mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
		}
		if (mCarId == null)
		{
			Log.e("GasControlView", "No car id was supplied. Can not start the gas control tab.");
			finish();
		}
		
		Log.d("GasControlView", "Starting to control the gas for a car with id "+ mCarId);

		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mLblFueltypeValue = (TextView) findViewById(R.id.lblFuelTypeValue);
		mLblMileageValue = (TextView) findViewById(R.id.lblMileageValue);
		mLblRefuelCostValue = (TextView) findViewById(R.id.lblRefuelCostValue);
		mLblFuelPriceValue = (TextView) findViewById(R.id.lblFuelPriceValue);
		mLblFuelVolumeValue = (TextView) findViewById(R.id.lblFuelVolumeValue);
		mLblRefuelDateValue = (TextView) findViewById(R.id.lblRefuelDateValue);
		mLblRefuelDateDiff = (TextView) findViewById(R.id.lblRefuelDateDiff);
		mLblIsFullTankValue = (TextView) findViewById(R.id.lblIsFullTankValue);
		mLblGasStationValue = (TextView) findViewById(R.id.lblGasStationValue);
		mLblNotesValue = (TextView) findViewById(R.id.lblNotesValue);
		mLblFuelAvgConsumptionValue = (TextView) findViewById(R.id.lblFuelAvgConsumptionValue);

		setFlingListener(mScrollView);
	}

	/* (non-Javadoc)
	 * @see br.com.ralnolor.presentation.FlingerActivity#onFlingLeft()
	 */
	@Override
	protected void onFlingLeft()
	{
		RefuelingController services = new RefuelingController(this);
		// A left fling goes to the next refueling and a right fling to the previous one; an id of
		// 0 or less makes setCurrentRefueling show a toast instead.
		long nextId = services.getNextRefuelingId(mCarId, mRefuelingId);
		setCurrentRefueling(nextId);
	}

	/* (non-Javadoc)
	 * @see br.com.ralnolor.presentation.FlingerActivity#onFlingRight()
	 */
	@Override
	protected void onFlingRight()
	{
		RefuelingController services = new RefuelingController(this);
		long prevId = services.getPreviousRefuelingId(mCarId, mRefuelingId);
		setCurrentRefueling(prevId);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading on every resume refreshes the view after the edit or insert activity returns,
		// and on first start shows the last refueling.
		fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("car_id", mCarId);
		// Written only when set, since putLong takes a primitive; onCreate checks containsKey for
		// the same reason.
		if (mRefuelingId != null) outState.putLong("refueling_id", mRefuelingId);
	}

	/**
	 * Sets up the options menu.
	 * 
	 * @param menu where the items are going to be placed
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, PREVIOUS_ID, 0, R.string.menu_previous).setIcon(R.drawable.ic_arrow_left);
		menu.add(0, NEXT_ID, 0, R.string.menu_next).setIcon(R.drawable.ic_arrow_right);
		menu.add(0, PICK_ID, 0, R.string.car_tab_gas_list_open_view).setIcon(R.drawable.ic_list_view);
		menu.add(0, INSERT_ID, 0, R.string.menu_new).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, EDIT_ID, 0, R.string.menu_edit).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete).setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	/**
	 * Reacts to menu item selections.
	 * 
	 * @param item the menu item that was selected
	 * @return false if no further action is needed, true otherwise
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		RefuelingController services = new RefuelingController(this);

		switch (item.getItemId())
		{
			case PREVIOUS_ID :
				long prevId = services.getPreviousRefuelingId(mCarId, mRefuelingId);
				setCurrentRefueling(prevId);
				handled = true;
				break;
			case NEXT_ID :
				long nextId = services.getNextRefuelingId(mCarId, mRefuelingId);
				setCurrentRefueling(nextId);
				handled = true;
				break;
			case PICK_ID :
				Intent i = new Intent(Intent.ACTION_PICK, RefuelingModel.getContentUri(mCarId));
				startActivityForResult(i, REQUEST_PICK_ID);
				handled = true;
				break;
			case INSERT_ID :
				 i = new Intent(Intent.ACTION_INSERT, RefuelingModel.getContentUri(mCarId));
				 startActivityForResult(i, REQUEST_PICK_ID);
				 handled = true;
				break;
			case EDIT_ID :
				// Appends the current id to the car's refuelings URI; onPrepareOptionsMenu
				// disables this item while mRefuelingId is null.
				i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(RefuelingModel.getContentUri(mCarId), mRefuelingId));
				startActivity(i);
				handled = true;
				break;
			case DELETE_ID :
				showConfirmDeleteDialog();
				handled = true;
				break;
			default  :
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (mRefuelingId == null)
		{
			// Positions follow the order in onCreateOptionsMenu: 0 previous, 1 next, 4 edit, 5
			// delete, while pick and insert at 2 and 3 stay enabled. Adding or reordering items
			// there shifts these positions.
			menu.getItem(5).setEnabled(false);
			menu.getItem(4).setEnabled(false);
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		else
		{
			menu.getItem(5).setEnabled(true);
			menu.getItem(4).setEnabled(true);
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
		}
		return true;
	}

	private void calculateFuelQuantity()
	{
		try
		{
			float cost = mRefueling.getCost();
			float price = mRefueling.getPrice();
			// For example, a cost of 100 at a price of 2.5 gives 40, shown as 40.00 with the
			// default pattern.
			mVolume = cost / price;
			
			// A Formatter appends to its output on every format call, so each value gets a fresh
			// one; reusing one would join the strings together.
			Formatter formatter = new Formatter();
			String localizedVolume = formatter.format(mDecimalFormat, mVolume).toString();
			
			mLblFuelVolumeValue.setText(localizedVolume);
		}
		catch (NumberFormatException nfe)
		{
			Log.e("GasControlView", nfe.getMessage());
			Toast.makeText(this, "Invalid number", Toast.LENGTH_SHORT).show();
		}
		catch (IllegalFormatException ife)
		{
			Log.e("GasControlView", ife.getMessage());
			Toast.makeText(this, "Invalid format", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fill the UI with data from the table.
	 */
	private void fillData()
	{	
		if (mCarId != null)
		{
			RefuelingController services = new RefuelingController(this);
			// With no id yet, the car's last refueling is loaded and its id adopted below, so
			// later navigation starts from it.
			if (mRefuelingId == null)
				mRefueling = services.getLastCarRefuel(mCarId);
			else
				mRefueling = services.getRefuelingById(mRefuelingId, mCarId);

			// When nothing is found the labels keep whatever they last showed.
			if (mRefueling != null)
			{
				mRefuelingId = mRefueling.getId();
				
				// The deprecated getters return the same offsets the Date constructor in
				// updateRefuelDate expects, so the round trip keeps the same calendar day.
				mYear = mRefueling.getDate().getYear();
				mMonth = mRefueling.getDate().getMonth();
				mDay = mRefueling.getDate().getDate();
				
				updateRefuelDate();
				
				Formatter formatter =  new Formatter();
				String localizedCost = formatter.format(mDecimalFormat, mRefueling.getCost()).toString();
				
				Formatter priceFormatter = new Formatter();
				String localizedPrice = priceFormatter.format(mDecimalFormat, mRefueling.getPrice()).toString();
				
				mLblRefuelCostValue.setText(localizedCost);
				mLblFuelPriceValue.setText(localizedPrice);
				
				calculateFuelQuantity();
				
				mLblMileageValue.setText(String.valueOf(mRefueling.getMileage()));
				mLblIsFullTankValue.setText((mRefueling.isFull()?R.string.yes:R.string.no));

				String fuelType[] = this.getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
				// The stored fuel type is used as an index into the string array, so it must lie
				// within the array's bounds.
				mLblFueltypeValue.setText(fuelType[mRefueling.getFuelType()]);

				if (!TextUtils.isEmpty(mRefueling.getGasStation())) mLblGasStationValue.setText(mRefueling.getGasStation());
				else mLblGasStationValue.setText(R.string.not_avaliable);

				if (!TextUtils.isEmpty(mRefueling.getNotes()))
					mLblNotesValue.setText(mRefueling.getNotes());
				else
					mLblNotesValue.setText(R.string.not_avaliable);
				
				// A null result shows the not-available text. Otherwise the value is converted
				// only for the European or UK imperial setting, with European checked first, and
				// is left as returned in any other case.
				Float mpg = services.getRefuelingCurrentMPG(mRefueling);
				
				//Convert the reference mpg to the European or UK imperial one if we were set to use them.
				if (mpg != null) 
				{
					
					if(mMeasurementUnits.useEuropeanMPG())
					{
						mpg = mMeasurementUnits.metricToEuropeanMpg(mpg);
					}
					else if(mMeasurementUnits.useUKImperialMPG())
					{
						mpg = mMeasurementUnits.getUKImperialMpg(mpg);
					}
					
					Formatter mpgFormatter = new Formatter();
					String localizedMPG = mpgFormatter.format(mDecimalFormat, mpg).toString();
					
					mLblFuelAvgConsumptionValue.setText(localizedMPG);
				}
				else
					mLblFuelAvgConsumptionValue.setText(R.string.not_avaliable);
			}
		}
	}

	private void deleteRefueling()
	{
		RefuelingController services = new RefuelingController(this);
		services.deleteRefuel(mRefuelingId, mCarId);
		// The neighbour is looked up from the id that was just deleted: the previous one is
		// preferred, and the next one is used only when the previous is 0 or less.
		long prevId = services.getPreviousRefuelingId(mCarId, mRefuelingId);
		if (prevId > 0)
		{
			mRefuelingId = prevId;
		}
		else
		{
			mRefuelingId = services.getNextRefuelingId(mCarId, mRefuelingId);
		}
		// No positive neighbour means the car has no refuelings left to show, so every label is
		// cleared.
		if (mRefuelingId > 0)
		{
			fillData();
		}
		else
		{
			resetData();
		}
		Toast.makeText(this, R.string.car_tab_gas_delete_text, Toast.LENGTH_LONG).show();
	}

	private void resetData()
	{
		// Clearing the id disables navigation, edit and delete in onPrepareOptionsMenu, and makes
		// the next fillData load the car's last refueling again.
		mRefuelingId = null;
		mLblRefuelDateValue.setText(R.string.not_avaliable);
		mLblRefuelDateDiff.setText(R.string.not_avaliable);
		mLblRefuelCostValue.setText(R.string.not_avaliable);
		mLblFuelPriceValue.setText(R.string.not_avaliable);
		mLblFuelVolumeValue.setText(R.string.not_avaliable);
		mLblMileageValue.setText(R.string.not_avaliable);
		mLblIsFullTankValue.setText(R.string.not_avaliable);
		mLblFueltypeValue.setText(R.string.not_avaliable);
		mLblGasStationValue.setText(R.string.not_avaliable);
		mLblNotesValue.setText(R.string.not_avaliable);
		mLblFuelAvgConsumptionValue.setText(R.string.not_avaliable);
	}

	private void setCurrentRefueling(long newId)
	{
		// Ids of 0 or less are treated as no further refueling, and the current one stays on
		// screen.
		if (newId > 0)
		{
			mRefuelingId = newId;
			fillData();
		}
		else
		{
			Toast.makeText(this, R.string.car_tab_gas_no_more_refuelings, Toast.LENGTH_SHORT).show();
		}
	}

	private void updateRefuelDate()
	{
		// Built from the stored year, month and day, so it falls at local midnight of that day
		// whatever time the refueling carried.
		Date refuelingDate = new Date(mYear, mMonth, mDay);
		String refuelingDayString = DateFormat.getDateFormat(this).format(refuelingDate);
		mLblRefuelDateValue.setText(refuelingDayString);

		ImprovedCalendar today = new ImprovedCalendar(System.currentTimeMillis());
		ImprovedCalendar refuelDate = new ImprovedCalendar(refuelingDate.getTime());
		long dateDiff = refuelDate.diffDayPeriods(today);
		// A difference of 1 shows the yesterday text, larger ones the plural text with the count,
		// and 0 shows today. Negative differences clear the label.
		if (dateDiff > 0)
		{
			if (dateDiff == 1)
				mLblRefuelDateDiff.setText(getString(R.string.car_tab_view_date_diff_yesterday));
			else
				mLblRefuelDateDiff.setText(getString(R.string.car_tab_view_date_diff_plural, dateDiff));
		}
		else if (dateDiff == 0)
		{
			mLblRefuelDateDiff.setText(R.string.car_tab_view_date_diff_today);
		}
		else
		{
			mLblRefuelDateDiff.setText("");
		}
	}
	
	private void initializeUOMLabels()
	{
		TextView lblFuelVolume = (TextView) findViewById(R.id.lblFuelVolume);
		// Each label string takes the current unit as its format argument; the consumption unit is
		// upper-cased.
		lblFuelVolume.setText(getString(R.string.car_unit_fuel_volume, mMeasurementUnits.getVolumeUnity()));
				
		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
		lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
		
		TextView lblFuelAvgConsumption = (TextView) findViewById(R.id.lblFuelAvgConsumption);
		lblFuelAvgConsumption.setText(getString(R.string.car_tab_gas_consumption_abbreviation, mMeasurementUnits.getConsumptionUnity().toUpperCase()));
	}

	/**
	 * Show a dialog asking the user to confirm the deletion of the current refueling.
	 */
	private void showConfirmDeleteDialog()
	{
		new AlertDialog.Builder(GasControlView.this).setTitle(R.string.menu_delete).setMessage(R.string.user_confirm).setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Deletion runs only from the positive button; the negative button
								// has no listener and just closes the dialog.
								deleteRefueling();
							}
						}).setNegativeButton(R.string.no, null).show();
	}
}
