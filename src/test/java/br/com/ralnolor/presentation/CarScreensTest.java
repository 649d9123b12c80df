/*
 * Drives the car screens through intents resolved from the manifest. The car list is started from
 * the provider's content URI and is expected to list the one car stored beforehand. Its first menu
 * item opens the car editor: an unparsable tank volume keeps the editor open with a toast, and a
 * valid one saves the car, so the list then shows two. Its second menu item opens the preferences
 * screen, which must hold each of the four keys.
 */
package br.com.ralnolor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.provider.model.CarModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CarScreensTest extends OldScreenTest {

    @Test
    public void carsListShowsTheProviderCarsCarEditAddsOneAndTheMenuOpensPreferences() throws Exception {
        insertCar("Work van", 120000);

        ActivityController<? extends Activity> list = start(new Intent(Intent.ACTION_VIEW, CarModel.CONTENT_URI));
        // A dialog is up once the list starts; it is dismissed before the list is read.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ListView cars = list.get().findViewById(android.R.id.list);
        assertEquals(1, cars.getAdapter().getCount());

        shadowOf(list.get()).clickMenuItem(1);
        Activity carEdit = start(shadowOf(list.get()).getNextStartedActivity()).get();
        type(carEdit, R.id.carTag, "Family car");
        type(carEdit, R.id.carBrand, "VW");
        type(carEdit, R.id.carModel, "Gol");
        type(carEdit, R.id.carMileage, "900");
        // "." is no number, so saving must fail with the "Invalid number" toast.
        type(carEdit, R.id.carTankVolume, ".");
        carEdit.findViewById(R.id.btnSaveCar).performClick();
        assertFalse(carEdit.isFinishing());
        assertEquals("Invalid number", ShadowToast.getTextOfLatestToast());
        type(carEdit, R.id.carTankVolume, "45.5");
        carEdit.findViewById(R.id.btnSaveCar).performClick();
        // The list is paused and resumed, as on return from the editor, before its count is read
        // again.
        list.pause().resume();

        assertTrue(carEdit.isFinishing());
        assertEquals("Car saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) list.get().findViewById(android.R.id.list)).getAdapter().getCount());
        // Index 1 is the second stored car, after the one inserted at the start.
        Car saved = new CarController(app).getAllCars().get(1);
        assertEquals("Family car VW Gol 900 45.5", saved.getTag() + " " + saved.getBrand() + " " + saved.getModel()
                + " " + saved.getMileage() + " " + saved.getTankVolume());

        shadowOf(list.get()).clickMenuItem(2);
        Activity preferences = start(shadowOf(list.get()).getNextStartedActivity()).get();
        for (String key : new String[] { "prefMeasureSystem", "prefDefaultTab", "prefIncludeInsuranceSummary", "prefDefaultFullTank" }) {
            assertNotNull(key, ((Preferences) preferences).findPreference(key));
        }
    }
}
