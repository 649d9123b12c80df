/*
 * Hosts a car's management screen as eight tabs whose contents are other activities chosen by
 * intent, all scoped to the car id passed in the launching intent. onCreate builds the tabs and
 * then shows one dialog for each active reminder. onWindowFocusChanged later selects the preferred
 * default tab when the window first gains focus, and onTabChanged keeps the selected tab inside
 * the horizontal scroll strip using a pixel viewport. A static flag is set when the activity is
 * about to be recreated for a configuration change, and it makes the new instance skip both the
 * reminder dialogs and the default-tab selection.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.provider.model.InsuranceModel;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.provider.model.OilChangeModel;
import br.com.ralnolor.provider.model.RefuelingModel;
import br.com.ralnolor.provider.model.ReminderModel;
import br.com.ralnolor.util.MeasurementUnits;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Handles tabs and activities used in the car management options.
 */
public class TabManager extends TabActivity implements TabHost.OnTabChangeListener  {
	/**
	 * Static so it survives into the recreated instance: onRetainNonConfigurationInstance sets it
	 * on the old instance, the new one reads it in onCreate and onWindowFocusChanged, and
	 * onWindowFocusChanged then clears it.
	 */
	private static boolean mIsChangingConfiguration = false;
	/**
	 * Visible span of the tab strip as {left, right} in pixels, where left is the scroll offset
	 * and right is that offset plus the display width.
	 */
	private int[] mTabViewPort = new int[2];
	private TabHost mTabHost = null;
	/**
	 * True until this instance's first onWindowFocusChanged call, so the default tab is applied at
	 * most once.
	 */
	private boolean mIsInitializing = true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.car_management);
		
		String actionName="";
		// 0 is the default when the extra is absent, so a missing id and a non-positive id both
		// close the activity before any tab is built.
		long carId = this.getIntent().getLongExtra(BaseColumns._ID, 0);		
		if(carId<=0){
			Log.e("CarManagement","No car id was passed. Aborting car management.");
			this.finish();
			return;
		}
		Log.d("CarManagement","Starting to manage a car with id "+carId);
		
		//Register a listener to capture tab changes
		mTabHost = this.getTabHost();
		mTabHost.setOnTabChangedListener(this);
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		//Setup each tab individually
		actionName = "android.intent.action.VIEW";
		// Tabs are added in this order, so gas is index 0 and charts is index 7, and the
		// prefDefaultTab preference is read as one of these indices. Each of the first six opens
		// one content type's rows for this car through a VIEW intent on its content URI.
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_gas, null), "gas", new Intent(actionName, RefuelingModel.getContentUri(carId)));		
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_oil, null), "oil", new Intent(actionName,OilChangeModel.getContentUri(carId)));
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_maintenance, null), "maintenance", new Intent(actionName, MaintenanceModel.getContentUri(carId)));
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_reminder, null), "reminder", new Intent(actionName, ReminderModel.getContentUri(carId)));
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_expense, null), "expense", new Intent(actionName, ExpenseModel.getContentUri(carId)));
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_insurance, null), "insurance", new Intent(actionName, InsuranceModel.getContentUri(carId)));
		// The summary and chart tabs receive the car id as an extra rather than inside a URI.
		actionName = "ralnolor.intent.action.CAR_SUMMARY";
		Intent iCarSummary = new Intent(actionName);
		iCarSummary.putExtra(BaseColumns._ID, carId);
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_summary, null), "summary", iCarSummary);
		actionName = "ralnolor.intent.action.CHART_GALLERY_VIEW";
		Intent iChartGallery = new Intent(actionName);
		iChartGallery.putExtra(BaseColumns._ID, carId);
		setupTab(this, TabWidget.inflate(this, R.layout.car_tab_charts, null), "chartGallery", iChartGallery);
		
		// Runs after the tabs exist, so the dialogs appear over the tab screen; it does nothing
		// while the activity is being recreated for a configuration change.
		showActiveReminders(carId);
	}
	
	/**
	 * Scrolls the tab strip so the selected tab is in view. Every tab is assumed to be as wide as
	 * the current one. Example: width 120 and index 3 give the span 360..480. With a 400 px
	 * display at scroll 0, the viewport is [0,400], so it scrolls to 80.
	 */
	public void onTabChanged(String tabId) {
		HorizontalScrollView scrollView = (HorizontalScrollView) this.findViewById(R.id.scrollview);
		updateTabViewPort(scrollView.getScrollX());
		
		TabHost tabHost = this.getTabHost();
		int tabIndex = tabHost.getCurrentTab();
		int tabWidthBegin = tabIndex * tabHost.getCurrentTabView().getWidth();
		int tabWidthEnd = (tabIndex + 1) * tabHost.getCurrentTabView().getWidth();
		if(tabWidthEnd > mTabViewPort[1]){
			scrollView.smoothScrollTo(tabWidthEnd - (mTabViewPort[1] - mTabViewPort[0]), scrollView.getScrollY());
		}else if (tabWidthBegin < mTabViewPort[0]){
			scrollView.smoothScrollTo(tabWidthBegin, scrollView.getScrollY());
		}		
		updateTabViewPort(scrollView.getScrollX());
	}
	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks the change for the next instance and resets the viewport to [0, display width].
		mIsChangingConfiguration = true;
		initializeTabViewPort();
		return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
	    super.onWindowFocusChanged(hasFocus);
	    Log.d("Ralnolor", String.format("Focus: %s, IsInitializing: %s, IsChangingConfiguration: %s", hasFocus, this.mIsInitializing, mIsChangingConfiguration));
		// Only the first focus gain of a fresh launch selects the default tab; a recreated
		// instance keeps its current tab.
		if(hasFocus && mIsInitializing && !mIsChangingConfiguration){
			initializeTabViewPort();
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String defaultTab = prefs.getString("prefDefaultTab", "0");
			// The preference stores the tab index as a string, and "0" selects the gas tab when it
			// is unset. If the index differs from the current tab, this also fires onTabChanged,
			// which scrolls the strip to that tab.
			this.getTabHost().setCurrentTab(Integer.parseInt(defaultTab));
		}
		// Cleared on any focus event, including a loss of focus, so later focus changes never
		// reselect the default tab.
		mIsInitializing = false;
		mIsChangingConfiguration = false;
	}
	
	private void initializeTabViewPort() {
		// The viewport size is the display width, not the scroll view's own width.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		mTabViewPort[0] = 0;
		mTabViewPort[1] = width;
	}
	
	private void updateTabViewPort(int scrollPos) {
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		mTabViewPort[0] = scrollPos;
		mTabViewPort[1] = width + scrollPos;
	}
	
	/**
	 * Adds a tab with the given indicator view and content to the TabHost.
	 */
	private void setupTab(final Context ctx, final View tabview, final String tag, final Intent content) {
	    // The tag becomes the tab id that onTabChanged receives, and the inflated tab layout
	    // serves as the indicator.
	    TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(content);
	    mTabHost.addTab(setContent);
	}
	
	private void showActiveReminders(long carId){
		// Skipped during recreation so the same reminders are not shown again after a
		// configuration change.
		if(!mIsChangingConfiguration){
			//Get the reminders here
			ReminderController remController = new ReminderController(this);
			// Shows one dialog per active reminder, each opening over the previous one; a null or
			// empty result shows nothing.
			Reminder[] r = remController.getActiveReminders(carId);
			if(r!=null && r.length>0){
				for (int i = 0; i < r.length; i++) {
					Reminder reminder = r[i];
					showReminderDialog(reminder);
				}
			}
		}
	}
	
	private void showReminderDialog(Reminder reminder){
	
		if(reminder!=null){
			MeasurementUnits mUnits = new MeasurementUnits(this);		
			//Set a custom view for the dialog
			LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View v = factory.inflate(R.layout.reminder_detail_dialog, null);
		
	    	TextView lblReminderType = (TextView) v.findViewById(R.id.lblReminderTypeValue);
	    	TextView lblReminderWhen = (TextView) v.findViewById(R.id.lblReminderWhenValue);
	    	TextView lblReminderDetail = (TextView) v.findViewById(R.id.lblReminderDetailValue);
	    	TextView lblReminderAlertHint = (TextView) v.findViewById(R.id.lblReminderAlertHint);
	    	
	    	// The reminder type's numeric value is used as an index into the car_tab_rem_type
	    	// string array.
	    	lblReminderType.setText(this.getResources().getStringArray(R.array.car_tab_rem_type)[reminder.getType().getValue()]);
	    	
	    	String when = "";
	    	// Example: mileage 5000 with unit code km gives "5000 km", and if a date is also set,
	    	// the conjunction string and the short localized date follow. A mileage of 0 or less
	    	// is left out.
	    	if(reminder.getMileage()>0){
	    		when+=String.format("%s %s", reminder.getMileage(), mUnits.getDistanceUnityCode());
	    	}
	    	
	    	if(reminder.getDate()!=null){
	    		if(reminder.getMileage()>0){
	    			when+=" "+this.getString(R.string.exclusive_field_conjunction)+" ";
	    		}
		        DateFormat sf = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
		        when+=sf.format(reminder.getDate());
	    	}
	    	
	    	lblReminderWhen.setText(when);
	    	
	    	// The [auto_oil] marker in the stored details is replaced by the localized automatic
	    	// oil reminder text; any other details are shown as stored.
	    	if(!TextUtils.isEmpty(reminder.getDetails()) && reminder.getDetails().contains("[auto_oil]")){
	    		String details = reminder.getDetails().replace("[auto_oil]", this.getString(R.string.car_tab_rem_auto_oil_reminder));
	    		lblReminderDetail.setText(details);
	    	}else{
	    		lblReminderDetail.setText(reminder.getDetails());
	    	}
	    	
	    	lblReminderAlertHint.setText(this.getString(R.string.car_tab_rem_alert_active_hint));
	    	
	    	//Shows the dialog itself
	    	new AlertDialog.Builder(this).
						setTitle(R.string.car_tab_rem_info_dialog_title).
						setView(v).
						setPositiveButton(R.string.close, null).
						show();
		}
	}
}
