/*
 * Robolectric tests for the vehicle list screen, started with an explicit intent after a fresh
 * user is created. Vehicles are seeded through the Firestore repository, and the list is driven by
 * clicks, long clicks, option dialogs, the action mode and menu items. Results are checked both in
 * the stored vehicles and on screen. Each opened activity controller is kept so @After can destroy
 * whatever is still alive. Preferences are written directly to steer the remember-vehicle
 * redirect, the premium flag and sign-out.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.model.Vehicle;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The vehicle list (VehicleManagerActivity), opened as the login screen opens it after sign-in. */
public class VehicleListTest extends AppTest {

    /**
     * Default preferences of the application context. They are the same store the activity reads,
     * so values written here take effect on the next open.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
    /**
     * Every controller from openList is recorded, because some tests open the list twice and each
     * activity must be torn down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The activity from the most recent openList call.
     */
    private VehicleManagerActivity manager;

    @Before
    public void newUser() {
        Screens.emptyStoreAndNewUser();
    }

    @After
    public void close() {
        // Activities that already finished and were destroyed are skipped, since destroying twice
        // is not allowed.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private void openList() {
        ActivityController<VehicleManagerActivity> c = Robolectric.buildActivity(VehicleManagerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), VehicleManagerActivity.class));
        opened.add(c);
        // setup runs the activity through create, start and resume before the wait below.
        manager = c.setup().get();
        // Any of three outcomes ends the wait: a redirect that finishes the screen, the empty
        // state, or at least one row. A wait on rows alone would hang on an empty or redirected
        // list.
        Screens.idleUntil("the vehicles listed, or the list left", () -> manager.isFinishing()
                || manager.findViewById(R.id.vg_empty_list).getVisibility() == View.VISIBLE || rows().getChildCount() > 0);
    }

    private static List<Vehicle> stored() {
        return Screens.await(repository().getVehicles());
    }

    private RecyclerView rows() {
        return manager.findViewById(R.id.rv_vehicle_list);
    }

    /**
     * Fills the EditText inside a TextInputLayout, which is how the editor's fields are found by
     * their layout ids.
     */
    private void type(int layoutId, String text) {
        ((TextInputLayout) manager.findViewById(layoutId)).getEditText().setText(text);
    }

    /** Whether the screen shows the text once a message before it made way (its animations run on the looper's clock). */
    private boolean shows(String text) {
        // One second of looper time lets a previous snackbar's exit animation finish before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.texts(manager.getWindow().getDecorView()).contains(text);
    }

    private void save() {
        // Saving is the action-bar menu item, not a button on the form.
        shadowOf(manager).clickMenuItem(R.id.action_save);
        Screens.idle();
    }

    /** Saves, and waits for the message to show, then to leave (see Screens.gone). */
    private void refused(String message) {
        save();
        Screens.shows(manager.getWindow().getDecorView(), message);
        // Waiting for the message to leave keeps an earlier refusal on screen from answering the
        // next refusal's check.
        Screens.gone(manager.getWindow().getDecorView(), message);
    }

    /**
     * Opens the row's options dialog and clicks the list item at index `which`. The tests use 0
     * for edit, 1 for details and 2 for picture.
     */
    private void option(int row, int which) {
        row(row).findViewById(R.id.fab_options).performClick();
        Screens.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(which);
        Screens.idle();
    }

    private Fragment screen() {
        // The fragment in R.id.fragment tells whether the list, the editor or the details screen
        // is showing.
        return manager.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Stores a vehicle with fixed fields, a nickname of the model plus " nick", and the given
     * enabled flag, then returns it with its new id.
     */
    private static Vehicle saveVehicle(String model, boolean enabled) {
        Vehicle vehicle = new Vehicle();
        vehicle.setNickname(model + " nick");
        vehicle.setModel(model);
        vehicle.setManufacturer(5);
        vehicle.setYear(2015);
        vehicle.setTankMainCapacity(50);
        vehicle.setEnabled(enabled);
        // The model's first character becomes the timestamp in milliseconds: Civic gives 67, Fit
        // 70 and Golf 71.
        vehicle.setTimestamp(new Date(model.charAt(0))); // the list's order: models in alphabetical order
        vehicle.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        vehicle.setId(Screens.await(repository().insertVehicle(vehicle)));
        return vehicle;
    }

    /**
     * Built fresh on each call from the current Firebase user, so it always reads that user's
     * vehicles.
     */
    private static br.com.ralnolor.repository.VehicleRepository repository() {
        return FirestoreVehicleRepositoryFactory.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()), NoArgRepositoryFactory.newInstance());
    }

    /**
     * Index among the laid-out children, which matches list position here because the few rows all
     * fit on screen.
     */
    private View row(int position) {
        return rows().getChildAt(position);
    }

    private String model(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_model)).getText().toString();
    }

    private void actionModeItem(int id) {
        // Action mode items live in the decor view, outside the activity's content, so they are
        // looked up there.
        View item = manager.getWindow().getDecorView().findViewById(id);
        item.performClick();
        Screens.idle();
    }

    @Test
    public void addsAVehicleThroughTheFabAndTheEditor() {
        openList();
        // With no vehicles, the empty state shows before the FAB is used.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.vg_empty_list).getVisibility());
        manager.findViewById(R.id.fab_add_vehicle).performClick();
        Screens.idle();
        assertTrue(screen() instanceof VehicleEditFragment);

        type(R.id.til_nickname, "Daily");
        ((Spinner) manager.findViewById(R.id.sp_manufacturer)).setSelection(2);
        type(R.id.til_model, "Civic");
        type(R.id.til_license_plate, "ABC1234");
        type(R.id.til_year, "2015");
        type(R.id.til_fuel_capacity_main, "50");
        type(R.id.til_odometer, "12000");
        save();
        Screens.idleUntil("the list", () -> screen() instanceof VehicleListFragment && rows().getChildCount() == 1);

        List<Vehicle> saved = stored();
        assertEquals(1, saved.size());
        assertEquals("Daily", saved.get(0).getNickname());
        assertEquals("Civic", saved.get(0).getModel());
        assertEquals(2015, saved.get(0).getYear());
        assertEquals(12000, saved.get(0).getOdometer());
        assertEquals(50.0, saved.get(0).getTankMainCapacity(), 0.001);
        // The saved vehicle is tied to the signed-in user's uid.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), saved.get(0).getUserId());
        assertEquals("Civic", model(0));
    }

    @Test
    public void editorRefusesAMissingOrInvalidField() {
        openList();
        manager.findViewById(R.id.fab_add_vehicle).performClick();
        Screens.idle();
        type(R.id.til_model, "Civic");
        type(R.id.til_year, "2015");
        type(R.id.til_fuel_capacity_main, "50");
        // The manufacturer spinner was never set, so that is the first refusal even with the other
        // fields filled.
        refused("The manufacturer is required");

        ((Spinner) manager.findViewById(R.id.sp_manufacturer)).setSelection(2);
        // A single space is refused like an empty model, so blank input counts as missing.
        type(R.id.til_model, " ");
        refused("The model is required");

        type(R.id.til_model, "Civic");
        // A capacity of 0 is refused as invalid, not as missing.
        type(R.id.til_fuel_capacity_main, "0");
        refused("The fuel capacity is not valid");

        type(R.id.til_fuel_capacity_main, "50");
        // Turning on the second tank without choosing a different fuel triggers the same-tank-type
        // error.
        manager.findViewById(R.id.btn_two_tanks).performClick();
        save();
        Screens.shows(manager.getWindow().getDecorView(), manager.getString(R.string.vehicle_same_tank_type_error));

        assertTrue(screen() instanceof VehicleEditFragment);
        // Every refusal left the editor open and stored nothing.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void editsAVehicleFromItsOptions() {
        Vehicle vehicle = saveVehicle("Civic", true);
        openList();
        option(0, 0);
        assertTrue(screen() instanceof VehicleEditFragment);
        TextInputLayout model = manager.findViewById(R.id.til_model);
        // The editor loads the vehicle's fields asynchronously, so the test waits for the model to
        // appear before overwriting it.
        Screens.idleUntil("the model Civic", () -> "Civic".equals(model.getEditText().getText().toString()));

        type(R.id.til_model, "Fit");
        type(R.id.til_license_plate, "XYZ9876");
        save();
        Screens.idleUntil("the list", () -> screen() instanceof VehicleListFragment && rows().getChildCount() == 1);

        Vehicle edited = stored().get(0);
        // The same id shows the save updated the existing document rather than inserting a new
        // one.
        assertEquals(vehicle.getId(), edited.getId());
        assertEquals("Fit", edited.getModel());
        assertEquals("XYZ9876", edited.getLicensePlate());
        // Fields left untouched keep their stored values.
        assertEquals("Civic nick", edited.getNickname());
        assertEquals("Fit", model(0));
    }

    @Test
    public void showsTheDetailsFromItsOptions() {
        saveVehicle("Civic", true);
        openList();
        option(0, 1);

        assertTrue(screen() instanceof VehicleDetailsFragment);
        assertEquals("Civic nick", ((TextView) manager.findViewById(R.id.NICKNAME)).getText().toString());
        assertEquals("Civic", ((TextView) manager.findViewById(R.id.MODEL)).getText().toString());
        assertEquals("2015", ((TextView) manager.findViewById(R.id.YEAR)).getText().toString());
        // Fields with no stored value show "Not available".
        assertEquals("Not available", ((TextView) manager.findViewById(R.id.LICENSE_PLATE)).getText().toString());
        // The capacity is shown with two decimals, followed by more text.
        assertTrue(((TextView) manager.findViewById(R.id.CAPACITY_MAIN)).getText().toString().startsWith("50.00"));
        assertEquals("Not available", ((TextView) manager.findViewById(R.id.CAPACITY_SECONDARY)).getText().toString());
    }

    @Test
    public void pictureAsksAFreeUserToGoPremium() {
        saveVehicle("Civic", true);
        openList();
        row(0).findViewById(R.id.fab_options).performClick();
        Screens.idle();
        android.widget.ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The third option is checked by its label so index 2 really means the picture option.
        assertEquals("Picture", options.getAdapter().getItem(2).toString());
        shadowOf(options).performItemClick(2);
        Screens.idle();

        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(manager.getString(R.string.premium_dialog_message)));
        // Nothing starts until the premium dialog is confirmed.
        assertNull(shadowOf(manager).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        // The free user's vehicle still has no picture.
        assertNull(stored().get(0).getPictureUrl());
    }

    @Test
    public void premiumUserPicksAPictureKeptForTheVehicle() throws Exception {
        Vehicle vehicle = saveVehicle("Civic", true);
        openList();
        // Premium is switched on after the list opened, so the picture option checks it when
        // clicked.
        RalnolorApplication.Companion.setPremium(true);
        option(0, 2);
        ShadowActivity.IntentForResult pick = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picture = new File(manager.getCacheDir(), "picked.jpg");
        // Three known bytes let the copy be compared byte for byte.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // Delivers the pick result as the content picker would, pointing at the cached file.
        shadowOf(manager).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.idleUntil("the picture", () -> stored().get(0).getPictureUrl() != null);

        File kept = new File(Uri.parse(stored().get(0).getPictureUrl()).getPath());
        // The kept copy is named after the vehicle id, so each vehicle has its own picture file.
        assertTrue(kept.getPath().endsWith(vehicle.getId() + ".jpg"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(kept.toPath()));
        assertTrue(shows(manager.getString(R.string.vehicle_list_option_picture_success)));
    }

    @Test
    public void selectedRowsShowWhileTheActionModeLasts() {
        saveVehicle("Civic", true);
        saveVehicle("Fit", true);
        openList();
        // A long click starts the action mode with that row selected.
        row(0).performLongClick();
        Screens.idle();
        assertTrue(row(0).isActivated());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.selection_scrim).getVisibility());
        assertFalse(row(1).isActivated());
        assertTrue(shows("1 selected"));

        row(1).performClick();
        Screens.idle();
        assertTrue(row(1).isActivated());
        assertTrue(shows("2 selected"));
        // With two rows selected, the edit action is absent because editing takes one vehicle.
        assertNull(manager.getWindow().getDecorView().findViewById(R.id.action_edit));

        // Unselecting the first row leaves only Fit, which brings the edit action back.
        row(0).performClick();
        Screens.idle();
        assertFalse(row(0).isActivated());
        assertEquals(View.GONE, row(0).findViewById(R.id.selection_scrim).getVisibility());
        actionModeItem(R.id.action_edit);

        assertTrue(screen() instanceof VehicleEditFragment);
        TextInputLayout model = manager.findViewById(R.id.til_model);
        // The editor must load Fit, the one vehicle still selected.
        Screens.idleUntil("the model Fit", () -> "Fit".equals(model.getEditText().getText().toString()));
    }

    @Test
    public void deletesTheSelectedVehiclesOnceConfirmed() {
        saveVehicle("Civic", true);
        saveVehicle("Fit", true);
        saveVehicle("Golf", true);
        openList();
        row(0).performLongClick();
        Screens.idle();
        // While the action mode lasts, a plain click adds a row to the selection instead of
        // opening it.
        row(1).performClick();
        Screens.idle();

        actionModeItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // Cancel keeps all three vehicles.
        assertEquals(3, stored().size());

        actionModeItem(R.id.action_delete);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(manager.getString(R.string.confirm_delete)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Civic and Fit are deleted, so one row is left.
        Screens.idleUntil("the list", () -> rows().getChildCount() == 1);

        List<Vehicle> left = stored();
        assertEquals(1, left.size());
        assertEquals("Golf", left.get(0).getModel());
        assertEquals("Golf", model(0));
        Screens.shows(manager.getWindow().getDecorView(), "2 vehicles deleted");
        // The remaining row is not activated, so the selection was cleared after the delete.
        assertFalse(row(0).isActivated());
    }

    @Test
    public void tappingAVehicleOpensItAndRememberVehicleGoesStraightToIt() {
        saveVehicle("Civic", true);
        Vehicle fit = saveVehicle("Fit", true);
        openList();
        // Row 1 is Fit, because Civic's earlier timestamp sorts it first.
        row(1).performClick();
        Screens.idle();

        Intent main = shadowOf(manager).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(fit.getId(), ((Vehicle) Parcels.unwrap(main.getParcelableExtra("extra_vehicle"))).getId());
        // Opening a vehicle stores its id as the last vehicle, which the remember-vehicle option
        // uses later.
        assertEquals(fit.getId(), prefs.getString("pref_last_vehicle_id", null));

        prefs.edit().putBoolean("pref_general_remember_vehicle", true).commit();
        // With remember on and a stored id, the list forwards to the main screen at once, passing
        // only the id, and finishes.
        openList();
        main = shadowOf(manager).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(fit.getId(), main.getStringExtra("extra_vehicle_id"));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void listStaysWithoutRememberOrAStoredVehicleAndHidesDisabledOnes() {
        saveVehicle("Civic", true);
        saveVehicle("Fit", false);
        // Remember is on but no last vehicle id is stored, so there is nothing to forward to.
        prefs.edit().putBoolean("pref_general_remember_vehicle", true).remove("pref_last_vehicle_id").commit();
        openList();
        assertFalse(manager.isFinishing());
        // The disabled Fit is not listed, so the one row is Civic.
        assertEquals(1, rows().getChildCount());
        assertEquals("Civic", model(0));

        // A stored id is ignored while remember is off.
        prefs.edit().putBoolean("pref_general_remember_vehicle", false).putString("pref_last_vehicle_id", "x").commit();
        openList();
        assertFalse(manager.isFinishing());
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void signsOutFromTheListMenu() {
        saveVehicle("Civic", true);
        prefs.edit().putString("pref_last_vehicle_id", "x").commit();
        openList();
        // Sign-out runs from the menu and ends with the list finishing.
        shadowOf(manager).clickMenuItem(R.id.logout);
        Screens.idleUntil("sign-out", manager::isFinishing);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The stored last vehicle id is cleared too, so the next user does not open the previous
        // user's vehicle.
        assertNull(prefs.getString("pref_last_vehicle_id", null));
    }
}
