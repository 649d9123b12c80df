package br.com.ralnolor.presentation;

import br.com.ralnolor.AppTest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.core.Car;
import br.com.ralnolor.core.Refueling;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;

/**
 * Base of the tests of the older version's screens: each screen starts from the intent its caller
 * sends, resolved through the manifest as Android resolves it.
 */
public abstract class OldScreenTest extends AppTest {

    protected final Context app = ApplicationProvider.getApplicationContext();

    /** The screens' AsyncTasks run their background part at once, so idle() needs no time for them. */
    @Before
    public void backgroundTasksRunAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Resolves the intent (with the provider's MIME type of its data) and starts the screen. */
    @SuppressWarnings("unchecked")
    protected ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Intent typed = new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(app));
        ResolveInfo info = app.getPackageManager().resolveActivity(typed, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen answers " + intent, info);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(screen, new Intent(intent)).setup();
    }

    /** Opens the editor a screen asks for with its menu item, lets it fill in and save, and returns its result. */
    protected Activity edit(ActivityController<? extends Activity> screen, int menuItem, Form form) throws Exception {
        shadowOf(screen.get()).clickMenuItem(menuItem);
        Activity editor = answer(screen.get(), form);
        screen.pause().resume();
        return editor;
    }

    /** Starts the screen the caller last asked a result of, lets it fill in, and hands its result back to the caller. */
    protected Activity answer(Activity caller, Form form) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity screen = start(request.intent).get();
        form.fill(screen);
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    protected interface Form {
        void fill(Activity editor) throws Exception;
    }

    protected long insertCar(String tag, int mileage) {
        return Long.parseLong(new CarController(app).insertCar(new Car(0, tag, "Fiat", "Uno", mileage, 50f)).getLastPathSegment());
    }

    /** A refueling at 2.50 a unit, stored through its controller. */
    protected void refuel(long carId, int mileage, float cost, boolean full, Date date, String station) {
        Refueling refueling = new Refueling();
        refueling.setCarId(carId);
        refueling.setDate(date);
        refueling.setMileage(mileage);
        refueling.setCost(cost);
        refueling.setPrice(2.5f);
        refueling.setFull(full);
        refueling.setGasStation(station);
        new RefuelingController(app).insertRefuel(refueling);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, where the screen's background tasks post their results. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
