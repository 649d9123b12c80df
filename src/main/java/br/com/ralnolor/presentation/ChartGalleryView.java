/*
 * Shows five fuel charts for one car over a chosen period. onCreate finds the car id in the saved
 * state or the launching intent, wires the date pickers and period arrows, and sets the custom
 * range to the last seven days. onResume then calls fillData, which either asks for a custom range
 * in a dialog or goes straight to buildCharts. buildCharts loads the refuelings once and gives
 * each chart builder its own copy. Each builder makes its chart on an AsyncTask background thread
 * and swaps it into its container on the UI thread. mCarId, mStartDate and mEndDate are shared by
 * the listeners, the dialogs and the chart tasks.
 */
package br.com.ralnolor.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.controller.SummaryController;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.presentation.chart.FuelCPDChart;
import br.com.ralnolor.presentation.chart.FuelConsumptionByStationChart;
import br.com.ralnolor.presentation.chart.FuelConsumptionChart;
import br.com.ralnolor.presentation.chart.FuelDistributionChart;
import br.com.ralnolor.presentation.chart.FuelPriceChart;
import br.com.ralnolor.presentation.chart.core.ChartBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartGalleryView extends Activity
{

	/**
	 * Set in onCreate; it stays null only when there is neither a saved bundle nor intent extras,
	 * and then the activity calls finish.
	 */
	private Long				mCarId						= null;
	/**
	 * Index into car_tab_smr_period_names and the period passed to SummaryController; the value 7
	 * selects the custom range held in mStartDate and mEndDate.
	 */
	private int					mCurrentPeriodIdx			= 0;
	/**
	 * Bounds of the custom range, first set in onCreate to seven days ago and now, then replaced
	 * by the date picker listeners.
	 */
	private Date				mStartDate					= null;
	private Date				mEndDate					= null;
	private ImageView			mBtnPrevPeriod				= null;
	private ImageView			mBtnNextPeriod				= null;
	private TextView			mLblCurrentPeriod			= null;
	/**
	 * Inflated once and reused as the body of dialog 1, so its labels and buttons keep their
	 * listeners and text each time the dialog is shown.
	 */
	private View				mCustomPeriodDialog			= null;
	private TextView			mLblSummaryStartDateChoosen	= null;
	private TextView			mLblSummaryEndDateChoosen	= null;
	private Button				mBtnSummaryPickStartDate	= null;
	private Button				mBtnSummaryPickEndDate		= null;

	// Container Views:
	private FrameLayout			fuelConsumptionChartContainer			= null;
	private FrameLayout			fuelCPDChartContainer					= null;
	private FrameLayout			fuelPriceChartContainer					= null;
	private FrameLayout			fuelConsumptionByStationChartContainer	= null;
	private FrameLayout			fuelDistributionChartContainer			= null;

	/**
	 * Both controllers are created in onCreate with this activity, before any chart is built.
	 */
	private SummaryController		mSummaryController		= null;
	private RefuelingController		mRefuelingController	= null;

	/**
	 * Stores the picked start date and shows it in the dialog label; the deprecated Date
	 * constructor counts years from 1900, hence year - 1900, and monthOfYear is already zero-based
	 * as Date expects.
	 */
	@SuppressWarnings("deprecation")
	private DatePickerDialog.OnDateSetListener	mStartDateSetListener	= new DatePickerDialog.OnDateSetListener()
															{
																@Override
																public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
																{
																	mStartDate = new Date(year - 1900, monthOfYear, dayOfMonth);
																	String startDate = DateFormat.getDateFormat(ChartGalleryView.this).format(mStartDate);
																	mLblSummaryStartDateChoosen.setText(startDate);
																}
															};

	/**
	 * Same conversion as the start listener, for the end bound of the custom range.
	 */
	@SuppressWarnings("deprecation")
	private DatePickerDialog.OnDateSetListener	mEndDateSetListener		= new DatePickerDialog.OnDateSetListener()
															{
																@Override
																public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
																{
																	mEndDate = new Date(year - 1900, monthOfYear, dayOfMonth);
																	String endDate = DateFormat.getDateFormat(ChartGalleryView.this).format(mEndDate);
																	mLblSummaryEndDateChoosen.setText(endDate);
																}
															};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_gallery_view);
		// Saved state is checked first so a recreated activity keeps its car; Bundle.getLong
		// returns a primitive, 0 when the key is absent, so once any bundle is read mCarId is no
		// longer null.
		if (savedInstanceState != null)
		{
			mCarId = savedInstanceState.getLong("_id");
		}
		// The intent extras are read only when no saved state supplied an id.
		if (mCarId == null)
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				mCarId = extras.getLong("_id");
			}
		}
		if (mCarId == null)
		{
			Log.e("ChartGalleryView", "No car id was supplied. Can not start the chart gallery view tab.");
			finish();
		}
		mSummaryController = new SummaryController(this);
		mRefuelingController = new RefuelingController(this);
		
		fuelConsumptionChartContainer = (FrameLayout) findViewById(R.id.fuelConsumptionChartContainer);
		fuelCPDChartContainer = (FrameLayout) findViewById(R.id.fuelCPDChartContainer);
		fuelPriceChartContainer = (FrameLayout) findViewById(R.id.fuelPriceChartContainer);
		fuelConsumptionByStationChartContainer = (FrameLayout) findViewById(R.id.fuelConsumptionByStationChartContainer);
		fuelDistributionChartContainer = (FrameLayout) findViewById(R.id.fuelDistributionChartContainer);
		
		mBtnPrevPeriod = (ImageView) findViewById(R.id.btnPrevPeriod);
		mBtnNextPeriod = (ImageView) findViewById(R.id.btnNextPeriod);
		mLblCurrentPeriod = (TextView) findViewById(R.id.lblCurrentPeriod);
		// Inflated without a parent because it later becomes an AlertDialog's content; the four
		// lookups below search inside it, not in the activity layout.
		mCustomPeriodDialog = getLayoutInflater().inflate(R.layout.summary_period_dialog, null);
		mLblSummaryStartDateChoosen = (TextView) mCustomPeriodDialog.findViewById(R.id.lblSummaryStartDateChoosen);
		mLblSummaryEndDateChoosen = (TextView) mCustomPeriodDialog.findViewById(R.id.lblSummaryEndDateChoosen);
		mBtnSummaryPickStartDate = (Button) mCustomPeriodDialog.findViewById(R.id.btnSummaryPickStartDate);
		mBtnSummaryPickEndDate = (Button) mCustomPeriodDialog.findViewById(R.id.btnSummaryPickEndDate);
		// The ids 2 and 3 passed to showDialog in these listeners map to the start and end
		// DatePickerDialogs in onCreateDialog.
		mBtnSummaryPickStartDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Start date picker dialog
				showDialog(2);
			}
		});
		mBtnSummaryPickEndDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// End date picker dialog
				showDialog(3);
			}
		});
		// The same Calendar gives both bounds, so the end date must be read before add moves the
		// calendar back seven days to the start date.
		Calendar start = Calendar.getInstance();
		this.mEndDate = start.getTime();
		String endDate = DateFormat.getDateFormat(this).format(mEndDate);
		this.mLblSummaryEndDateChoosen.setText(endDate);
		start.add(Calendar.DATE, -7);
		this.mStartDate = start.getTime();
		String startDate = DateFormat.getDateFormat(this).format(mStartDate);
		this.mLblSummaryStartDateChoosen.setText(startDate);
		// Shows the name of the current period, taken from the string array at mCurrentPeriodIdx.
		this.mLblCurrentPeriod.setText(getResources().getStringArray(R.array.car_tab_smr_period_names)[mCurrentPeriodIdx]);
		
		// Period change button listeners
		this.mBtnNextPeriod.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both period arrows only show the pro_feature_message toast; neither changes
				// mCurrentPeriodIdx or rebuilds the charts.
				Toast.makeText(ChartGalleryView.this, R.string.pro_feature_message, Toast.LENGTH_LONG).show();
			}
		});
		this.mBtnPrevPeriod.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(ChartGalleryView.this, R.string.pro_feature_message, Toast.LENGTH_LONG).show();
			}
		});
		
		Log.d("ChartGalleryView", "Starting the chart gallery for the car with id " + mCarId);
	}

	/**
	 * Creates the managed dialogs: 1 is the custom period dialog, 2 the start picker, 3 the end
	 * picker; any other id gives null. The activity calls this only the first time an id is shown
	 * and reuses that dialog later, so each picker opens at the date current when it was first
	 * created.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			// Custom period dialog
			case 1:
			{
				// Not cancelable, so the user can leave only through OK, which rebuilds the charts
				// with the range the pickers last stored.
				AlertDialog.Builder build = new AlertDialog.Builder(this).setTitle(R.string.car_tab_smr_period_dialog_title).setView(mCustomPeriodDialog)
						.setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								buildCharts();
							}
						});
				dialog = build.create();
				break;
			}
			// Start date picker dialog
			case 2:
			{
				// Reverses the listener's conversion: getYear() + 1900 gives the calendar year,
				// and getMonth() is already zero-based as the picker expects.
				dialog = new DatePickerDialog(this, mStartDateSetListener, mStartDate.getYear() + 1900, mStartDate.getMonth(), mStartDate.getDate());
				break;
			}
			// End date picker dialog
			case 3:
			{
				dialog = new DatePickerDialog(this, mEndDateSetListener, mEndDate.getYear() + 1900, mEndDate.getMonth(), mEndDate.getDate());
				break;
			}
		}
		return dialog;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so the charts are rebuilt each time the activity returns to the
		// front.
		fillData();
	}

	/**
	 * With the custom index 7 the charts wait for the dialog's OK button; any other period builds
	 * them at once.
	 */
	private void fillData()
	{
		// If it's a custom date we need to open a dialog
		if (mCurrentPeriodIdx == 7)
		{
			showDialog(1);
		}
		else
		{
			buildCharts();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same "_id" key that onCreate reads back from the saved bundle.
		outState.putLong("_id", mCarId);
	}

	private void buildCharts()
	{
		List<Refueling> refuelingList = null;
		if (mCurrentPeriodIdx == 7)
		{
			// The custom range is passed as a two-element array, start first and end second.
			refuelingList = mRefuelingController.getRefuelingsByPeriod(mCarId, new Date[] { mStartDate, mEndDate });
		}
		else
		{
			// For a preset period SummaryController works out the start and end bounds from the
			// index.
			refuelingList = mRefuelingController.getRefuelingsByPeriod(mCarId, mSummaryController.getDateBoundariesByPeriod(mCurrentPeriodIdx));
		}
		
		// Build charts...
		buildFuelCPDChart(new ArrayList<Refueling>(refuelingList));
		// Each builder gets its own ArrayList copy, made here on the UI thread before its task
		// starts, so no background task sees another chart's changes to its list.
		buildFuelConsumptionChart(new ArrayList<Refueling>(refuelingList));
		buildFuelPrice(new ArrayList<Refueling>(refuelingList));
		buildFuelConsumptionByStationChart(new ArrayList<Refueling>(refuelingList));
		buildFuelDistributionChart(new ArrayList<Refueling>(refuelingList));
	}

	/**
	 * doInBackground builds the chart off the UI thread; onPostExecute runs on the UI thread and
	 * puts the chart's view in its container.
	 */
	private void buildFuelDistributionChart(final List<Refueling> refuelingList)
	{
		new AsyncTask<Void, Void, ChartBase>()
		{
			@Override
			protected ChartBase doInBackground(Void... params)
			{
				Log.d("ChartGalleryView", "Loading FuelDistributionChart...");
				FuelDistributionChart fuelDistributionChart = new FuelDistributionChart(ChartGalleryView.this, ChartBase.ChartSize.MINI, refuelingList);
				return fuelDistributionChart;
			}

			@Override
			protected void onPostExecute(ChartBase result)
			{
				super.onPostExecute(result);
				// findViewById gives null when the layout lacks this container; the built chart is
				// then dropped and only the log line runs.
				if (fuelDistributionChartContainer != null)
				{
					// Clearing first removes the chart from an earlier build, so each resume
					// replaces the chart instead of adding a second one.
					fuelDistributionChartContainer.removeAllViews();
					fuelDistributionChartContainer.addView(result.getChartView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
				Log.d("ChartGalleryView", "Finished FuelDistributionChart...");
			}

		}.execute();
	}

	/**
	 * Same background build and UI-thread swap as the distribution chart, for the by-station chart
	 * in its own container.
	 */
	private void buildFuelConsumptionByStationChart(final List<Refueling> refuelingList)
	{
		new AsyncTask<Void, Void, ChartBase>()
		{
			@Override
			protected ChartBase doInBackground(Void... params)
			{
				Log.d("ChartGalleryView", "Loading FuelConsumptionByStationChart...");
				FuelConsumptionByStationChart fuelConsumptionByStationChart = new FuelConsumptionByStationChart(ChartGalleryView.this, ChartBase.ChartSize.MINI,
						refuelingList);
				return fuelConsumptionByStationChart;
			}

			@Override
			protected void onPostExecute(ChartBase result)
			{
				super.onPostExecute(result);
				if (fuelConsumptionByStationChartContainer != null)
				{
					fuelConsumptionByStationChartContainer.removeAllViews();
					fuelConsumptionByStationChartContainer.addView(result.getChartView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
				}
				Log.d("ChartGalleryView", "Finished FuelConsumptionByStationChart...");
			}

		}.execute();
	}

	/**
	 * Same pattern for the price chart in fuelPriceChartContainer.
	 */
	private void buildFuelPrice(final List<Refueling> refuelingList)
	{
		new AsyncTask<Void, Void, ChartBase>()
		{
			@Override
			protected ChartBase doInBackground(Void... params)
			{
				Log.d("ChartGalleryView", "Loading FuelPriceChart...");
				FuelPriceChart fuelPriceChart = new FuelPriceChart(ChartGalleryView.this, ChartBase.ChartSize.MINI, refuelingList);
				return fuelPriceChart;
			}

			@Override
			protected void onPostExecute(ChartBase result)
			{
				super.onPostExecute(result);
				if (fuelPriceChartContainer != null)
				{
					fuelPriceChartContainer.removeAllViews();
					fuelPriceChartContainer.addView(result.getChartView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
				Log.d("ChartGalleryView", "Finished FuelPriceChart...");
			}

		}.execute();
	}

	/**
	 * Unlike the other builders, this one feeds its chart statistics from RefuelingController
	 * rather than the raw list.
	 */
	private void buildFuelCPDChart(final List<Refueling> refuelingList)
	{
		new AsyncTask<Void, Void, ChartBase>()
		{
			@Override
			protected ChartBase doInBackground(Void... params)
			{
				Log.d("ChartGalleryView", "Loading FuelCPDChart...");
				// The statistics use the car id, this task's list copy and the mStartDate and
				// mEndDate fields, which are read on the background thread when the task runs.
				FuelCPDChart fuelCPDChart = new FuelCPDChart(ChartGalleryView.this, ChartBase.ChartSize.MINI, mRefuelingController.buildRefuelingStatistics(
						mCarId, refuelingList, new Date[] { mStartDate, mEndDate }));
				return fuelCPDChart;
			}

			@Override
			protected void onPostExecute(ChartBase result)
			{
				super.onPostExecute(result);
				if (fuelCPDChartContainer != null)
				{
					fuelCPDChartContainer.removeAllViews();
					fuelCPDChartContainer.addView(result.getChartView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
				Log.d("ChartGalleryView", "Finished FuelCPDChart...");
			}

		}.execute();
	}

	/**
	 * Same pattern for the consumption chart in fuelConsumptionChartContainer.
	 */
	private void buildFuelConsumptionChart(final List<Refueling> refuelingList)
	{
		new AsyncTask<Void, Void, ChartBase>()
		{
			@Override
			protected ChartBase doInBackground(Void... params)
			{
				Log.d("ChartGalleryView", "Loading FuelConsumptionChart...");
				FuelConsumptionChart fuelConsumptionChart = new FuelConsumptionChart(ChartGalleryView.this, ChartBase.ChartSize.MINI, refuelingList);
				return fuelConsumptionChart;
			}

			@Override
			protected void onPostExecute(ChartBase result)
			{
				super.onPostExecute(result);
				if (fuelConsumptionChartContainer != null)
				{
					fuelConsumptionChartContainer.removeAllViews();
					fuelConsumptionChartContainer.addView(result.getChartView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
				Log.d("ChartGalleryView", "Finished FuelConsumptionChart...");
			}

		}.execute();
	}
}
