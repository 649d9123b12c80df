package br.com.ralnolor.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.util.UnitFormatter;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps, per home-screen widget id, the vehicle the widget shows and that vehicle's average
 * efficiency per fuel tank, as WidgetVehiclePickerActivity loaded them. MainWidget reads them back
 * each time it draws.
 */
public final class WidgetEfficiencyStore {

    private static final String PREFS_NAME = "widget_efficiency";

    private static final String KEY_VEHICLE_ID = "vehicle_id_";
    private static final String KEY_VEHICLE_NAME = "vehicle_name_";
    private static final String KEY_EFFICIENCY = "efficiency_";

    private WidgetEfficiencyStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the vehicle and its efficiencies under the widget id, replacing what the id held.
     * The map holds one entry per tank: its fuel type (Fuel.TYPE_*) to the average efficiency
     * (distance per volume). Each entry is kept as one formatted line, "fuel kind: efficiency
     * unit", the main tank first; a tank with no figure yet (not above 0) has no line.
     */
    public static void saveEfficiency(@NonNull Context context, int appWidgetId, @Nullable Vehicle vehicle,
                                      @NonNull Map<Integer, Double> efficiencyByFuelType) {
        final Resources res = context.getResources();
        final UnitFormatter formatter = UnitFormatter.getInstance(context);
        final String[] fuelKinds = res.getStringArray(R.array.fuel_types_short);

        final Set<Integer> order = new LinkedHashSet<>();
        if (vehicle != null) {
            order.add(vehicle.getTankMainType());
            if (vehicle.getTankSecondaryType() >= 0) {
                order.add(vehicle.getTankSecondaryType());
            }
        }
        order.addAll(efficiencyByFuelType.keySet());

        final StringBuilder lines = new StringBuilder();
        for (Integer fuelType : order) {
            final Double efficiency = efficiencyByFuelType.get(fuelType);
            if (efficiency == null || efficiency <= 0) {
                continue;
            }
            final String kind = (fuelType >= 0 && fuelType < fuelKinds.length)
                    ? fuelKinds[fuelType] : String.valueOf(fuelType);
            if (lines.length() > 0) {
                lines.append('\n');
            }
            lines.append(kind)
                    .append(": ")
                    .append(formatter.formatEfficiency(efficiency, vehicle, fuelType));
        }

        prefs(context).edit()
                .putString(KEY_VEHICLE_ID + appWidgetId, vehicle != null ? vehicle.getId() : null)
                .putString(KEY_VEHICLE_NAME + appWidgetId, vehicle != null ? vehicle.toString() : null)
                .putString(KEY_EFFICIENCY + appWidgetId, lines.toString())
                .apply();
    }

    /**
     * The id of the widget's vehicle, or null when the widget was never configured.
     */
    @Nullable
    public static String getVehicleId(@NonNull Context context, int appWidgetId) {
        return prefs(context).getString(KEY_VEHICLE_ID + appWidgetId, null);
    }

    @Nullable
    public static String getVehicleName(@NonNull Context context, int appWidgetId) {
        return prefs(context).getString(KEY_VEHICLE_NAME + appWidgetId, null);
    }

    /**
     * The formatted efficiency lines, or an empty string when none were saved.
     */
    @NonNull
    public static String getEfficiency(@NonNull Context context, int appWidgetId) {
        return prefs(context).getString(KEY_EFFICIENCY + appWidgetId, "");
    }

    /**
     * Forgets what the widget id held; called when the widget is removed.
     */
    public static void deleteEfficiency(@NonNull Context context, int appWidgetId) {
        prefs(context).edit()
                .remove(KEY_VEHICLE_ID + appWidgetId)
                .remove(KEY_VEHICLE_NAME + appWidgetId)
                .remove(KEY_EFFICIENCY + appWidgetId)
                .apply();
    }
}
