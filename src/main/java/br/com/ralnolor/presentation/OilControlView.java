/*
 * Shows one oil change of a car at a time, loaded through OilChangeController, and lets the user
 * step to older or newer changes, add a new one, edit or delete the one on screen. The car id
 * comes from saved state or, failing that, from the second path segment of the launching intent's
 * data URI. mChangeId holds the change on screen: while it is null, fillData loads the car's last
 * change and then stores that change's id. onResume and a successful return from the insert screen
 * refresh the labels. Flings and the menu move between changes through setCurrentOilChange, and a
 * delete is confirmed in a dialog first.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.OilChangeController;
import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.provider.model.OilChangeModel;
import br.com.ralnolor.util.ImprovedCalendar;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Date;
import java.util.Formatter;

public class OilControlView extends FlingerActivity {
	/**
	 * Stays null until it is read from saved state or the intent URI; every controller call below
	 * passes it as the owning car.
	 */
	private Long   mCarId        = null;
	/**
	 * Null means no change has been picked yet, or the last one was deleted; onPrepareOptionsMenu
	 * disables navigation, edit and delete while it is null.
	 */
	private Long   mChangeId     = null;
	private OilChange mOilChange = null;

	/**
	 * Filled from the deprecated java.util.Date getters, so the year counts from 1900 and the
	 * month starts at 0; updateChangeDate feeds them back into the matching Date constructor.
	 */
	private int mYear  = 0;
	private int mMonth = 0;
	private int mDay   = 0;
	
	private ScrollView mScrollView = null;
	private TextView mLblChangeDateValue     = null;
	private TextView mLblDateDiff            = null;
	private TextView mLblChangeCostValue     = null;
	private TextView mLblOilVolumeValue      = null;
	private TextView mLblMileageValue        = null;
	private TextView mLblNextChangeMileageValue = null;
	private TextView mLblChangeLocationValue = null;
	
	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Cost is shown with two decimals, e.g. 45.5 becomes "45.50".
	 */
	private String mDecimalFormat = "%.2f";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used when the insert screen is started from menu item 2, so a
		// saved new change becomes the change on screen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				//Set the change id to be the last
				mChangeId = data.getExtras().getLong(BaseColumns._ID); 
				fillData();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.oil_control_view);
		
		//Units of measurement
		mMeasurementUnits = new MeasurementUnits(this);
		initializeUOMLabels();
		
        // Restores the keys written by onSaveInstanceState; "change_id" is only present when a
        // change was on screen.
        if (savedInstanceState != null) {
        	mCarId = savedInstanceState.getLong("car_id");
        	if (savedInstanceState.containsKey("change_id")) {
        		mChangeId = savedInstanceState.getLong("change_id");
        	}
        }
        
        if (mCarId == null) {
            //Try from the URI
	        Uri intentUri = getIntent().getData();
	        if (intentUri != null) {
	        	// Path segment index 1 holds the car id; Long.parseLong throws
	        	// NumberFormatException if that segment is not a number.
	        	mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
	        }
        }
        
        if (mCarId == null) {
        	Log.e("OilControlView", "No car id was supplied. Can not start the oil control tab.");
        	finish();
        }
        
        Log.d("OilControlView", "Starting to control the oil for the car with id " + mCarId);
        
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mLblChangeDateValue      = (TextView) findViewById(R.id.lblChangeDateValue);
        mLblDateDiff             = (TextView) findViewById(R.id.lblDateDiff);
        mLblChangeCostValue      = (TextView) findViewById(R.id.lblChangeCostValue);
        mLblOilVolumeValue       = (TextView) findViewById(R.id.lblOilVolumeValue);
        mLblMileageValue         = (TextView) findViewById(R.id.lblMileageValue);
        mLblNextChangeMileageValue = (TextView) findViewById(R.id.lblNextChangeMileageValue);
        mLblChangeLocationValue  = (TextView) findViewById(R.id.lblChangeLocationValue);
        
        // Horizontal flings over the scroll view arrive in onFlingLeft and onFlingRight.
        setFlingListener(mScrollView);
	}
	
	@Override
	protected void onFlingLeft() {
		// A left fling moves to the next change and a right fling to the previous one;
		// setCurrentOilChange keeps the current change and shows a toast when the controller
		// returns an id of 0 or less.
		OilChangeController services = new OilChangeController(this);
		long nextId = services.getNextOilChangeId(mCarId, mChangeId);
		setCurrentOilChange(nextId);
	}
	
	@Override
	protected void onFlingRight() {
		OilChangeController services = new OilChangeController(this);
		long prevId = services.getPreviousOilChangeId(mCarId, mChangeId);
		setCurrentOilChange(prevId);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the edit screen, which is started without a result, so edits
        // show up here.
        fillData();
    }
    
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
    	// The change id is only saved when one is set, so a restored activity with no change keeps
    	// mChangeId null and falls back to the last change.
    	outState.putLong("car_id", mCarId);
    	if (mChangeId != null) {
    		outState.putLong("change_id", mChangeId);
    	}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ids 0 to 4 are added in this order. onOptionsItemSelected switches on the ids, and
        // onPrepareOptionsMenu addresses the same items by position, so both depend on this order.
        menu.add(0, 0, 0, R.string.menu_previous)
            .setShortcut('4', 'q')
            .setIcon(R.drawable.ic_arrow_left);
        menu.add(0, 1, 0, R.string.menu_next)
            .setShortcut('5', 'w')
            .setIcon(R.drawable.ic_arrow_right);
        menu.add(0, 2, 0, R.string.menu_new)
        	.setShortcut('1', 'a')
            .setIcon(android.R.drawable.ic_menu_add);
        menu.add(0, 3, 0, R.string.menu_edit)
            .setShortcut('2', 's')
            .setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, 4, 0, R.string.menu_delete)
            .setShortcut('3', 'd')
            .setIcon(android.R.drawable.ic_menu_delete);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = true;
    	OilChangeController services = new OilChangeController(this);
    	
    	switch (item.getItemId()) {
			case 0:
				long prevId = services.getPreviousOilChangeId(mCarId, mChangeId);
	    		setCurrentOilChange(prevId);
				break;
			case 1:
				long nextId = services.getNextOilChangeId(mCarId, mChangeId);
				setCurrentOilChange(nextId);				
				break;
			case 2:
				// The insert result returns to onActivityResult with request code 1.
				Intent i = new Intent(Intent.ACTION_INSERT, OilChangeModel.getContentUri(mCarId));
				startActivityForResult(i, 1);
				break;
			case 3:
				// Appends the current change id to the car's URI. onPrepareOptionsMenu disables
				// this item while mChangeId is null.
				i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(OilChangeModel.getContentUri(mCarId), mChangeId));
				startActivity(i);
				break;
			case 4:
			    showConfirmDeleteDialog();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
    	}
   
    	return ret;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no change loaded, only "new" stays enabled.
        if (mChangeId == null) {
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
    
    private void deleteOilChange() {
    	OilChangeController services = new OilChangeController(this);
    	// After the delete, the deleted id is used as the anchor to find a neighbour. The previous
    	// change is tried first. If its id is 0 or less, the next change is tried.
    	services.deleteOilChange(mChangeId, mCarId);
    	
    	//Try to load another change
    	long prevId = services.getPreviousOilChangeId(mCarId, mChangeId);
    	if (prevId > 0) {
    		mChangeId = prevId;
    	} else {
	    	mChangeId = services.getNextOilChangeId(mCarId, mChangeId);
    	} 
    	
    	// If neither neighbour exists, resetData blanks the labels and sets mChangeId back to
    	// null.
    	if (mChangeId > 0) {
    		fillData();
    	} else {
    		resetData();
    	}
    	
    	Toast.makeText(this, R.string.car_tab_oil_delete_text, Toast.LENGTH_LONG).show();
    }
    
	private void fillData() {
		if (mCarId != null) {
			OilChangeController services = new OilChangeController(this);
			
			// With no id, the car's last change is loaded and its id is stored below, so later
			// previous/next calls have an anchor.
			if (mChangeId == null) {
				//Get the last change
				mOilChange = services.getLastCarOilChange(mCarId);
			} else {
				//Get a specific change
				mOilChange = services.getOilChangeById(mChangeId, mCarId);
			}
       
			// When nothing is found, the labels keep whatever they showed before.
			if (mOilChange != null) {
				mChangeId = mOilChange.getId();
				
				mYear = mOilChange.getDate().getYear();
		        mMonth = mOilChange.getDate().getMonth();
		        mDay = mOilChange.getDate().getDate();	
		        updateChangeDate();
		        
		        // Formatter() uses the default locale, so the decimal separator follows the device
		        // settings. Volume uses one decimal, e.g. 4 becomes "4.0".
		        Formatter costFormatter = new Formatter();
		        String localizedCost = costFormatter.format(mDecimalFormat, mOilChange.getCost()).toString();
				mLblChangeCostValue.setText(localizedCost);
				
				Formatter volumeFormatter = new Formatter();
				String localizedVolume = volumeFormatter.format("%.1f", mOilChange.getVolume()).toString();
				mLblOilVolumeValue.setText(localizedVolume);
				
				mLblMileageValue.setText(String.valueOf(mOilChange.getMileage()));
				mLblNextChangeMileageValue.setText(String.valueOf(mOilChange.getNextChange()));
				mLblChangeLocationValue.setText(mOilChange.getChangeLocation());
			} 
		}
	}
	
	/**
	 * Clearing mChangeId makes onPrepareOptionsMenu disable navigation, edit and delete until a
	 * new change is added.
	 */
	private void resetData() {
		mChangeId = null;
    	mLblChangeDateValue.setText(R.string.not_avaliable);
    	mLblDateDiff.setText("");
    	mLblChangeCostValue.setText(R.string.not_avaliable);
    	mLblOilVolumeValue.setText(R.string.not_avaliable);
    	mLblMileageValue.setText(R.string.not_avaliable);
    	mLblNextChangeMileageValue.setText(R.string.not_avaliable);
    	mLblChangeLocationValue.setText(R.string.not_avaliable);
    }
	
    private void setCurrentOilChange(long newId) {
        // Ids of 0 or less mean there is no change in that direction, so the current one stays on
        // screen.
        if (newId > 0) {
        	mChangeId = newId;
			fillData();
        } else {
			Toast.makeText(this, R.string.car_tab_oil_no_more_changes, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void updateChangeDate() {
    	// Rebuilds the date at local midnight from the 1900-based year and 0-based month stored by
    	// fillData.
    	Date date = new Date(mYear, mMonth, mDay);
        String localizedDate =  DateFormat.getDateFormat(this).format(date);		
		mLblChangeDateValue.setText(localizedDate);
		
		//Try to execute a small calculation to let the user knows how long ago this oil change was
		ImprovedCalendar now = new ImprovedCalendar(System.currentTimeMillis());
		ImprovedCalendar changeDate = new ImprovedCalendar(date.getTime());
		// A positive difference counts days in the past: 1 shows "yesterday", larger values use
		// the plural text. A negative difference clears the label.
		long dateDiff = changeDate.diffDayPeriods(now);
			
		if (dateDiff > 0) {
			if (dateDiff == 1) {
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_yesterday));
			} else {
				// The day count fills the plural text, e.g. a change made 5 days ago passes 5.
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_plural, dateDiff));
			}
		} else if (dateDiff == 0) {
			mLblDateDiff.setText(R.string.car_tab_view_date_diff_today);
		} else {
			mLblDateDiff.setText("");
		}
    }
    
    private void initializeUOMLabels() {
    	TextView lblOilVolume = (TextView) findViewById(R.id.lblOilVolume);
    	// Called once from onCreate, after mMeasurementUnits is built, to put the configured units
    	// into the static captions.
    	lblOilVolume.setText(getString(R.string.car_unit_oil_volume, mMeasurementUnits.getOilVolumeUnity()));
    	
    	TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
    	lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
    }
    
    private void showConfirmDeleteDialog () {
    	// Only the positive button deletes; the negative button has no listener and just closes
    	// the dialog.
    	new AlertDialog.Builder(this)
    	.setTitle(R.string.menu_delete)
    	.setMessage(R.string.user_confirm)
    	.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int whichButton) {
    	    	deleteOilChange();
    	    }
    	})
    	.setNegativeButton(R.string.no, null)
    	.show();
    }
}
