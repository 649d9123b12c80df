/*
 * Reads the unit preferences once, in the constructor, and answers unit labels, consumption
 * conversions and the number format from those cached values. The measure system index selects an
 * entry from each resource string array, so a preference change is seen only by an instance
 * created after it.
 */
package br.com.ralnolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import br.com.ralnolor.R;

/**
 * Centralize all measurement units related stuff
 *
 */
public class MeasurementUnits {
	private Resources mResources = null;
	/**
	 * The index is used directly into every unit array: 1 is metric, 2 is UK imperial, and each
	 * array needs an entry for every stored value, so at least three.
	 */
	private int mMeasureSystemIndex = 0;
	private boolean mUseEuropeanMpg = false;
	private boolean mShow3DecimalDigts = false;

	public MeasurementUnits(Context context) {
		mResources = context.getResources();
		// Get preference values
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference is stored as a String and parsed here, so a non-numeric value throws
		// NumberFormatException from the constructor.
		mMeasureSystemIndex = Integer.parseInt(settings.getString("prefMeasureSystem", "0"));
		mUseEuropeanMpg = settings.getBoolean("prefUseEuropeanMPG", false);
		mShow3DecimalDigts = settings.getBoolean("prefShow3Digits", false);
	}

	private boolean isMetricSystem() {
		return (mMeasureSystemIndex == 1);
	}
	
	private boolean isUKImperialSystem() {
		return (mMeasureSystemIndex == 2);
	}
	
	public String getTraveledDistanceUnity() {
		return mResources.getStringArray(R.array.distanceTraveledUnits)[mMeasureSystemIndex];
	}

	public String getDistanceUnityCode() {
		return mResources.getStringArray(R.array.distanceUnitsCode)[mMeasureSystemIndex];
	}

	public String geVolumeUnityCode() {
		return mResources.getStringArray(R.array.volumeUnitsCode)[mMeasureSystemIndex];
	}

	public String getVolumeUnity() {
		return mResources.getStringArray(R.array.volumeUnits)[mMeasureSystemIndex];
	}

	public String getOilVolumeUnity() {
		return mResources.getStringArray(R.array.volumeOilUnits)[mMeasureSystemIndex];
	}
	
	public boolean useEuropeanMPG() {
		// Holds only when the metric system is chosen; the European MPG preference is ignored
		// under any other system.
		return (isMetricSystem() && mUseEuropeanMpg);
	}
	
	public boolean useUKImperialMPG() {
		return isUKImperialSystem();
	}

	public String getConsumptionUnity() {
		String unity = "";
		if (useEuropeanMPG()) {
			unity = mResources.getStringArray(R.array.consumptionUnits)[3]; // index 3 = European MPG
		} else {
			// Without European MPG the consumption label comes from the measure system index, so
			// consumptionUnits needs at least four entries, with 3 kept for the European label.
			unity = mResources.getStringArray(R.array.consumptionUnits)[mMeasureSystemIndex];
		}
		return unity;
	}
	
	/**
	 * Returns 100 divided by the given metric consumption, or 0 when it is not positive
	 * 
	 * @param kml metric consumption
	 * @return european consumption
	 */
	public float metricToEuropeanMpg(float kml) {
		// Example: 12.5 km/l returns 100 / 12.5 = 8.0.
		return (kml > 0 ? 100 / kml : 0);
	}

	/*
	 * MPG (UK IMPERIAL) = MILES PER LITRE (UK IMPERIAL) X 4.546092
	 */
	public float getUKImperialMpg(float mpl) {
		// Example: 10 miles per litre returns 10 × 4.546092 = 45.46092; a value of zero or less
		// returns 0.
		return (mpl > 0 ? mpl * 4.546092f : 0);
	}

	public String getDecimalFormat() {
		// Format patterns for String.format: 3.14159 prints as "3.142" with three digits and as
		// "3.14" otherwise.
		return (mShow3DecimalDigts ? "%.3f": "%.2f");
	}
}
