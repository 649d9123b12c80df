package br.com.ralnolor.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.core.Summary;
import br.com.ralnolor.provider.RalnolorProvider;
import br.com.ralnolor.provider.model.RefuelingModel;
import br.com.ralnolor.util.ImprovedCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Reads and writes one car's refuelings through the content resolver, using the per-car refueling
 * URI from RefuelingModel, and computes the fuel consumption. Ordering is always by mileage, then
 * by _id.
 *
 * The consumption is measured between full tanks: a full tank closes the interval opened by the
 * previous full tank, and the fuel of every refueling after that one, up to and including the
 * closing one, was burned over the distance between the two. For example, full at 1000, partial
 * of 10 at 1200, full of 30 at 1600 give 600 / 40 = 15 per unit of volume.
 */
public class RefuelingController {

	private Context mContext = null;

	public RefuelingController(Context context){
		this.mContext = context;
	}

	public Uri insertRefuel(Refueling refueling){
		Uri 				insertUri 		= RefuelingModel.getContentUri(refueling.getCarId());
		ContentValues 		values 			= new ContentValues();

		// _id is sent only when positive; otherwise the provider assigns it.
		if (refueling.getId() > 0){
			values.put("_id", refueling.getId());
		}
		fillValues(refueling, values);
		return this.mContext.getContentResolver().insert(insertUri, values);
	}

	public int updateRefuel(Refueling refueling) {
		Uri 				updateUri 		= ContentUris.withAppendedId(RefuelingModel.getContentUri(refueling.getCarId()), refueling.getId());
		ContentValues 		values 			= new ContentValues();

		fillValues(refueling, values);
		return this.mContext.getContentResolver().update(updateUri, values, null, null);
	}

	public int deleteRefuel(long refuelingId, long carId) {
		Uri uri = ContentUris.withAppendedId(RefuelingModel.getContentUri(carId), refuelingId);

		return this.mContext.getContentResolver().delete(uri, null, null);
	}

	public Cursor getRefuelingList(long carId) {
		Uri refuelingUri 	= RefuelingModel.getContentUri(carId);
		Cursor c 			= mContext.getContentResolver().query(
									refuelingUri,
									RefuelingModel.DEFAULT_PROJECTION,
									null,
									null,
									getSortOrderColumns(RalnolorProvider.SortOrder.ASC));
		return c;
	}

	public List<Refueling> getAllRefuelings(long carId){
		return getRefuelingsByPeriod(carId, new Date[] { null, null });
	}

	/**
	 * Returns the car's refuelings dated inside the window, in mileage order. Two null bounds take
	 * every refueling; otherwise both bounds are inclusive.
	 */
	public List<Refueling> getRefuelingsByPeriod(long carId, Date[] dateBoundaries){
		List<Refueling> 	refuelingList 	= new ArrayList<Refueling>();
		Cursor 				c 				= this.getRefuelingList(carId);

		try {
			if (c != null && c.moveToFirst()) {
				do {
					if(isInPeriodWindow(c.getLong(c.getColumnIndex("date")), dateBoundaries)){
						refuelingList.add(fillRefueling(c));
					}
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return refuelingList;
	}

	/**
	 * Returns the row with the highest mileage (highest _id on ties), or null if the car has no
	 * refuelings.
	 */
	public Refueling getLastCarRefuel(long carId){
		Refueling 	refueling 		= null;
		Cursor 		c 				= this.mContext.getContentResolver().query(
									RefuelingModel.getContentUri(carId),
									RefuelingModel.DEFAULT_PROJECTION,
									null,
									null,
									getSortOrderColumns(RalnolorProvider.SortOrder.DESC));
		try {
			if(c.moveToFirst()){
				refueling = fillRefueling(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return refueling;
	}

	public Refueling getRefuelingById(long refuelingId, long carId){
		Refueling 		refueling 		= null;
		Uri 			refuelingUri 	= ContentUris.withAppendedId(RefuelingModel.getContentUri(carId), refuelingId);

		Cursor c = this.mContext.getContentResolver().query(refuelingUri, RefuelingModel.DEFAULT_PROJECTION, null, null, null);
		try {
			if(c.moveToFirst()){
				refueling = fillRefueling(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return refueling;
	}

	/**
	 * Builds a refueling from the cursor's current row, which must hold the columns of
	 * RefuelingModel.DEFAULT_PROJECTION.
	 */
	public static Refueling fillRefueling(Cursor c){
		Refueling refueling = new Refueling();
		refueling.setId(c.getLong(c.getColumnIndex("_id")));
		refueling.setCarId(c.getLong(c.getColumnIndex("car_id")));
		refueling.setDate(new Date(c.getLong(c.getColumnIndex("date"))));
		refueling.setCost(c.getFloat(c.getColumnIndex("cost")));
		refueling.setPrice(c.getFloat(c.getColumnIndex("price_per_unit")));
		refueling.setMileage(c.getInt(c.getColumnIndex("mileage")));
		refueling.setFull(c.getInt(c.getColumnIndex("is_full")) != 0);
		refueling.setFuelType(c.getInt(c.getColumnIndex("fuel_type")));
		refueling.setGasStation(c.getString(c.getColumnIndex("gas_station")));
		refueling.setNotes(c.getString(c.getColumnIndex("notes")));
		return refueling;
	}

	/**
	 * Returns the _id just before this one in mileage-then-_id order, or -1 if it is the first.
	 * A refueling that is gone (the views ask for the neighbours of the one they just deleted) has
	 * no mileage left to compare, so the neighbour is then taken by _id alone.
	 */
	public long getPreviousRefuelingId(long carId, long refuelingId) {
		return getNeighbourId(carId, refuelingId, RalnolorProvider.SortOrder.DESC);
	}

	/**
	 * Mirror of getPreviousRefuelingId: the _id just after this one, or -1 if it is the last.
	 */
	public long getNextRefuelingId(long carId, long refuelingId) {
		return getNeighbourId(carId, refuelingId, RalnolorProvider.SortOrder.ASC);
	}

	/**
	 * Collects distinct non-empty gas station names, sorted and compared without case.
	 */
	public String[] getAvailableGasStations(long carId) {
		Cursor c = mContext.getContentResolver().query(RefuelingModel.getContentUri(carId),
				RefuelingModel.GAS_STATION_PROJECTION, null, null, null);
		SortedSet<String> stationSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		try {
			if(c.moveToFirst()){
				do {
					String station = c.getString(c.getColumnIndex("gas_station"));
					if(!TextUtils.isEmpty(station)){
						stationSet.add(station);
					}
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return stationSet.toArray(new String[stationSet.size()]);
	}

	/**
	 * Returns the consumption (distance per unit of volume) measured at this refueling, or null
	 * when it is not a full tank or no full tank came before it.
	 */
	public Float getRefuelingCurrentMPG(Refueling refueling) {
		float[] interval = buildFullTankIntervals(getAllRefuelings(refueling.getCarId())).get(refueling.getId());
		return (interval != null ? interval[0] / interval[1] : null);
	}

	/**
	 * Builds the fuel statistics of the given refuelings (those of one period, in mileage order).
	 * The map holds one entry a fuel type (the key is the type index) with "MinPrice", "MaxPrice",
	 * "AvgPrice" (cost over volume), "MinConsumption", "MaxConsumption", "AvgConsumption",
	 * "MinCpd", "MaxCpd" and "AvgCpd" (cost per distance), all Floats and 0 where no full-tank
	 * interval closes with that type; and under Summary.FUEL_GLOBAL_TYPE_INDEX the totals
	 * "TotalCost", "RelaxedTotalCost", "TotalVolume", "AvgConsumption", "Frequency" (refuelings
	 * per month up to the end bound, or now), "MonthlyVolume", "MinMileage" and "MaxMileage".
	 * Intervals are measured against the car's whole history, so the first full tank of the
	 * period is measured from the full tank before the period.
	 */
	public HashMap<Integer, HashMap<String, Object>> buildRefuelingStatistics(long carId, List<Refueling> refuelings, Date[] dateBoundaries) {
		HashMap<Long, float[]> 							intervals 	= buildFullTankIntervals(getAllRefuelings(carId));
		HashMap<Integer, float[]> 						typeSums 	= new HashMap<Integer, float[]>();
		HashMap<Integer, HashMap<String, Object>> 		statMap 	= new HashMap<Integer, HashMap<String, Object>>();
		float[] 										all 		= new float[4];
		int 											minMileage 	= Integer.MAX_VALUE;
		int 											maxMileage 	= Integer.MIN_VALUE;
		long 											minDate 	= Long.MAX_VALUE;
		long 											maxDate;

		// Sums of a type: [0] cost, [1] volume, [2..3] min/max price, [4..5] min/max
		// consumption, [6..7] min/max cost per distance, [8] interval distance, [9] interval
		// volume, [10] interval cost. Sums of all types: [0] cost, [1] volume, [2] interval
		// distance, [3] interval volume.
		for (Refueling refueling : refuelings) {
			float[] sums = typeSums.get(refueling.getFuelType());
			if (sums == null) {
				sums = new float[] { 0, 0, Float.MAX_VALUE, 0, Float.MAX_VALUE, 0, Float.MAX_VALUE, 0, 0, 0, 0 };
				typeSums.put(refueling.getFuelType(), sums);
			}
			sums[0] += refueling.getCost();
			sums[1] += refueling.getVolume();
			sums[2] = Math.min(sums[2], refueling.getPrice());
			sums[3] = Math.max(sums[3], refueling.getPrice());

			float[] interval = intervals.get(refueling.getId());
			if (interval != null) {
				float consumption = interval[0] / interval[1];
				float cpd = interval[2] / interval[0];
				sums[4] = Math.min(sums[4], consumption);
				sums[5] = Math.max(sums[5], consumption);
				sums[6] = Math.min(sums[6], cpd);
				sums[7] = Math.max(sums[7], cpd);
				sums[8] += interval[0];
				sums[9] += interval[1];
				sums[10] += interval[2];
				all[2] += interval[0];
				all[3] += interval[1];
			}

			all[0] += refueling.getCost();
			all[1] += refueling.getVolume();
			minMileage = Math.min(minMileage, refueling.getMileage());
			maxMileage = Math.max(maxMileage, refueling.getMileage());
			minDate = Math.min(minDate, refueling.getDate().getTime());
		}

		for (Integer fuelType : typeSums.keySet()) {
			float[] sums = typeSums.get(fuelType);
			boolean measured = sums[9] > 0;
			HashMap<String, Object> typeMap = new HashMap<String, Object>();
			typeMap.put("MinPrice", sums[2]);
			typeMap.put("MaxPrice", sums[3]);
			typeMap.put("AvgPrice", sums[0] / sums[1]);
			typeMap.put("MinConsumption", measured ? sums[4] : 0f);
			typeMap.put("MaxConsumption", sums[5]);
			typeMap.put("AvgConsumption", measured ? sums[8] / sums[9] : 0f);
			typeMap.put("MinCpd", measured ? sums[6] : 0f);
			typeMap.put("MaxCpd", sums[7]);
			typeMap.put("AvgCpd", measured ? sums[10] / sums[8] : 0f);
			statMap.put(fuelType, typeMap);
		}

		// Max date will be now if not specified
		if(dateBoundaries != null && dateBoundaries[1] != null){
			maxDate = dateBoundaries[1].getTime();
		} else{
			maxDate = System.currentTimeMillis();
		}
		// Months between the first refueling and the end, a month being 30.417 days and a
		// shorter span counting as one month, as in the other controllers.
		float diffMonths = 0;
		if(minDate != Long.MAX_VALUE){
			long daysDiff = new ImprovedCalendar(minDate).diffDayPeriods(new ImprovedCalendar(maxDate));
			diffMonths = Math.max(daysDiff / 30.417F, 1);
		}

		HashMap<String, Object> globalMap = new HashMap<String, Object>();
		globalMap.put("TotalCost", all[0]);
		// The fuel of the first refueling was burned before its mileage, outside the distance the
		// period covers, so the cost per distance leaves it out.
		globalMap.put("RelaxedTotalCost", refuelings.isEmpty() ? 0f : all[0] - refuelings.get(0).getCost());
		globalMap.put("TotalVolume", all[1]);
		globalMap.put("AvgConsumption", all[3] > 0 ? all[2] / all[3] : 0f);
		globalMap.put("Frequency", diffMonths > 0 ? refuelings.size() / diffMonths : 0f);
		globalMap.put("MonthlyVolume", diffMonths > 0 ? all[1] / diffMonths : 0f);
		globalMap.put("MinMileage", minMileage);
		globalMap.put("MaxMileage", maxMileage);
		statMap.put(Summary.FUEL_GLOBAL_TYPE_INDEX, globalMap);

		return statMap;
	}

	/**
	 * Walks the car's refuelings in mileage order and returns, under the _id of each full tank
	 * that closes an interval, {distance, volume, cost} of that interval. Intervals with no
	 * distance or no volume are left out.
	 */
	private static HashMap<Long, float[]> buildFullTankIntervals(List<Refueling> history) {
		HashMap<Long, float[]> 	intervals 	= new HashMap<Long, float[]>();
		Refueling 				lastFull 	= null;
		float 					volume 		= 0;
		float 					cost 		= 0;

		for (Refueling refueling : history) {
			volume += refueling.getVolume();
			cost += refueling.getCost();
			if (refueling.isFull()) {
				if (lastFull != null && refueling.getMileage() > lastFull.getMileage() && volume > 0) {
					intervals.put(refueling.getId(), new float[] { refueling.getMileage() - lastFull.getMileage(), volume, cost });
				}
				lastFull = refueling;
				volume = 0;
				cost = 0;
			}
		}
		return intervals;
	}

	private long getNeighbourId(long carId, long refuelingId, RalnolorProvider.SortOrder sortOrder) {
		Refueling 	refueling 	= this.getRefuelingById(refuelingId, carId);
		String 		op 			= (sortOrder == RalnolorProvider.SortOrder.ASC ? ">" : "<");
		String 		selection;
		String[] 	args;
		long 		neighbourId = -1L;

		if (refueling != null) {
			selection = "mileage " + op + " ? OR (mileage = ? AND _id " + op + " ?)";
			args = new String[] { String.valueOf(refueling.getMileage()), String.valueOf(refueling.getMileage()), String.valueOf(refuelingId) };
		} else {
			selection = "_id " + op + " ?";
			args = new String[] { String.valueOf(refuelingId) };
		}
		Cursor c = this.mContext.getContentResolver().query(RefuelingModel.getContentUri(carId), null, selection, args,
				refueling != null ? getSortOrderColumns(sortOrder)
						: "_id " + (sortOrder == RalnolorProvider.SortOrder.ASC ? "ASC" : "DESC"));
		try {
			if(c.moveToFirst()){
				neighbourId = c.getLong(c.getColumnIndex("_id"));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return neighbourId;
	}

	private void fillValues(Refueling refueling, ContentValues values) {
		// The date must be non-null; it is stored as epoch milliseconds.
		values.put("date", refueling.getDate().getTime());
		values.put("cost", refueling.getCost());
		values.put("price_per_unit", refueling.getPrice());
		values.put("mileage", refueling.getMileage());
		values.put("is_full", refueling.isFull() ? 1 : 0);
		values.put("fuel_type", refueling.getFuelType());
		values.put("gas_station", refueling.getGasStation());
		values.put("notes", refueling.getNotes());
	}

	/**
	 * A null array matches nothing. Two null bounds match every date. Otherwise both bounds are
	 * inclusive.
	 */
	private boolean isInPeriodWindow(long dateInMillis, Date[] dateBoundaries){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMillis);
		Date compareDate = cal.getTime();

		return (dateBoundaries != null &&
				((dateBoundaries[0] == null && dateBoundaries[1] == null) ||
						(compareDate.compareTo(dateBoundaries[0]) >= 0 &&
						compareDate.compareTo(dateBoundaries[1]) <= 0)));
	}

	/**
	 * _id breaks ties between equal mileages, so the previous/next queries find exactly one
	 * neighbour.
	 */
	private String getSortOrderColumns(RalnolorProvider.SortOrder sortOrder){
		if(sortOrder == RalnolorProvider.SortOrder.ASC){
			return "mileage ASC, _id ASC";
		} else{
			return "mileage DESC, _id DESC";
		}
	}
}
