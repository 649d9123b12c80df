/*
 * Robolectric tests that drive MainActivity's Timeline for a fresh user with one saved vehicle.
 * Each test first seeds refuelings, services and reminders through the Firestore-backed
 * repositories, then opens the screen and idles the main looper until the expected rows are laid
 * out. After that it acts on views, menu items and dialogs as a user would. Assertions read texts
 * back from the laid-out RecyclerView children, not from the adapter. The premium, export and
 * rating-dialog paths are steered by writing their preference keys directly before or after
 * opening the screen.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.ReminderRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.ServiceRepositoryFactory;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.karumi.dexter.DexterActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Timeline, MainActivity's first screen: its events, adding, deleting, the filter, the export and the rating dialog. */
@Config(qualifiers = "h2000dp")
public class TimelineTest extends AppTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). It is a long so that daysAgo * DAY is
     * computed in long arithmetic: 40 * DAY is 3,456,000,000, which would overflow an int.
     */
    private static final long DAY = 86_400_000L;

    /**
     * The only vehicle of the fresh user. Every seeded event is tied to its id, and the main
     * screen opens on it.
     */
    private Vehicle vehicle;
    /**
     * Built from the signed-in user's auth. The refueling and service repositories are built on
     * top of it.
     */
    private PlaceRepository places;
    /**
     * The activity from the latest openMain call. All view lookups in the helpers below go through
     * it.
     */
    private MainActivity main;

    @Before
    public void aVehicle() {
        // Set before any activity is built, so it is already in effect when the filter panel's
        // period spinner is created and driven with setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Screens.emptyStoreAndNewUser();
        // Service type names are looked up later through UserProvidedDataHelper, so setup waits
        // for its lists before any row text is built.
        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
        // The vehicle's starting odometer is 10000. Reminder distances shown on the Timeline are
        // checked against the odometers of the seeded events.
        vehicle = Screens.saveVehicle("Blue car", 10000);
        places = PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()));
    }

    private RefuelingRepository refuelings() {
        return RefuelingRepositoryFactory.newInstance(places);
    }

    /**
     * Inserts a full-tank refueling of 40 units of liquid fuel type 0, dated daysAgo days before
     * now, and blocks until the insert finishes.
     */
    private void refueling(int daysAgo, int odometer) {
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 0));
        fuel.setVolume(40);
        fuel.setFull(true);
        Refueling refueling = new Refueling();
        refueling.setVehicleId(vehicle.getId());
        refueling.setDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        refueling.setOdometer(odometer);
        refueling.setFuelMain(fuel);
        Screens.await(refuelings().insertRefueling(refueling));
    }

    /**
     * Inserts a service holding one item of type 0 at the given cost. The item list is copied into
     * an ArrayList because List.of returns an immutable list.
     */
    private void service(int daysAgo, int odometer, double cost) {
        Service service = new Service();
        service.setVehicleId(vehicle.getId());
        service.setDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        service.setOdometer(odometer);
        service.setItems(new ArrayList<>(List.of(new ServiceItem(0, cost))));
        Screens.await(ServiceRepositoryFactory.newInstance(places).insertService(service));
    }

    /**
     * Inserts a type 1 reminder created now. A null daysAhead leaves the target date unset, so
     * only the odometer target applies; an odometer of 0 is passed when only the date matters.
     */
    private void reminder(Integer daysAhead, int odometer) {
        Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicle.getId());
        reminder.setDate(new Date());
        reminder.setType(1);
        if (daysAhead != null) reminder.setTargetDate(new Date(System.currentTimeMillis() + daysAhead * DAY));
        reminder.setTargetOdometer(odometer);
        Screens.await(ReminderRepositoryFactory.newInstance().insertReminder(reminder));
    }

    /** The texts of each event row, top to bottom (the premium header and ad slots left out). */
    private List<String> rows() {
        // A hidden list yields no rows (isShown is part of the loop condition), so the empty state
        // counts as zero events.
        RecyclerView list = main.findViewById(R.id.rv_timeline);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            // View types up to 4 are treated as event rows; any higher type is skipped.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() <= 4) {
                rows.add(String.join(" ", Screens.texts(list.getChildAt(i))));
            }
        }
        return rows;
    }

    /** Opens the main screen on the vehicle and waits for the Timeline to show its events. */
    private void open(int events) {
        // After this, `main` holds the new activity, so helpers that use it must not run before
        // open.
        main = Screens.openMain(vehicle);
        // Waits for the exact count: fewer rows means loading is not done, and more means
        // unexpected events.
        Screens.idleUntil(events + " events", () -> rows().size() == events);
        // Lets entry animations and snackbars finish so later clicks land on settled views.
        later();
    }

    /** Asserts that the filter was refused: the panel stays open and nothing is reloaded. */
    private void assertRefused(String rows) {
        Screens.idle();
        // The panel still showing, and the progress bar never made visible, are the two signs that
        // no reload started.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vg_filter).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_bar).getVisibility());
        // Compared with the row texts captured before the filter was applied, as one joined
        // string.
        assertEquals(rows, rows().toString());
    }

    /** Lets animations, delayed posts and snackbars run their course. */
    private static void later() {
        // Advances the main looper's clock by four seconds so delayed posts and timed messages run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Screens.idle();
    }

    private String screen() {
        // The simple class name of the fragment in the container identifies which screen is
        // showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    /** Whether the screen, or the dialog over it, shows the text. */
    private boolean shows(String text) {
        List<String> texts = Screens.texts(main.getWindow().getDecorView());
        // The latest dialog is only read while it still shows, so a dismissed dialog's text cannot
        // satisfy the check.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            texts.addAll(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        return texts.contains(text);
    }

    /**
     * Returns the first laid-out row whose texts include the given text. It fails the test if no
     * row matches.
     */
    private View row(String text) {
        RecyclerView list = main.findViewById(R.id.rv_timeline);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the date field's picker, sets it to the calendar day of millis in the default time
     * zone, and confirms. The time of day is dropped.
     */
    private void pickDate(int viewId, long millis) {
        main.findViewById(viewId).performClick();
        Screens.idle();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void showsFutureEventsFirstThenPastOnesNewestFirst() {
        // The seeded events are a service 40 days ago at 10100 km, a refueling 3 days ago at 10200
        // km, a reminder 10 days ahead, and a reminder at 12500 km with no date.
        service(40, 10100, 120);
        refueling(3, 10200);
        reminder(10, 0);
        reminder(null, 12500);

        open(4);

        String serviceType = UserProvidedDataHelper.getNameByTypeAndItem(1, 0);
        List<String> rows = rows();
        // The odometer reminder leads and shows 12500 − 10200 = 2300 km to go, so the remaining
        // distance is measured from the latest refueling, not the vehicle's starting 10000.
        assertTrue(rows.get(0), rows.get(0).contains("12500 km In 2300 km"));
        // The date reminder comes second. Its day count is matched loosely because the exact
        // number depends on the current time of day.
        assertTrue(rows.get(1), rows.get(1).matches(".* " + serviceType + " In \\d+ days"));
        // Past events follow, newest first: the refueling from 3 days ago sits above the service
        // from 40 days ago.
        assertTrue(rows.get(2), rows.get(2).contains("Refueling") && rows.get(2).contains("10200 km"));
        assertTrue(rows.get(3), rows.get(3).contains(serviceType + " $120.00") && rows.get(3).contains("10100 km"));
    }

    @Test
    public void fabOpensANewRefuelingEditor() {
        // Events are not awaited here because only the FAB's navigation is checked.
        main = Screens.openMain(vehicle);

        main.findViewById(R.id.fab_refueling).performClick();
        later();

        assertEquals("RefuelingEditFragment", screen());
        assertTrue(shows(main.getString(R.string.refueling_new)));
    }

    @Test
    public void bottomSheetOpensTheOtherEditors() {
        main = Screens.openMain(vehicle);
        View sheet = main.findViewById(R.id.bottom_drawer);
        // Map.of has no fixed iteration order, so each pass must leave the Timeline showing with
        // the sheet hidden before the next entry runs.
        Map<Integer, String> editors = Map.of(R.id.item_service, "ServiceEditFragment",
                R.id.item_expense, "ExpenseEditFragment", R.id.item_income, "IncomeEditFragment",
                R.id.item_reminder, "ReminderEditFragment");

        for (Map.Entry<Integer, String> editor : editors.entrySet()) {
            ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
            Screens.idle();
            assertTrue(BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_HIDDEN);
            main.findViewById(editor.getKey()).performClick();
            later();
            assertEquals(editor.getValue(), screen());
            main.onBackPressed();
            later();
            assertEquals("TimelineFragment", screen());
            // Looked up again after going back, because the Timeline's views may have been
            // rebuilt, and the old reference would report a stale state.
            sheet = main.findViewById(R.id.bottom_drawer);
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheEvent() {
        refueling(3, 10200);
        open(1);
        View row = row("Refueling");
        // Clicking the row first is what exposes its delete icon in this flow.
        row.performClick();
        row.findViewById(R.id.iv_item_delete).performClick();
        Screens.idle();
        assertTrue(shows(main.getString(R.string.confirm_delete)));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // After Cancel, the refueling is still stored. The range from the epoch to Long.MAX_VALUE
        // covers every date.
        assertEquals(1, Screens.await(refuelings().getByDateRange(vehicle.getId(), new Date(0), new Date(Long.MAX_VALUE))).size());

        // Reuses the same row view, so the delete icon must still be available after the dialog
        // was cancelled.
        row.findViewById(R.id.iv_item_delete).performClick();
        Screens.idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the rows rather than the store because the list refreshes only after the delete
        // completes.
        Screens.idleUntil("the row gone", () -> rows().isEmpty());

        assertTrue(Screens.await(refuelings().getByDateRange(vehicle.getId(), new Date(0), new Date(Long.MAX_VALUE))).isEmpty());
        // The empty-state view appearing confirms the list reloaded rather than just removing the
        // row view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vg_empty_list).getVisibility());
    }

    @Test
    public void filterKeepsTheCheckedCategoriesWithinTheChosenDates() {
        service(40, 10100, 120);
        refueling(3, 10200);
        reminder(10, 0);
        open(3);
        View panel = main.findViewById(R.id.vg_filter);
        shadowOf(main).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Every chip starts checked, so each click unchecks one. This leaves only refueling
        // checked.
        for (int chip : new int[]{R.id.chip_service, R.id.chip_expense, R.id.chip_income, R.id.chip_reminder}) {
            main.findViewById(chip).performClick();
        }
        main.findViewById(R.id.btn_apply_filter).performClick();
        Screens.idleUntil("the refueling alone", () -> rows().size() == 1 && rows().get(0).contains("Refueling"));
        later();
        // A successful apply closes the panel, unlike a refused one, which keeps it open.
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_filter);
        // Refueling is unchecked and service checked. The reminder chip stays unchecked from the
        // first pass.
        main.findViewById(R.id.chip_refueling).performClick();
        main.findViewById(R.id.chip_service).performClick();
        ((Spinner) main.findViewById(R.id.sp_periods)).setSelection(6);
        Screens.idle();
        // A window from 60 to 20 days ago holds the service from 40 days ago but not the refueling
        // from 3 days ago.
        pickDate(R.id.et_start_date, System.currentTimeMillis() - 60 * DAY);
        pickDate(R.id.et_end_date, System.currentTimeMillis() - 20 * DAY);
        main.findViewById(R.id.btn_apply_filter).performClick();

        Screens.idleUntil("the service alone", () -> rows().size() == 1 && rows().get(0).contains("$120.00"));
    }

    @Test
    public void filterRefusesNoCategoryAndACustomPeriodWithoutDates() {
        refueling(3, 10200);
        open(1);
        // Captured before filtering so assertRefused can prove the list did not change.
        String rows = rows().toString();
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // Unchecking all five categories leaves nothing to show, which must be refused.
        for (int chip : new int[]{R.id.chip_refueling, R.id.chip_service, R.id.chip_expense, R.id.chip_income, R.id.chip_reminder}) {
            main.findViewById(chip).performClick();
        }
        main.findViewById(R.id.btn_apply_filter).performClick();
        assertRefused(rows);

        main.findViewById(R.id.chip_service).performClick();
        ((Spinner) main.findViewById(R.id.sp_periods)).setSelection(6);
        Screens.idle();
        // The start date field appearing confirms that position 6 is the custom period. Both dates
        // are left empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.til_start_date).getVisibility());
        main.findViewById(R.id.btn_apply_filter).performClick();
        assertRefused(rows);
    }

    @Test
    public void exportAsksAFreeUserToGoPremium() {
        refueling(3, 10200);
        open(1);
        // Granted up front so the premium check is the only thing standing between the menu item
        // and the export.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears earlier starts so the next started activity can only come from the export path.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.action_export);
        Screens.idle();
        assertTrue(shows(main.getString(R.string.premium_dialog_message)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        later();
        // Nothing else starts after the premium screen, so the export did not go ahead for a free
        // user.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exportWritesTheSpreadsheetAndSharesIt() throws Exception {
        // The export file name is expected to start with the plate followed by an underscore.
        vehicle.setLicensePlate("ABC1D23");
        // toSingleDefault turns the update's completion into a Single so Screens.await can block
        // on it.
        Screens.await(FirestoreVehicleRepositoryFactory.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()),
                NoArgRepositoryFactory.newInstance()).updateVehicle(vehicle).toSingleDefault(true));
        refueling(3, 10200);
        open(1);
        // Set after opening the screen, so the premium flag is read when the export runs, not at
        // startup.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_is_premium_user", true).commit();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.action_export);
        // The export runs in the background, so the test waits until a started activity is
        // recorded.
        Screens.idleUntil("the share sheet", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.ms-excel", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.getLastPathSegment().startsWith("ABC1D23_") && stream.getLastPathSegment().endsWith(".xls"));
        // The file is opened by the URI's last segment inside a folder under external storage.
        File file = new File(new File(Environment.getExternalStorageDirectory(), "Ralnolor"), stream.getLastPathSegment());
        // The workbook has one sheet per event kind, named by its title string.
        Sheet sheet = Workbook.getWorkbook(file).getSheet(main.getString(R.string.title_refueling));
        // Two rows are a header and the one seeded refueling. jxl's getCell takes the column
        // first, so cell (1, 1) is the second column of the data row.
        assertEquals(2, sheet.getRows());
        assertTrue(sheet.getCell(1, 1).getContents(), sheet.getCell(1, 1).getContents().contains("10200"));
    }

    @Test
    public void exportWithoutTheStoragePermissionAsksForItOnTheDeclaredPermissionScreen() {
        // No events and no storage permission granted, so the export must ask for permission
        // first.
        open(0);
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_is_premium_user", true).commit();
        shadowOf(main).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.action_export);
        Screens.idleUntil("the permission request", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // Resolving the intent shows that the permission screen is declared in the manifest and
        // can really be started.
        assertNotNull(main.getPackageManager().resolveActivity(request, 0));
        // Denied on that screen, which ends the request (Dexter allows one at a time).
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.idle();
        // The screen finishing after the denial is what lets a later export ask again.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingDialogOpensTheStore() {
        // Eight days ago is more than a week past the recorded show time, so the rating dialog is
        // due on open.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putLong("pref_rating_dialog_show_time", System.currentTimeMillis() - 8 * DAY).commit();
        main = Screens.openMain(vehicle);

        assertTrue(shows(main.getString(R.string.timeline_rating_dialog_message)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Intent store = shadowOf(main).getNextStartedActivity();
        // The positive button starts a view intent for the store page.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example.com/app", store.getDataString());
        // After the user goes to the store, the dialog is disabled for good.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("pref_rating_dialog_disabled", false));
    }

    @Test
    public void ratingDialogWaitsAWeekFromTheFirstVisitAndAfterLater() {
        // Written with the full class name because SharedPreferences is not imported in this
        // class.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        main = Screens.openMain(vehicle);
        assertFalse(shows(main.getString(R.string.timeline_rating_dialog_message)));
        long firstVisit = prefs.getLong("pref_rating_dialog_show_time", 0);
        // On the first visit, the current time is recorded as the show time (within a minute of
        // now) and no dialog appears.
        assertTrue(System.currentTimeMillis() - firstVisit < 60_000);

        // Moving the recorded time eight days back makes the next open show the dialog.
        prefs.edit().putLong("pref_rating_dialog_show_time", firstVisit - 8 * DAY).commit();
        main = Screens.openMain(vehicle);
        // The negative button means later: it resets the show time to now and starts no activity.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(System.currentTimeMillis() - prefs.getLong("pref_rating_dialog_show_time", 0) < 60_000);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A show time of 1 ms after the epoch would be long overdue, so the disabled flag alone
        // has to keep the dialog away.
        prefs.edit().putLong("pref_rating_dialog_show_time", 1).putBoolean("pref_rating_dialog_disabled", true).commit();
        // Clears the record of earlier dialogs so a null latest dialog proves none was shown on
        // this open.
        ShadowDialog.reset();
        main = Screens.openMain(vehicle);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
