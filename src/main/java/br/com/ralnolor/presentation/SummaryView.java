/*
 * Shows a cost and fuel summary for one car over a period the user selects, as an Android
 * activity. onCreate finds the car id, binds the widgets, fills the custom-range dialog with a
 * default range of the last seven days and wires the period arrows. onResume and both arrows call
 * fillData, which either opens the custom-period dialog or starts BuilSummaryTask straight away.
 * The task builds a Summary on a background thread into mSummaryData, and onPostExecute then fills
 * the labels, the per-fuel-type blocks and the consumption chart. The selected period lives in
 * mCurrentPeriodIdx, where index 7 means the custom start and end dates.
 */
package br.com.ralnolor.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.controller.SummaryController;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.core.Summary;
import br.com.ralnolor.presentation.chart.FuelConsumptionChart;
import br.com.ralnolor.presentation.chart.core.ChartBase;
import br.com.ralnolor.util.FixedProgressDialog;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

public class SummaryView extends Activity{


	/**
	 * Row id of the car being summarised; it is read from the saved state or the "_id" intent
	 * extra and written back under the same key in onSaveInstanceState.
	 */
	private Long mCarId = null;

	// Car details
	private TextView mLblCarBrand = null;
	private TextView mLblCarModel = null;
	private TextView mLblCarTag = null;	

	// Car info
	private TextView mLblMileageDeltaValue = null;
	private TextView mLblTotalMoneySpentValue = null;
	private TextView mlblCarCostDistanceValue = null;
	
	// Fuel info
	private TextView mLblFuelTotalCostValue = null;
	private TextView mLblFuelTotalVolumeValue =null;
	private TextView mLblFuelAvgConsumptionValue = null;
	private TextView mLblFuelFrequencyValue = null;
	private TextView mLblFuelMonthlyVolumeValue = null;
	/**
	 * Cleared and refilled on every render with one inflated block per fuel type, with dividers
	 * between the blocks.
	 */
	private ViewGroup mRefuelStatContainer = null;
	/**
	 * Holds exactly one chart view, which buildCharts replaces on each render.
	 */
	private ViewGroup mRefuelChartContainer = null;
	
	// Oil Info
	private TextView mLblOilTotalCostValue = null;
	private TextView mLblOilTotalVolumeValue =null;
	private TextView mLblOilCostAverageValue = null;	

	// Maintenance stats
	private TextView mLblMaintenanceTotalCostValue = null;
	private TextView mLblMaintenanceFrequencyValue = null;	

	// Expense stats
	private TextView mLblExpenseTotalCostValue = null;
	private TextView mLblExpenseFrequencyValue = null;	

	// Insurance stats
	private TextView mLblInsuranceTotalCostValue = null;
	private TextView mLblInsuranceLastDueDateValue = null;

	// Period selection
	private ImageView mBtnPrevPeriod = null;
	private ImageView mBtnNextPeriod = null;
	private TextView mLblCurrentPeriod = null;
	/**
	 * Inflated once in onCreate and used as the body of dialog id 1, so the date labels inside it
	 * keep their text between openings.
	 */
	private View mCustomPeriodDialog = null;
	private TextView mLblSummaryStartDateChoosen = null;
	private TextView mLblSummaryEndDateChoosen = null;
	private Button mBtnSummaryPickStartDate = null;
	private Button mBtnSummaryPickEndDate = null;	

	// Period
	private int mCurrentPeriodIdx = 0;
	/**
	 * Bounds of the custom range, read only when mCurrentPeriodIdx is 7; onCreate presets them to
	 * seven days ago and today, and the date pickers overwrite them.
	 */
	private Date mStartDate = null;
	private Date mEndDate = null;
	
	/**
	 * Must exist before initializeUOMLabels and before any value is formatted, so onCreate creates
	 * it early.
	 */
	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Replaced in onCreate by the format pattern from MeasurementUnits and used for all fuel
	 * values.
	 */
	private String mRefuelingDecimalFormat = "%.2f";
	/**
	 * Written by BuilSummaryTask.doInBackground on a worker thread and read by updateResultsInUi
	 * on the UI thread once onPostExecute runs.
	 */
	private Summary mSummaryData = null;
	/**
	 * Comes from the "prefIncludeInsuranceSummary" preference (default true) and is passed to both
	 * money-spent getters of the Summary.
	 */
	private boolean mIncludeInsurance = true;

	/**
	 * The picker reports the full year and a zero-based month, and this Date constructor takes the
	 * year minus 1900 and a zero-based month, so year Y is stored as Y - 1900 and the month passes
	 * through unchanged.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mStartDate = new Date(year - 1900, monthOfYear, dayOfMonth);
			String date = DateFormat.getDateFormat(SummaryView.this).format(mStartDate);
			mLblSummaryStartDateChoosen.setText(date);			
		}
	};

	/**
	 * Mirrors the start listener for the end of the custom range; the new date only affects
	 * results when the period dialog's OK button starts a summary build.
	 */
	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mEndDate = new Date(year - 1900, monthOfYear, dayOfMonth);
			String date = DateFormat.getDateFormat(SummaryView.this).format(mEndDate);
			mLblSummaryEndDateChoosen.setText(date);			
		}
	};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_view);

		// Read once per creation, so a preference change shows up only after the activity is
		// created again.
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.mIncludeInsurance = mSharedPreferences.getBoolean("prefIncludeInsuranceSummary", true);

		// The units object has to be ready before initializeUOMLabels writes unit names into the
		// static labels just below.
		mMeasurementUnits = new MeasurementUnits(this);
		mRefuelingDecimalFormat = mMeasurementUnits.getDecimalFormat();
		initializeUOMLabels();

		// Pass-in the car id
		if (savedInstanceState != null) {
			// A restored state takes priority over the intent extra.
			this.mCarId = savedInstanceState.getLong("_id"); 
		}
		// The launching intent's "_id" extra is used only when no id came from the saved state.
		if (this.mCarId == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.mCarId = extras.getLong("_id"); 
			}
		}

		if (this.mCarId == null){
			Log.e("SummaryView", "No car id was supplied. Can not start the summary view tab.");
			finish();
		}

		Log.d("SummaryView", "Starting the summary for the car with id " + this.mCarId);

		// Get references to UI widgets

		this.mLblCarBrand = (TextView) findViewById(R.id.lblCarBrand);
		this.mLblCarModel = (TextView) findViewById(R.id.lblCarModel);
		this.mLblCarTag = (TextView) findViewById(R.id.lblCarTag);
		this.mLblMileageDeltaValue = (TextView) findViewById(R.id.lblCarMileageDeltaValue);
		this.mLblTotalMoneySpentValue = (TextView) findViewById(R.id.lblCarTotalMoneySpentValue);
		this.mlblCarCostDistanceValue = (TextView) findViewById(R.id.lblCarCostDistanceValue);

		this.mLblFuelTotalCostValue = (TextView) findViewById(R.id.lblFuelTotalCostValue);
		this.mLblFuelTotalVolumeValue = (TextView) findViewById(R.id.lblFuelTotalVolumeValue);
		this.mLblFuelAvgConsumptionValue = (TextView) findViewById(R.id.lblFuelAvgConsumptionValue);
		this.mLblFuelFrequencyValue = (TextView) findViewById(R.id.lblFuelFrequencyValue);
		this.mLblFuelMonthlyVolumeValue = (TextView) findViewById(R.id.lblFuelMonthlyVolumeValue);
		this.mRefuelStatContainer = (ViewGroup) findViewById(R.id.refuelStatContainer);
		this.mRefuelChartContainer = (ViewGroup) findViewById(R.id.refuelChartContainer);

		this.mLblOilTotalCostValue = (TextView) findViewById(R.id.lblOilTotalCostValue);
		this.mLblOilTotalVolumeValue = (TextView) findViewById(R.id.lblOilTotalVolumeValue);
		this.mLblOilCostAverageValue = (TextView) findViewById(R.id.lblOilCostAverageValue);

		this.mLblMaintenanceTotalCostValue = (TextView) findViewById(R.id.lblMaintenanceTotalCostValue);
		this.mLblMaintenanceFrequencyValue = (TextView) findViewById(R.id.lblMaintenanceFrequencyValue);

		this.mLblExpenseTotalCostValue = (TextView) findViewById(R.id.lblExpenseTotalCostValue);
		this.mLblExpenseFrequencyValue = (TextView) findViewById(R.id.lblExpenseFrequencyValue);

		this.mLblInsuranceTotalCostValue = (TextView) findViewById(R.id.lblInsuranceTotalCostValue);
		this.mLblInsuranceLastDueDateValue = (TextView) findViewById(R.id.lblInsuranceLastDueDateValue);
		this.mBtnPrevPeriod = (ImageView)findViewById(R.id.btnPrevPeriod);
		this.mBtnNextPeriod = (ImageView)findViewById(R.id.btnNextPeriod);
		this.mLblCurrentPeriod = (TextView)findViewById(R.id.lblCurrentPeriod);

		// Custom period selection view
		this.mCustomPeriodDialog = getLayoutInflater().inflate(R.layout.summary_period_dialog, null);
		// The custom period view was inflated without a parent so the AlertDialog for id 1 can
		// host it, which is why its widgets are looked up in that view rather than in the activity
		// layout.
		this.mLblSummaryStartDateChoosen = (TextView)this.mCustomPeriodDialog.findViewById(R.id.lblSummaryStartDateChoosen);
		this.mLblSummaryEndDateChoosen = (TextView)this.mCustomPeriodDialog.findViewById(R.id.lblSummaryEndDateChoosen);
		this.mBtnSummaryPickStartDate = (Button)this.mCustomPeriodDialog.findViewById(R.id.btnSummaryPickStartDate);
		this.mBtnSummaryPickEndDate = (Button)this.mCustomPeriodDialog.findViewById(R.id.btnSummaryPickEndDate);

		// Set handlers for the period's buttons in custom dialog... 
		this.mBtnSummaryPickStartDate.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Id 2 is the start-date picker in onCreateDialog.
						showDialog(2);
					}
				}
				);

		this.mBtnSummaryPickEndDate.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Id 3 is the end-date picker in onCreateDialog.
						showDialog(3);
					}
				}
				);

		// Set default period selection
		Calendar calToday = Calendar.getInstance();

		// Default custom range: the end is the current moment, shown in the locale's short date
		// format.
		this.mEndDate = calToday.getTime();
		String date = DateFormat.getDateFormat(this).format(this.mEndDate);
		this.mLblSummaryEndDateChoosen.setText(date);

		// The same Calendar is moved back 7 days, so the start is exactly one week before the end,
		// time of day included.
		calToday.add(Calendar.DATE, -7);
		this.mStartDate = calToday.getTime();
		date = DateFormat.getDateFormat(this).format(this.mStartDate);
		this.mLblSummaryStartDateChoosen.setText(date);			

		// Shows the name for the initial index 0 before any data is loaded.
		this.mLblCurrentPeriod.setText(getResources().getStringArray(R.array.car_tab_smr_period_names)[this.mCurrentPeriodIdx]);	

		// moveToNextPeriodIndex updates mCurrentPeriodIdx before the label lookup and fillData, so
		// both see the new period.
		this.mBtnNextPeriod.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mLblCurrentPeriod.setText(
								getResources().getStringArray(R.array.car_tab_smr_period_names)[ moveToNextPeriodIndex() ]);
						fillData();
					}
				}
				);
		// Same as the next button but steps backwards, wrapping from index 0 to the last period.
		this.mBtnPrevPeriod.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mLblCurrentPeriod.setText(
								getResources().getStringArray(R.array.car_tab_smr_period_names)[ moveToPreviousPeriodIndex() ]);
						fillData();
					}
				}
				);
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Loads data on the first display after onCreate and again each time the activity returns
		// to the foreground.
		fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// We have to save a reference to the current car id
		// so the activity can be destroyed if necessary and the
		// id is not lost
		outState.putLong("_id", mCarId);
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids used with showDialog: 0 is the loading spinner, 1 the custom period chooser,
		// 2 and 3 the start and end date pickers; any other id returns null.
		Dialog dialog = null;

		switch(id) {
			case 0:
				// Not cancellable, so it stays on screen until BuilSummaryTask.onPostExecute
				// dismisses it.
				FixedProgressDialog pDialog = new FixedProgressDialog(this);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setIndeterminate(true);
				pDialog.setMessage(getString(R.string.car_tab_smr_loading));
				pDialog.setCancelable(false);
				dialog = pDialog;
				break;
			case 1:
				// With no negative button and cancel disabled, OK is the only way to close it, and
				// OK always starts a new summary build using the current mStartDate and mEndDate.
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.car_tab_smr_period_dialog_title)
				.setView(mCustomPeriodDialog)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BuilSummaryTask task = new BuilSummaryTask();
						task.execute();
					}

				});

				dialog = builder.create();
				break;	
			case 2:
				// Picker opens on the current start date; adding 1900 undoes the offset used when
				// the Date was built.
				dialog = new DatePickerDialog(
						this,
						mStartDateSetListener,
						mStartDate.getYear() + 1900, 
						mStartDate.getMonth(), 
						mStartDate.getDate()
				);				
				break;	
			case 3:
				// Picker opens on the current end date, using the same year conversion as the
				// start picker.
				dialog = new DatePickerDialog(
						this,
						mEndDateSetListener,
						mEndDate.getYear() + 1900, 
						mEndDate.getMonth(), 
						mEndDate.getDate()
				);				
				break;
		}
		return dialog;
	}

	/**
	 * Updates the car header at once, then begins loading for the selected period; with the custom
	 * index the load waits until the user confirms the dialog.
	 */
	private void fillData(){
		if (this.mCarId != null){
			CarController carServices = new CarController(this);
			Car car = carServices.getCarById(this.mCarId);

			if (car != null){
				this.mLblCarBrand.setText(car.getBrand());
				this.mLblCarModel.setText(car.getModel());
				this.mLblCarTag.setText(car.getTag());
			}

			// Index 7 is the custom period, so the user chooses the dates first and the dialog's
			// OK button starts the task.
			if (this.mCurrentPeriodIdx == 7){
				showDialog(1);
			}
			else {
				new BuilSummaryTask().execute();
			}
		}
	}

	/**
	 * Formats every Summary value into its label; when mSummaryData is null nothing on screen
	 * changes.
	 */
	private void updateResultsInUi(){
		if (this.mSummaryData != null){

			float money = this.mSummaryData.getCarMoneySpent(this.mIncludeInsurance);
			Formatter formatter =  new Formatter();

			this.mLblMileageDeltaValue.setText(String.valueOf(this.mSummaryData.getCarMileageDelta()));
			String format = "%.2f";
			// Large totals lose their decimals to save space: 12345.678 shows as "12346", while
			// 9999.5 shows as "9999.50".
			if (money > 10000){
				format = "%.0f";				
			}

			String refMoneyStr = formatter.format(format, money).toString();
			this.mLblTotalMoneySpentValue.setText(refMoneyStr);

			// Stays 0 when no distance was driven, which avoids a division by zero; otherwise, for
			// example, 300 spent over 1500 distance units gives 0.2.
			float costPerDistance = 0f;
			if (this.mSummaryData.getCarMileageDelta() > 0){
				costPerDistance = this.mSummaryData.getCarRelaxedMoneySpent(this.mIncludeInsurance) / this.mSummaryData.getCarMileageDelta();
			}

			// A Formatter created without a destination appends to its own buffer, so a fresh one
			// is made for each value; reusing one would join all the formatted numbers together.
			formatter =  new Formatter();
			String costPerDistanceStr = formatter.format(mRefuelingDecimalFormat, costPerDistance).toString();
			this.mlblCarCostDistanceValue.setText(costPerDistanceStr);

			//---------------------------------------
			// Fuel 
			//---------------------------------------

			formatter =  new Formatter();
			String refTotalCostStr = formatter.format(this.mRefuelingDecimalFormat, this.mSummaryData.getFuelMoneySpent()).toString();			

			formatter =  new Formatter();
			String refTotVolumeStr = formatter.format(this.mRefuelingDecimalFormat, this.mSummaryData.getFuelTotalVolume()).toString();

			formatter =  new Formatter();
			String refAvgCPMStr;
			float avgCPM;

			// The Summary reports consumption in metric form, and it is converted only when the
			// user prefers European or UK imperial MPG.
			if (this.mMeasurementUnits.useEuropeanMPG()){
				avgCPM = mMeasurementUnits.metricToEuropeanMpg(this.mSummaryData.getFuelAvgConsumption());
			} else if (this.mMeasurementUnits.useUKImperialMPG()){
				avgCPM = mMeasurementUnits.getUKImperialMpg(this.mSummaryData.getFuelAvgConsumption());
			} else {
				avgCPM = this.mSummaryData.getFuelAvgConsumption();
			}
			refAvgCPMStr = formatter.format(this.mRefuelingDecimalFormat, avgCPM).toString();

			formatter =  new Formatter();						
			String refFrequencyStr = formatter.format(this.mRefuelingDecimalFormat, this.mSummaryData.getFuelFrequency()).toString();

			formatter =  new Formatter();						
			String refavgMonthvolumeStr = formatter.format(this.mRefuelingDecimalFormat, this.mSummaryData.getFuelMonthlyVolume()).toString();

			// Update the labels						

			this.mLblFuelTotalCostValue.setText(refTotalCostStr); 
			this.mLblFuelTotalVolumeValue.setText(refTotVolumeStr);
			this.mLblFuelAvgConsumptionValue.setText(refAvgCPMStr);
			this.mLblFuelFrequencyValue.setText(refFrequencyStr);
			this.mLblFuelMonthlyVolumeValue.setText(refavgMonthvolumeStr);

			// idx counts from 1 so createRefuelStatisticsItem can tell the last block (idx equal
			// to the map size) and leave out its trailing divider.
			int idx = 1;
			this.mRefuelStatContainer.removeAllViews();

			for (Integer refType : this.mSummaryData.getRefuelStaticts().keySet()){

				// Each entry maps a fuel type number to a map of statistic names to values, which
				// createRefuelStatisticsItem reads by key.
				HashMap<String, Object> map = (HashMap<String, Object>) this.mSummaryData.getRefuelStaticts().get(refType);
				this.createRefuelStatisticsItem(map, refType, idx, this.mSummaryData.getRefuelStaticts().size());
				idx++;
			}

			// The chart queries the refuelings again for the same period the summary used.
			this.buildCharts();

			//---------------------------------------
			// Oil 
			//---------------------------------------

			formatter =  new Formatter();
			// Oil, maintenance, expense and insurance values always use two decimals, unlike fuel
			// values, which use the unit-dependent pattern.
			String oilMoneySpentStr = formatter.format("%.2f", this.mSummaryData.getOilMoneySpent()).toString();			

			formatter =  new Formatter();
			String oilVolumeStr = formatter.format("%.2f", this.mSummaryData.getOilTotalVolume()).toString();

			formatter =  new Formatter();
			String oilAvgCost = formatter.format("%.2f", this.mSummaryData.getOilAvgCost()).toString();

			// Update the data
			this.mLblOilTotalCostValue.setText(oilMoneySpentStr); 
			this.mLblOilTotalVolumeValue.setText(oilVolumeStr); 
			this.mLblOilCostAverageValue.setText(oilAvgCost);				

			//---------------------------------------
			// Maintenance
			//---------------------------------------

			formatter =  new Formatter();
			String maintenanceMoney = formatter.format("%.2f", this.mSummaryData.getMaintenanceMoneySpent()).toString();

			formatter =  new Formatter();
			String maintenanceFrequency = formatter.format("%.2f", this.mSummaryData.getMaintenanceFrequency()).toString();

			// Update the data
			this.mLblMaintenanceTotalCostValue.setText(maintenanceMoney);
			this.mLblMaintenanceFrequencyValue.setText(maintenanceFrequency);

			//---------------------------------------
			// Extra stuff
			//---------------------------------------

			formatter =  new Formatter();
			String extraCost = formatter.format("%.2f", this.mSummaryData.getExpenseMoneySpent()).toString();

			formatter =  new Formatter();
			String extraFrequency = formatter.format("%.2f", this.mSummaryData.getExpenseFrequency()).toString();

			// Update the labels
			this.mLblExpenseTotalCostValue.setText(extraCost); 
			this.mLblExpenseFrequencyValue.setText(extraFrequency);

			//---------------------------------------
			// Insurance
			//---------------------------------------

			formatter =  new Formatter();
			String insuranceCost = formatter.format("%.2f", this.mSummaryData.getInsuranceMoneySpent()).toString();
			this.mLblInsuranceTotalCostValue.setText(insuranceCost);

			// With no insurance due date in the period, the label shows the not-available text
			// instead.
			if (this.mSummaryData.getInsuranceLastDueDate() != null){
				String date = DateFormat.getDateFormat(this).format(this.mSummaryData.getInsuranceLastDueDate());
				this.mLblInsuranceLastDueDateValue.setText(date);
			}
			else{
				this.mLblInsuranceLastDueDateValue.setText(R.string.not_avaliable);
			}
		}
	}

	/**
	 * Inflates one statistics block for a fuel type, fills in min, max and average for price,
	 * consumption and cost per distance, and appends a divider unless currentIdx has reached
	 * totalIdx.
	 */
	private void createRefuelStatisticsItem(HashMap<String, Object> data, int refuelingType, int currentIdx, int totalIdx)
	{
		String [] refTypes = getResources().getStringArray(R.array.car_tab_gas_fuel_type_array);
		// The block is added to the container before its labels are filled; the order does not
		// matter because only text changes afterwards.
		View view = getLayoutInflater().inflate(R.layout.summary_stat_refuel_list_item, null);
		this.mRefuelStatContainer.addView(view);

		TextView lblFuelType = (TextView)view.findViewById(R.id.fuelType);
		TextView lblFuelPriceMinValue = (TextView)view.findViewById(R.id.fuelPriceMinValue);
		TextView lblFuelPriceMaxValue = (TextView)view.findViewById(R.id.fuelPriceMaxValue);
		TextView lblFuelPriceAvgValue = (TextView)view.findViewById(R.id.fuelPriceAvgValue);

		TextView lblFuelConsumptionMinValue = (TextView)view.findViewById(R.id.fuelConsumptionMinValue);
		TextView lblFuelConsumptionMaxValue = (TextView)view.findViewById(R.id.fuelConsumptionMaxValue);
		TextView lblFuelConsumptionAvgValue = (TextView)view.findViewById(R.id.fuelConsumptionAvgValue);

		TextView lblFuelCPDMinValue = (TextView)view.findViewById(R.id.fuelCPDMinValue);
		TextView lblFuelCPDMaxValue = (TextView)view.findViewById(R.id.fuelCPDMaxValue);
		TextView lblFuelCPDAvgValue = (TextView)view.findViewById(R.id.fuelCPDAvgValue);

		TextView lblFuelConsumptionMin = (TextView)view.findViewById(R.id.fuelConsumptionMin);
		TextView lblFuelConsumptionMax = (TextView)view.findViewById(R.id.fuelConsumptionMax);
		TextView lblFuelConsumptionAvg = (TextView)view.findViewById(R.id.fuelConsumptionAvg);

		// Headings for the consumption rows carry the unit name, so they are set for each block.
		lblFuelConsumptionMin.setText(this.getString(R.string.car_tab_smr_fuel_stat_consumption_min, this.mMeasurementUnits.getConsumptionUnity()));
		lblFuelConsumptionMax.setText(this.getString(R.string.car_tab_smr_fuel_stat_consumption_max, this.mMeasurementUnits.getConsumptionUnity()));
		lblFuelConsumptionAvg.setText(this.getString(R.string.car_tab_smr_fuel_stat_consumption_avg, this.mMeasurementUnits.getConsumptionUnity()));

		// The fuel type number is used directly as an index into the fuel type name array, so it
		// must lie within that array.
		String fuelType = refTypes[refuelingType];

		// Map values are passed as boxed objects, and a "%f"-style pattern works only if they are
		// floating-point numbers.
		String priceMinStr = String.format(mRefuelingDecimalFormat, data.get("MinPrice"));
		String priceMaxStr = String.format(mRefuelingDecimalFormat, data.get("MaxPrice"));
		String priceAvgStr = String.format(mRefuelingDecimalFormat, data.get("AvgPrice"));

		String cpdMinStr = String.format(mRefuelingDecimalFormat, data.get("MinCpd"));
		String cpdMaxStr = String.format(mRefuelingDecimalFormat, data.get("MaxCpd"));
		String cpdAvgStr = String.format(mRefuelingDecimalFormat, data.get("AvgCpd"));	

		String consumptionMinStr;
		String consumptionMaxStr;
		String consumptionAvgStr;

		if (this.mMeasurementUnits.useEuropeanMPG()){
			// European units are inverse to the metric values, so min and max swap
			consumptionMinStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.metricToEuropeanMpg((Float)data.get("MaxConsumption")));
			consumptionMaxStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.metricToEuropeanMpg((Float)data.get("MinConsumption")));
			consumptionAvgStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.metricToEuropeanMpg((Float)data.get("AvgConsumption")));
		}
		else if (this.mMeasurementUnits.useUKImperialMPG()){
			// The UK conversion keeps min and max in place, unlike the European branch above.
			consumptionMinStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.getUKImperialMpg((Float)data.get("MinConsumption")));
			consumptionMaxStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.getUKImperialMpg((Float)data.get("MaxConsumption")));
			consumptionAvgStr = String.format(mRefuelingDecimalFormat, mMeasurementUnits.getUKImperialMpg((Float)data.get("AvgConsumption")));
		} 
		else{
			consumptionMinStr = String.format(mRefuelingDecimalFormat, data.get("MinConsumption"));
			consumptionMaxStr = String.format(mRefuelingDecimalFormat, data.get("MaxConsumption"));
			consumptionAvgStr = String.format(mRefuelingDecimalFormat, data.get("AvgConsumption"));
		}

		lblFuelType.setText(fuelType);
		lblFuelPriceMinValue.setText(priceMinStr);
		lblFuelPriceMaxValue.setText(priceMaxStr);
		lblFuelPriceAvgValue.setText(priceAvgStr);

		lblFuelConsumptionMinValue.setText(consumptionMinStr);
		lblFuelConsumptionMaxValue.setText(consumptionMaxStr);
		lblFuelConsumptionAvgValue.setText(consumptionAvgStr);

		lblFuelCPDMinValue.setText(cpdMinStr);
		lblFuelCPDMaxValue.setText(cpdMaxStr);
		lblFuelCPDAvgValue.setText(cpdAvgStr);	

		// For 3 fuel types, blocks 1 and 2 get a 2-pixel divider with 5-pixel vertical margins and
		// block 3 does not.
		if (currentIdx < totalIdx){
			View divider = new View(this);
			android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					2);

			param.setMargins(0, 5, 0, 5);
			divider.setLayoutParams(param);
			divider.setBackgroundResource(R.drawable.gradient_divider_horizontal_dark);
			this.mRefuelStatContainer.addView(divider);			
		}
	}
	
	/**
	 * Puts unit names into the static captions; it is called once from onCreate after
	 * setContentView and after mMeasurementUnits is set.
	 */
	private void initializeUOMLabels() {
		TextView lblCarCostDistance = (TextView)findViewById(R.id.lblCarCostDistance);
		// The distance unit code is lowercased here for the cost-per-distance caption but left
		// unchanged for the CPD note below.
		lblCarCostDistance.setText(this.getString(R.string.car_tab_smr_car_cost_per_distance, this.mMeasurementUnits.getDistanceUnityCode().toLowerCase()));

		TextView lblFuelTotalVolume = (TextView)findViewById(R.id.lblFuelTotalVolume);
		lblFuelTotalVolume.setText(this.getString(R.string.car_tab_smr_fuel_total_volume, this.mMeasurementUnits.getVolumeUnity()));

		TextView lblFuelAvgConsumption = (TextView)findViewById(R.id.lblFuelAvgConsumption);
		lblFuelAvgConsumption.setText(this.getString(R.string.car_tab_smr_fuel_average_mpg, this.mMeasurementUnits.getConsumptionUnity()));
		
		TextView lblOilTotalVolume = (TextView)findViewById(R.id.lblOilTotalVolume);
		lblOilTotalVolume.setText(this.getString(R.string.car_tab_smr_oil_total_volume, this.mMeasurementUnits.getOilVolumeUnity()));
		
		TextView lblFuelCPDObs = (TextView)findViewById(R.id.lblFuelCPDObs);
		lblFuelCPDObs.setText(this.getString(R.string.car_tab_smr_fuel_stat_cpd_obs, this.mMeasurementUnits.getDistanceUnityCode()));
	}	

	/**
	 * Builds the summary away from the UI thread: shows dialog 0 first, stores the result in
	 * mSummaryData, then renders it and closes the spinner.
	 */
	private class BuilSummaryTask extends AsyncTask<Void, Void, Void>{

		protected void onPreExecute(){
			showDialog(0);
		}

		protected Void doInBackground(Void... params) {
			try {
				// The fixed 400 ms pause runs before the build, and an interruption only shortens
				// it.
				Thread.sleep(400);
			} catch (InterruptedException e) {}

			SummaryController services = new SummaryController(getBaseContext());

			// Reads mCurrentPeriodIdx when the task runs, so a period change made in the meantime
			// affects which summary gets built.
			if (mCurrentPeriodIdx == 7)
			{
				// User has defined a custom period
				mSummaryData = services.buildCarSummary(mCarId, mStartDate, mEndDate);						
			}
			else
			{
				// An 'auto' period has been selected
				mSummaryData = services.buildCarSummary(mCarId, mCurrentPeriodIdx);
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			// Here we do not verify which was the period selected by the user
			// as the car summary construction was done on the mSummaryData field.
			// If for some reason the field is null then nothing happens.
			updateResultsInUi();

			try{
				// dismissDialog throws if dialog 0 is not being managed, for example after the
				// activity was recreated; the exception is only logged so the rendered results
				// stay.
				dismissDialog(0);
			} catch (Exception e) {
				Log.w("SummaryView", e.toString());
			}
		}
	}	

	/**
	 * Advances and wraps around: from the last index N-1, (N-1+1) % N gives 0.
	 */
	private int moveToNextPeriodIndex(){
		int totalPeriods = getResources().getStringArray(R.array.car_tab_smr_period_names).length;

		this.mCurrentPeriodIdx = (this.mCurrentPeriodIdx+1) % totalPeriods;
		return this.mCurrentPeriodIdx;
	}

	/**
	 * Steps back, and from index 0 jumps to the last index, totalPeriods - 1.
	 */
	private int moveToPreviousPeriodIndex(){
		int totalPeriods = getResources().getStringArray(R.array.car_tab_smr_period_names).length;

		this.mCurrentPeriodIdx--;

		if (this.mCurrentPeriodIdx < 0){
			this.mCurrentPeriodIdx = totalPeriods - 1;
		}
		return this.mCurrentPeriodIdx;
	}
	
	/**
	 * Runs on the UI thread from updateResultsInUi and queries the refuelings directly rather than
	 * reading them from the Summary.
	 */
	private void buildCharts(){	
		SummaryController sumController = new SummaryController(this);
		RefuelingController refController = new RefuelingController(this);

		// Retrieve refueling information from db
		List<Refueling> refuelingList = null;

		// Uses the same bounds as doInBackground: the custom dates for index 7, or the boundaries
		// SummaryController computes for the period index.
		if (this.mCurrentPeriodIdx == 7){
			refuelingList = refController.getRefuelingsByPeriod(this.mCarId, new Date[]{this.mStartDate, this.mEndDate});
		} else {
			refuelingList = refController.getRefuelingsByPeriod(this.mCarId, sumController.getDateBoundariesByPeriod(this.mCurrentPeriodIdx));
		}	

		FuelConsumptionChart efficiencyChart = new FuelConsumptionChart(this, ChartBase.ChartSize.SMALL, refuelingList);

		// The old chart is removed first so the container only ever holds the chart for the
		// current period.
		this.mRefuelChartContainer.removeAllViews();
        View view = efficiencyChart.getChartView();
        this.mRefuelChartContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT) );

	}
	
}
