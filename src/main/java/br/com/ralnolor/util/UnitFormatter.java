package br.com.ralnolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.Vehicle;

/**
 * Formats amounts, volumes, distances and fuel efficiencies with the user's unit and currency
 * preferences. It replaces MeasurementUnits for the current screens and reads the same unit arrays.
 *
 * <p>Distance units come from the vehicle (Vehicle.getDistanceUom: 0 kilometres, 1 miles). Volume
 * units come from the fuel type: liquid fuels and LPG use the legacy "prefMeasureSystem" setting
 * (gallons for the US system, litres otherwise), CNG is measured in cubic metres and electricity
 * in kilowatt-hours.
 *
 * <p>Preferences are read on every call, never cached, so one instance follows later changes to
 * the settings (the settings screen reformats its currency sample with the instance it already
 * has).
 *
 * <p>format, formatValue and formatFee fill text fields that UiUtils.getDecimalValue parses back
 * with Double.parseDouble, so they always use a dot as decimal separator and no grouping. Every
 * other method formats for display in the default locale.
 */
public final class UnitFormatter {
    /**
     * Legacy keys, the same ones MeasurementUnits reads. The measure system is stored as a string.
     */
    private static final String PREF_MEASURE_SYSTEM = "prefMeasureSystem";
    private static final String PREF_USE_EUROPEAN_MPG = "prefUseEuropeanMPG";

    /**
     * Indices into the legacy unit arrays (distanceUnitsCode, volumeUnitsCode, consumptionUnits):
     * 0 is the US system, 1 metric and 2 UK imperial. consumptionUnits has a fourth entry for
     * European consumption (l/100km).
     */
    private static final int SYSTEM_US = 0;
    private static final int SYSTEM_METRIC = 1;
    private static final int SYSTEM_UK_IMPERIAL = 2;
    private static final int CONSUMPTION_EUROPEAN = 3;

    /**
     * Vehicle.getDistanceUom values. Legacy imports and new vehicles start at 0.
     */
    private static final int DISTANCE_KILOMETERS = 0;
    private static final int DISTANCE_MILES = 1;

    /**
     * Litres in one UK gallon: miles per litre times this gives UK mpg.
     */
    private static final double LITRES_PER_UK_GALLON = 4.546092;

    private static volatile UnitFormatter sInstance = null;

    private final Context mContext;
    private final Resources mResources;

    private UnitFormatter(Context context) {
        // The application context keeps a cached or long-lived instance from holding an activity.
        mContext = appContextOf(context);
        mResources = mContext.getResources();
    }

    private static Context appContextOf(Context context) {
        Context appContext = context.getApplicationContext();
        return (appContext != null ? appContext : context);
    }

    /**
     * Shared instance. Since preferences are read on every call, sharing it is safe.
     */
    public static UnitFormatter getInstance(Context context) {
        UnitFormatter instance = sInstance;
        // Rebuilt when the application context differs (a new process or test application). Two
        // threads racing here only build one extra instance.
        if (instance == null || instance.mContext != appContextOf(context)) {
            instance = new UnitFormatter(context);
            sInstance = instance;
        }
        return instance;
    }

    /**
     * A new instance.
     */
    public static UnitFormatter create(Context context) {
        return new UnitFormatter(context);
    }

    /**
     * Same as create.
     */
    public static UnitFormatter from(Context context) {
        return create(context);
    }

    // ---------------------------------------------------------------------------------------------
    // Plain numbers, safe to write into text fields parsed with Double.parseDouble
    // ---------------------------------------------------------------------------------------------

    /**
     * Plain number with a dot and no grouping: 2 decimals, or 3 with the three-decimals setting,
     * and up to 3 so a fuel price such as 5.799 survives a round trip through a form. For example,
     * 1234.5 gives "1234.50". Used for form fields, list values and the spreadsheet export.
     */
    public String format(double value) {
        int digits = getDecimalDigits();
        return plainFormat(digits, Math.max(3, digits)).format(value);
    }

    /**
     * The vehicle's distance unit, e.g. "km". Used for odometer hints.
     */
    public String format(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Money value as a plain number, same as format(double). The income form writes it into its
     * value field and parses it back.
     */
    public String formatValue(double value) {
        return format(value);
    }

    /**
     * Fee percentage as a plain number with up to 2 decimals: 12.5 gives "12.5" and 7 gives "7".
     */
    public String formatFee(double fee) {
        return plainFormat(0, 2).format(fee);
    }

    // ---------------------------------------------------------------------------------------------
    // Currency
    // ---------------------------------------------------------------------------------------------

    /**
     * Amount in the currency chosen in the settings (pref_format_currency_format, a currency code;
     * the default locale's currency when unset), e.g. "R$ 1.000.000,00" or "$1,000,000.00".
     * Without pref_format_display_decimal no decimals are shown; with
     * pref_format_display_three_decimals 3 are shown; otherwise the currency's own number.
     */
    public String formatCurrency(double value) {
        SharedPreferences prefs = getPreferences();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        Currency currency = getCurrency(prefs);
        int digits = 2;
        if (currency != null) {
            format.setCurrency(currency);
            if (currency.getDefaultFractionDigits() >= 0) {
                digits = currency.getDefaultFractionDigits();
            }
        }
        if (!readBoolean(prefs, R.string.pref_format_display_decimal, true)) {
            digits = 0;
        } else if (readBoolean(prefs, R.string.pref_format_display_three_decimals, false)) {
            digits = 3;
        }
        // Set after setCurrency, which resets the fraction digits to the currency's.
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(value);
    }

    /**
     * Same as formatCurrency.
     */
    public String formatCost(double value) {
        return formatCurrency(value);
    }

    /**
     * Same as formatCurrency.
     */
    public String formatMoney(double value) {
        return formatCurrency(value);
    }

    /**
     * Unit price (per volume or per distance) in the chosen currency. Like formatCurrency, but
     * always with decimals, since such prices are mostly below one unit of money: the currency's
     * own number, or 3 with pref_format_display_three_decimals. For example, 0.347 gives "$0.35".
     */
    public String formatPrice(double price) {
        SharedPreferences prefs = getPreferences();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        Currency currency = getCurrency(prefs);
        int digits = 2;
        if (currency != null) {
            format.setCurrency(currency);
            if (currency.getDefaultFractionDigits() > 0) {
                digits = currency.getDefaultFractionDigits();
            }
        }
        if (readBoolean(prefs, R.string.pref_format_display_three_decimals, false)) {
            digits = 3;
        }
        // Set after setCurrency, which resets the fraction digits to the currency's.
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(price);
    }

    // ---------------------------------------------------------------------------------------------
    // Volume, distance and efficiency values
    // ---------------------------------------------------------------------------------------------

    /**
     * Volume number alone in the default locale, 2 decimals (3 with the three-decimals setting).
     */
    public String formatVolume(double volume) {
        return localFormat(getDecimalDigits(), getDecimalDigits()).format(volume);
    }

    /**
     * Volume with the fuel type's unit, e.g. "45.20 l" or "12.00 m³".
     */
    public String formatVolume(int fuelType, double volume) {
        return formatVolume(volume) + " " + getVolumeUnit(fuelType);
    }

    /**
     * Distance number alone in the default locale, with at most one decimal: 1000 / 30 gives
     * "33.3". The caller appends the unit.
     */
    public String formatDistance(double distance) {
        return localFormat(0, 1).format(distance);
    }

    /**
     * Efficiency in the user's unit followed by that unit, e.g. "12.50 km/l", "8.00 l/100km" or
     * "45.46 mpg". The efficiency is distance per volume, in the vehicle's distance unit and the
     * fuel's volume unit, as the refueling calculations produce it.
     */
    public String formatEfficiency(double efficiency, Vehicle vehicle, int fuelType) {
        double value = calculateAverage(efficiency, vehicle, fuelType);
        return localFormat(getDecimalDigits(), getDecimalDigits()).format(value)
                + " " + getEfficiencyUnit(vehicle, fuelType);
    }

    /**
     * Converts an efficiency (distance per volume, as computed from the refuelings) to the unit
     * formatEfficiency shows: litres per 100 km with the European setting on a metric vehicle,
     * UK mpg for a vehicle in miles under the UK system (volumes in litres), and the value itself
     * otherwise. Values that are not positive stay 0 after a conversion, as in MeasurementUnits.
     */
    public double calculateAverage(double efficiency, Vehicle vehicle, int fuelType) {
        switch (getEfficiencyMode(vehicle, fuelType)) {
            case CONSUMPTION_EUROPEAN:
                // For example, 12.5 km/l gives 100 / 12.5 = 8 l/100km.
                return efficiency > 0 ? 100 / efficiency : 0;
            case SYSTEM_UK_IMPERIAL:
                // For example, 10 miles per litre gives 45.46 mpg.
                return efficiency > 0 ? efficiency * LITRES_PER_UK_GALLON : 0;
            default:
                return efficiency;
        }
    }

    /**
     * Same as calculateAverage: the efficiency as a number in the unit getEfficiencyUnit names, for
     * the efficiency charts.
     */
    public double convertEfficiency(double efficiency, Vehicle vehicle, int fuelType) {
        return calculateAverage(efficiency, vehicle, fuelType);
    }

    // ---------------------------------------------------------------------------------------------
    // Distance units (from the vehicle)
    // ---------------------------------------------------------------------------------------------

    /**
     * Short distance unit of the vehicle: "km", or "mi" when its distance unit is miles. A null
     * vehicle counts as kilometres.
     */
    public String getDistanceUnit(Vehicle vehicle) {
        int index = isMiles(vehicle) ? SYSTEM_US : SYSTEM_METRIC;
        return unitAt(R.array.distanceUnitsCode, index);
    }

    /**
     * Same as getDistanceUnit.
     */
    public String getDistanceShort(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Same as getDistanceUnit.
     */
    public String distanceUnit(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Same as getDistanceUnit, for "by distance" labels.
     */
    public String distanceLabel(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Same as getDistanceUnit.
     */
    public String formatDistanceUnit(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Same as getDistanceUnit.
     */
    public String formatVehicle(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Unit of the vehicle's odometer, its distance unit.
     */
    public String getOdometerUnit(Vehicle vehicle) {
        return getDistanceUnit(vehicle);
    }

    /**
     * Same as getOdometerUnit.
     */
    public String formatOdometerUnit(Vehicle vehicle) {
        return getOdometerUnit(vehicle);
    }

    // ---------------------------------------------------------------------------------------------
    // Volume units (from the fuel type)
    // ---------------------------------------------------------------------------------------------

    /**
     * Short volume unit of a fuel type (Fuel.TYPE_*): for liquid fuels and LPG the measure
     * system's unit ("gal" or "l"), "m³" for CNG and "kWh" for electricity. An unknown type counts
     * as liquid.
     */
    public String getVolumeUnit(int fuelType) {
        if (fuelType == Fuel.TYPE_CNG) {
            return mResources.getString(R.string.volume_unit_cng);
        } else if (fuelType == Fuel.TYPE_ELECTRICAL) {
            return mResources.getString(R.string.volume_unit_electric);
        }
        return unitAt(R.array.volumeUnitsCode, getMeasureSystem(getPreferences()));
    }

    /**
     * Unit the price is given per, the fuel type's volume unit.
     */
    public String getPriceUnit(int fuelType) {
        return getVolumeUnit(fuelType);
    }

    /**
     * Unit of a tank of this fuel type, its volume unit.
     */
    public String getFuelCapacityUnit(int fuelType) {
        return getVolumeUnit(fuelType);
    }

    /**
     * Same as getVolumeUnit, e.g. "l", for "price per" labels.
     */
    public String fuelUnitShort(int fuelType) {
        return getVolumeUnit(fuelType);
    }

    /**
     * Same as getVolumeUnit.
     */
    public String getUnit(int fuelType) {
        return getVolumeUnit(fuelType);
    }

    /**
     * Name of the unit a fuel type is measured in, shown after a volume: same as getVolumeUnit.
     */
    public String fuelTypeName(int fuelType) {
        return getVolumeUnit(fuelType);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------------

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * 3 with pref_format_display_three_decimals, otherwise 2.
     */
    private int getDecimalDigits() {
        return readBoolean(getPreferences(), R.string.pref_format_display_three_decimals, false)
                ? 3 : 2;
    }

    /**
     * The currency code stored by the settings screen, or the default locale's currency when it is
     * unset or not a valid code. Null when neither exists (a locale without a country).
     */
    private Currency getCurrency(SharedPreferences prefs) {
        String code = null;
        try {
            code = prefs.getString(mResources.getString(R.string.pref_format_currency_format), null);
        } catch (ClassCastException ex) {
            // Not a string: fall back to the default currency.
        }
        if (!TextUtils.isEmpty(code)) {
            try {
                return Currency.getInstance(code.trim());
            } catch (IllegalArgumentException ex) {
                // Unknown code: fall back to the default currency.
            }
        }
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * The legacy measure system (0 US, 1 metric, 2 UK imperial). When the key is missing, the
     * default follows the legacy first-run rule: 0 for English, 1 for any other language. A value
     * that is not a valid index counts as metric.
     */
    private int getMeasureSystem(SharedPreferences prefs) {
        String value = null;
        try {
            value = prefs.getString(PREF_MEASURE_SYSTEM, null);
        } catch (ClassCastException ex) {
            try {
                value = String.valueOf(prefs.getInt(PREF_MEASURE_SYSTEM, SYSTEM_METRIC));
            } catch (ClassCastException ex2) {
                value = null;
            }
        }
        if (value == null) {
            return "en".equalsIgnoreCase(Locale.getDefault().getLanguage())
                    ? SYSTEM_US : SYSTEM_METRIC;
        }
        try {
            int system = Integer.parseInt(value.trim());
            if (system >= SYSTEM_US && system <= SYSTEM_UK_IMPERIAL) {
                return system;
            }
        } catch (NumberFormatException ex) {
            // Not numeric: metric.
        }
        return SYSTEM_METRIC;
    }

    private static boolean isMiles(Vehicle vehicle) {
        return vehicle != null && vehicle.getDistanceUom() == DISTANCE_MILES;
    }

    /**
     * How an efficiency is shown: CONSUMPTION_EUROPEAN (l/100km), SYSTEM_UK_IMPERIAL (UK mpg),
     * SYSTEM_US (mpg), SYSTEM_METRIC (km/l) or -1 for a plain "distance/volume" value. The named
     * units apply only to liquid fuels and LPG when the vehicle's distance unit matches the
     * system, as in MeasurementUnits where European consumption needs the metric system.
     */
    private int getEfficiencyMode(Vehicle vehicle, int fuelType) {
        if (fuelType == Fuel.TYPE_CNG || fuelType == Fuel.TYPE_ELECTRICAL) {
            return -1;
        }
        SharedPreferences prefs = getPreferences();
        int system = getMeasureSystem(prefs);
        boolean miles = isMiles(vehicle);
        if (!miles && system == SYSTEM_METRIC) {
            return readBoolean(prefs, PREF_USE_EUROPEAN_MPG, false)
                    ? CONSUMPTION_EUROPEAN : SYSTEM_METRIC;
        } else if (miles && system == SYSTEM_UK_IMPERIAL) {
            return SYSTEM_UK_IMPERIAL;
        } else if (miles && system == SYSTEM_US) {
            return SYSTEM_US;
        }
        return -1;
    }

    /**
     * Unit matching calculateAverage: an entry of consumptionUnits for the named units, otherwise
     * distance unit and volume unit joined by a slash, e.g. "km/m³" or "mi/l". The efficiency charts
     * title their lines with it.
     */
    public String getEfficiencyUnit(Vehicle vehicle, int fuelType) {
        int mode = getEfficiencyMode(vehicle, fuelType);
        if (mode >= 0) {
            String unit = unitAt(R.array.consumptionUnits, mode);
            if (!TextUtils.isEmpty(unit)) {
                return unit;
            }
        }
        return getDistanceUnit(vehicle) + "/" + getVolumeUnit(fuelType);
    }

    /**
     * Entry of a unit array, or "" when the array is shorter than the index.
     */
    private String unitAt(int arrayRes, int index) {
        String[] units = mResources.getStringArray(arrayRes);
        return (index >= 0 && index < units.length) ? units[index] : "";
    }

    /**
     * Reads a switch preference by its key resource. A value stored as a string ("true", "false",
     * "1", "0") is accepted too; anything else gives the default.
     */
    private boolean readBoolean(SharedPreferences prefs, int keyRes, boolean def) {
        return readBoolean(prefs, mResources.getString(keyRes), def);
    }

    private static boolean readBoolean(SharedPreferences prefs, String key, boolean def) {
        try {
            return prefs.getBoolean(key, def);
        } catch (ClassCastException ex) {
            try {
                String value = prefs.getString(key, null);
                if (value != null) {
                    value = value.trim();
                    if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
                        return true;
                    } else if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
                        return false;
                    }
                }
            } catch (ClassCastException ex2) {
                // Neither a boolean nor a string.
            }
            return def;
        }
    }

    /**
     * Default-locale number with the given fraction digits and grouping, e.g. "1.234,50" in
     * Portuguese.
     */
    private static NumberFormat localFormat(int minDigits, int maxDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        return format;
    }

    /**
     * Locale-independent number: dot decimal separator, no grouping, "-" for negatives.
     */
    private static NumberFormat plainFormat(int minDigits, int maxDigits) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        return format;
    }
}
