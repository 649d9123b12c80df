package br.com.ralnolor.controller;

import android.content.Context;

import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.core.Summary;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Builds a car's summary for a period out of the statistics of the other controllers. The periods
 * are the entries of car_tab_smr_period_names: 0 this month, 1 last month, 2 the last 3 months, 3
 * the last 6 months, 4 this year, 5 last year, 6 all records, 7 a custom period (its dates come
 * from the caller).
 */
public class SummaryController {

	private Context mContext = null;

	public SummaryController(Context context){
		this.mContext = context;
	}

	/**
	 * Builds the summary of one of the predefined periods.
	 */
	public Summary buildCarSummary(long carId, int periodIdx) {
		return buildCarSummary(carId, getDateBoundariesByPeriod(periodIdx));
	}

	/**
	 * Builds the summary of the period from startDate to endDate, both inclusive.
	 */
	public Summary buildCarSummary(long carId, Date startDate, Date endDate) {
		return buildCarSummary(carId, new Date[] { startDate, endDate });
	}

	/**
	 * Returns {start, end} of a predefined period: the start at the first millisecond of its first
	 * day, the end at the last millisecond of its last day (today for the periods still running).
	 * Period 6 (all records), and any index that is not a predefined period, gives {null, null},
	 * which every controller reads as all records.
	 */
	public Date[] getDateBoundariesByPeriod(int periodIdx) {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();

		switch (periodIdx) {
			case 0: // this month
				start.set(Calendar.DAY_OF_MONTH, 1);
				break;
			case 1: // last month
				start.add(Calendar.MONTH, -1);
				start.set(Calendar.DAY_OF_MONTH, 1);
				end.set(Calendar.DAY_OF_MONTH, 1);
				end.add(Calendar.DATE, -1);
				break;
			case 2: // last 3 months
				start.add(Calendar.MONTH, -3);
				break;
			case 3: // last 6 months
				start.add(Calendar.MONTH, -6);
				break;
			case 4: // this year
				start.set(Calendar.DAY_OF_YEAR, 1);
				break;
			case 5: // last year
				start.add(Calendar.YEAR, -1);
				start.set(Calendar.DAY_OF_YEAR, 1);
				end.set(Calendar.DAY_OF_YEAR, 1);
				end.add(Calendar.DATE, -1);
				break;
			default:
				return new Date[] { null, null };
		}
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 999);
		return new Date[] { start.getTime(), end.getTime() };
	}

	/**
	 * The mileage delta spans the records of every kind inside the window; the insurance has no
	 * mileage. The last insurance due date is the car's latest, whatever the window.
	 */
	@SuppressWarnings("unchecked")
	private Summary buildCarSummary(long carId, Date[] dateBoundaries) {
		RefuelingController 	refController 	= new RefuelingController(this.mContext);
		InsuranceController 	insController 	= new InsuranceController(this.mContext);
		Summary 				summary 		= new Summary();

		List<Refueling> refuelings = refController.getRefuelingsByPeriod(carId, dateBoundaries);
		HashMap<Integer, HashMap<String, Object>> refuelStats = refController.buildRefuelingStatistics(carId, refuelings, dateBoundaries);
		// The per fuel type entries go to the summary as they are; the totals are taken out.
		HashMap<String, Object> fuel = refuelStats.remove(Summary.FUEL_GLOBAL_TYPE_INDEX);
		summary.setFuelMoneySpent((Float) fuel.get("TotalCost"));
		summary.setFuelRelaxedMoneySpent((Float) fuel.get("RelaxedTotalCost"));
		summary.setFuelTotalVolume((Float) fuel.get("TotalVolume"));
		summary.setFuelAvgConsumption((Float) fuel.get("AvgConsumption"));
		summary.setFuelFrequency((Float) fuel.get("Frequency"));
		summary.setFuelMonthlyVolume((Float) fuel.get("MonthlyVolume"));
		summary.setRefuelStaticts(refuelStats);

		HashMap<String, Object> oil = new OilChangeController(this.mContext).buildOilStatistics(carId, dateBoundaries);
		summary.setOilMoneySpent((Float) oil.get("TotalCost"));
		summary.setOilTotalVolume((Float) oil.get("TotalVolume"));
		summary.setOilAvgCost((Float) oil.get("AverageCost"));

		HashMap<String, Object> maintenance = new MaintenanceController(this.mContext).buildMaintenanceStatistics(carId, dateBoundaries);
		summary.setMaintenanceMoneySpent((Float) maintenance.get("TotalCost"));
		summary.setMaintenanceFrequency((Float) maintenance.get("Frequency"));

		HashMap<String, Object> expense = new ExpenseController(this.mContext).buildExpenseStatistics(carId, dateBoundaries);
		summary.setExpenseMoneySpent((Float) expense.get("TotalCost"));
		summary.setExpenseFrequency((Float) expense.get("Frequency"));

		summary.setInsuranceMoneySpent((Float) insController.buildInsuranceStatistics(carId, dateBoundaries).get("TotalCost"));
		summary.setInsuranceLastDueDate(insController.getInsuranceLastDueDate(carId));

		// Unset bounds are Integer.MAX_VALUE and Integer.MIN_VALUE, so they never win.
		for (HashMap<String, Object> stats : new HashMap[] { fuel, oil, maintenance, expense }) {
			summary.setMinMileage(Math.min(summary.getMinMileage(), (Integer) stats.get("MinMileage")));
			summary.setMaxMileage(Math.max(summary.getMaxMileage(), (Integer) stats.get("MaxMileage")));
		}
		return summary;
	}
}
