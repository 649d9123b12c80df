/*
 * Drives the refueling view of one car through the editor that its third menu item opens. Each
 * full fill is typed in at 2.50 a unit, saved, and handed back as a result, and the view's labels
 * are then read. A cost that is no number leaves the editor open and the store at two rows. The
 * second menu item opens a list of refuelings for a result, and picking its first row brings that
 * fill back into the view.
 */
package br.com.ralnolor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.provider.model.RefuelingModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RefuelingScreensTest extends OldScreenTest {

    @Test
    public void gasControlEditSavesRefuelingsThatGasControlViewShowsWithTheirConsumptionAndPicksFromItsList() throws Exception {
        long carId = insertCar("Family car", 900);
        ActivityController<? extends Activity> gas = start(new Intent(Intent.ACTION_VIEW, RefuelingModel.getContentUri(carId)));

        fillUp(gas, "1000", "100", "Shell");
        // 100 at 2.50 is 40 units; the first fill has no earlier one, so its consumption shows
        // N/A.
        assertEquals("40.00", text(gas.get(), R.id.lblFuelVolumeValue));
        assertEquals("N/A", text(gas.get(), R.id.lblFuelAvgConsumptionValue));

        fillUp(gas, "1500", "80", "Ipiranga");
        assertEquals("1500", text(gas.get(), R.id.lblMileageValue));
        assertEquals("32.00", text(gas.get(), R.id.lblFuelVolumeValue));
        assertEquals("Ipiranga", text(gas.get(), R.id.lblGasStationValue));
        // From 1000 to 1500 is 500 on 32 units (80 / 2.50), which is 15.625, shown rounded as
        // 15.63.
        assertEquals("15.63", text(gas.get(), R.id.lblFuelAvgConsumptionValue));
        assertEquals(2, new RefuelingController(app).getAllRefuelings(carId).size());

        // A cost that is no number: the editor stays open and stores nothing.
        edit(gas, 3, editor -> {
            type(editor, R.id.txtMileage, "2000");
            type(editor, R.id.txtFuelCost, ".");
            type(editor, R.id.txtFuelPrice, "2.50");
            editor.findViewById(R.id.btnSaveRefuel).performClick();
            assertFalse(editor.isFinishing());
        });
        assertEquals(2, new RefuelingController(app).getAllRefuelings(carId).size());

        shadowOf(gas.get()).clickMenuItem(2);
        answer(gas.get(), list -> {
            ListView refuelings = list.findViewById(android.R.id.list);
            // A ListView makes its row views only once it is laid out, so getChildAt(0) needs this
            // layout pass.
            refuelings.layout(0, 0, 480, 800);
            assertEquals("1000", ((TextView) refuelings.getChildAt(0).findViewById(R.id.lblRefuelMileageValue)).getText().toString());
            // Clicking the first row, the fill at 1000, answers the view's request; the view then
            // shows that fill's station, Shell.
            shadowOf(refuelings).performItemClick(0);
        });
        assertEquals("Shell", text(gas.get(), R.id.lblGasStationValue));
    }

    @Test
    public void inUKImperialUnitsTheEditorAsksForTheLitresItsMpgCounts() throws Exception {
        // commit() writes the preference before the screen starts, so the screen reads this value
        // of prefMeasureSystem.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefMeasureSystem", "2").commit();
        long carId = insertCar("Family car", 900);
        ActivityController<? extends Activity> gas = start(new Intent(Intent.ACTION_VIEW, RefuelingModel.getContentUri(carId)));

        fillUp(gas, "1000", "100", "Shell");
        Activity editor = fillUp(gas, "1500", "80", "Ipiranga");

        // 500 miles on 32 litres: 15.63 miles a litre, 71.03 imperial MPG.
        assertEquals("Volume (liters)", text(editor, R.id.lblFuelVolume));
        assertEquals("71.03", text(gas.get(), R.id.lblFuelAvgConsumptionValue));
    }

    /** A full tank at 2.50 a unit, through the editor the view's "new" item opens. */
    private Activity fillUp(ActivityController<? extends Activity> gas, String mileage, String cost, String station) throws Exception {
        // Menu item 3 opens the editor; the full-tank box is ticked, so every fill made here
        // closes a stretch that consumption is measured over.
        return edit(gas, 3, editor -> {
            type(editor, R.id.txtMileage, mileage);
            type(editor, R.id.txtFuelCost, cost);
            type(editor, R.id.txtFuelPrice, "2.50");
            ((CheckBox) editor.findViewById(R.id.chkIsFullTank)).setChecked(true);
            type(editor, R.id.autocompleteGasStation, station);
            editor.findViewById(R.id.btnSaveRefuel).performClick();
        });
    }
}
