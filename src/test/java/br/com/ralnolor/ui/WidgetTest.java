/*
 * Robolectric tests that drive the home-screen widget end to end. Each test empties the store,
 * signs in a new user and saves one vehicle through Screens, then has the shadow widget manager
 * create a MainWidget with the widget_main layout. The configure helper runs the picker with that
 * widget id, taps the first listed vehicle and waits, after which the host's inflated view is read
 * and clicked. Activities that a click starts are popped from the application shadow's queue, so
 * that queue is cleared before any click whose intent is checked.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.widget.MainWidget;
import br.com.ralnolor.widget.WidgetEfficiencyStore;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: configured for a vehicle on its picker screen, showing its efficiency, and its quick-add buttons. */
public class WidgetTest extends AppTest {

    /**
     * The application context is shared by the widget manager shadow, the deletion broadcast and
     * the started-activity queue that the tests read.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Shadow of the real manager: createWidget adds a widget for a provider and layout, and
     * getViewFor inflates its latest remote views, so texts read after configure returns reflect
     * the picker's update.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

    /** Saves a full-tank liquid refueling of the vehicle at the odometer with the litres. */
    private static void fillUp(Vehicle vehicle, int odometer, double litres) {
        // A liquid fuel entry marked full, so it can start or end a consumption segment.
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
        fuel.setVolume(litres);
        fuel.setFull(true);
        Refueling refueling = new Refueling();
        refueling.setVehicleId(vehicle.getId());
        refueling.setDate(new Date());
        refueling.setOdometer(odometer);
        refueling.setFuelMain(fuel);
        // Screens.await waits for the insert to finish, so a widget configured afterwards sees
        // every saved refueling.
        Screens.await(RefuelingRepositoryFactory.newInstance(PlaceRepositoryProvider.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()))).insertRefueling(refueling));
    }

    /** Adds the widget as a host does, then opens its configuration screen with its id, picks the first vehicle. */
    private Activity configure(int widgetId) {
        // setup runs create, start and resume with the CONFIGURE action and widget id extra; the
        // third test shows that without the id the picker finishes cancelled.
        Activity picker = Robolectric.buildActivity(WidgetVehiclePickerActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_vehicle_list);
        // Vehicles load asynchronously, and getChildAt(0) would be null until the adapter binds a
        // row.
        Screens.idleUntil("the vehicles listed", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Returning only once the picker is finishing lets callers check its result and the widget
        // view it left behind.
        Screens.idleUntil("the picker closed", picker::isFinishing);
        return picker;
    }

    /**
     * Casts the view with that id to TextView, so the id must name a text view in the widget
     * layout.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The texts in the fields the user types into (date and time fields are picked, not typed). */
    private static String typed(View view) {
        // Recurses through the tree and joins every focusable EditText's text, so an untouched
        // form yields "" and any prefilled field shows up in the string.
        if (view instanceof EditText) return view.isFocusable() ? ((EditText) view).getText().toString() : "";
        StringBuilder typed = new StringBuilder();
        // The instanceof check runs on each pass, so leaf views that are not groups add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            typed.append(typed(((ViewGroup) view).getChildAt(i)));
        }
        return typed.toString();
    }

    @Test
    public void configuredForAVehicleShowsItsEfficiency() {
        Screens.emptyStoreAndNewUser();
        Vehicle vehicle = Screens.saveVehicle("Blue car", 10000);
        // Worked number: the second full fill closes 10500 - 10000 = 500 km on 50, giving the
        // 10.00 asserted below.
        fillUp(vehicle, 10000, 40);
        fillUp(vehicle, 10500, 50);
        // Created before configuring, so the widget starts in its unconfigured state.
        int widgetId = host.createWidget(MainWidget.class, R.layout.widget_main);

        Activity picker = configure(widgetId);

        // The picker must return RESULT_OK carrying the same widget id back to the host.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(widgetId, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View widget = host.getViewFor(widgetId);
        assertEquals("Blue car", text(widget, R.id.tv_widget_vehicle));
        assertEquals("Liquid: 10.00 km/gal", text(widget, R.id.tv_widget_efficiency));
    }

    @Test
    public void quickAddButtonsOpenTheirEmptyEditors() {
        Screens.emptyStoreAndNewUser();
        Screens.saveVehicle("Blue car", 10000);
        int widgetId = host.createWidget(MainWidget.class, R.layout.widget_main);
        configure(widgetId);
        View widget = host.getViewFor(widgetId);
        // Buttons and editors line up by index; the asserted request id is 100 + index, from
        // refueling 100 up to reminder 104.
        int[] buttons = {R.id.btn_widget_refueling, R.id.btn_widget_service, R.id.btn_widget_expense,
                R.id.btn_widget_income, R.id.btn_widget_reminder};
        Class<?>[] editors = {RefuelingEditFragment.class, ServiceEditFragment.class, ExpenseEditFragment.class,
                IncomeEditFragment.class, ReminderEditFragment.class};
        // Keeps the last controller so the end of the test can send a new intent to a main screen
        // that is already open.
        ActivityController<MainActivity> open = null;
        for (int i = 0; i < buttons.length; i++) {
            // Clearing makes getNextStartedActivity return this click's intent and not an earlier
            // one.
            shadowOf(app).clearNextStartedActivities();
            widget.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(100 + i, intent.getIntExtra("extra_request_id", -1));

            // The widget's intent goes to a fresh MainActivity, which must place the matching
            // editor in R.id.container.
            MainActivity main = (open = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
            Screens.idleUntil("the editor", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
            Fragment editor = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(editors[i], editor.getClass());
            // Each editor shows the vehicle's saved odometer, 10000, and starts with no typed
            // text.
            Screens.shows(editor.requireView(), "Last odometer: 10000");
            assertEquals("", typed(editor.requireView()));
        }

        // On a main screen already open, a request restarts it with the request.
        widget.findViewById(buttons[0]).performClick();
        // The loop popped every earlier intent, so this one is the refueling request, id 100.
        Intent request = shadowOf(app).getNextStartedActivity();
        // Given the request, the open activity finishes and starts itself again carrying the same
        // request id.
        open.newIntent(request);
        assertTrue(open.get().isFinishing());
        assertEquals(100, shadowOf(open.get()).getNextStartedActivity().getIntExtra("extra_request_id", -1));
    }

    @Test
    public void unconfiguredWidgetAsksForAVehicleAndThePickerNeedsItsId() {
        Screens.emptyStoreAndNewUser();
        Screens.saveVehicle("Blue car", 10000);
        int widgetId = host.createWidget(MainWidget.class, R.layout.widget_main);
        View widget = host.getViewFor(widgetId);
        // Before any vehicle is chosen, the widget shows a prompt, hides the efficiency line, and
        // its buttons start nothing.
        assertEquals("Choose a vehicle", text(widget, R.id.tv_widget_vehicle));
        assertEquals(View.GONE, widget.findViewById(R.id.tv_widget_efficiency).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        widget.findViewById(R.id.btn_widget_refueling).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Here the intent lacks EXTRA_APPWIDGET_ID, so the picker finishes at once with
        // RESULT_CANCELED.
        Activity picker = Robolectric.buildActivity(WidgetVehiclePickerActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void vehicleWithNoFigureYetShowsSoAndARemovedWidgetForgetsIt() {
        Screens.emptyStoreAndNewUser();
        Vehicle vehicle = Screens.saveVehicle("Blue car", 10000);
        fillUp(vehicle, 10000, 40);
        int widgetId = host.createWidget(MainWidget.class, R.layout.widget_main);
        configure(widgetId);
        // The one full fill has no earlier full tank to measure from, so no figure exists.
        assertEquals("No efficiency yet", text(host.getViewFor(widgetId), R.id.tv_widget_efficiency));

        // An explicit APPWIDGET_DELETED broadcast to MainWidget; after idling, the vehicle id
        // stored for that widget must be gone.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED, null, app, MainWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        Screens.idle();
        assertNull(WidgetEfficiencyStore.getVehicleId(app, widgetId));
    }
}
