/*
 * Exercises MainActivity opened on one vehicle: each drawer item, the premium prompt for drivers,
 * the vehicle switcher in the drawer's account header, the About screen, the contact and
 * translation e-mails, and sign-out. Every test starts from an empty store and a new user with one
 * vehicle. Tests that need refuelings or a second vehicle add them before the screen opens.
 * Screens.drawer picks an item, screen() reads the fragment in the container and nextStarted pops
 * the intents the activity started. The class-level hooks set the real spinner selection property
 * for the whole class and clear it afterwards.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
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
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Vehicle;

import com.google.firebase.auth.FirebaseAuth;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.widget.AccountHeaderView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen (MainActivity on a vehicle): its drawer items, the vehicle switcher, About, the e-mails, sign-out. */
public class MainScreenTest extends AppTest {

    /**
     * Recreated before each test, and all the tests open the main screen on it.
     */
    private Vehicle vehicle;
    /**
     * Set inside each test, after any extra data is stored.
     */
    private MainActivity main;

    /** The report tabs' chart spinners select again inside onItemSelected. */
    @BeforeClass
    public static void realSpinnerSelection() {
        // A system property Robolectric reads, set once before any test in the class runs.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinnerSelection() {
        // Cleared so later test classes get the shadow spinner selection again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void openMain() {
        Screens.emptyStoreAndNewUser();
        vehicle = Screens.saveVehicle("Blue car", 10000);
    }

    private Fragment screen() {
        // The fragment in the container is the current screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent nextStarted() {
        // Pops from the queue, so each call returns the next started intent, or null when none is
        // left.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void addRefueling(Vehicle vehicle, int odometer) {
        // A full tank of 40 volume units for 60 in cost, the same for every refueling added here.
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
        fuel.setVolume(40);
        fuel.setCost(60);
        fuel.setFull(true);
        Refueling refueling = new Refueling();
        refueling.setVehicleId(vehicle.getId());
        // The date lies (20000 - odometer) minutes back: 10100 gives 9900 minutes ago and 10400
        // gives 9600, so the higher odometer is the later date.
        refueling.setDate(new Date(System.currentTimeMillis() - (20000 - odometer) * 60_000L));
        refueling.setOdometer(odometer);
        refueling.setFuelMain(fuel);
        Screens.await(RefuelingRepositoryFactory.newInstance(PlaceRepositoryProvider.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()))).insertRefueling(refueling));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        addRefueling(vehicle, 10100);
        addRefueling(vehicle, 10400);
        // Refuelings are stored before the screen opens, so the list can show both.
        main = Screens.openMain(vehicle);
        assertTrue(screen() instanceof TimelineFragment);

        Screens.drawer(main, R.id.refuelings);
        assertTrue(screen() instanceof RefuelingListFragment);
        // Two rows, one for each refueling added above.
        Screens.idleUntil("two rows", () -> ((RecyclerView) main.findViewById(R.id.rv_refuelings)).getChildCount() == 2);

        // Each pair holds a drawer item id and the fragment class it must put in the container,
        // ending back on the Timeline.
        Object[][] items = {
                {R.id.reports, ReportMainFragment.class}, {R.id.where_to_refuel, WhereToRefuelFragment.class},
                {R.id.my_places, MyPlacesFragment.class}, {R.id.flex_calculator, FlexCalculatorFragment.class},
                {R.id.settings, SettingsFragment.class}, {R.id.translation, TranslationFragment.class},
                {R.id.about, AboutFragment.class}, {R.id.timeline, TimelineFragment.class}};
        for (Object[] item : items) {
            Screens.drawer(main, (Integer) item[0]);
            // Two seconds of looper time lets each screen's navigation and delayed work finish
            // before the class is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(item[1], screen().getClass());
        }

        // Premium version starts an activity rather than replacing the fragment.
        Screens.drawer(main, R.id.premium_version);
        assertEquals(PremiumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void driversAsksAFreeUserToGoPremium() {
        main = Screens.openMain(vehicle);
        Screens.drawer(main, R.id.drivers);

        // A free user stays on the Timeline and sees the premium dialog instead of the drivers
        // screen.
        assertTrue(screen() instanceof TimelineFragment);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.premium_dialog_message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The dialog's positive button starts PremiumActivity.
        assertEquals(PremiumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vehicleSwitcherListsEachVehicleOnceAndSwitchesTheScreen() {
        // The second vehicle is saved before the screen opens, so the header starts with both.
        Vehicle red = Screens.saveVehicle("Red car", 500);
        main = Screens.openMain(vehicle);
        MaterialDrawerSliderView slider = main.findViewById(R.id.slider);
        AccountHeaderView header = slider.getAccountHeader();
        // Names come from the account header's profiles in order, each vehicle once.
        assertEquals(List.of("Blue car", "Red car"), names(header));

        red.setNickname("Red van");
        // Renames through the repository rather than the UI. toSingleDefault(true) turns the
        // Completable into a Single that Screens.await can wait on.
        Screens.await(FirestoreVehicleRepositoryFactory.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()),
                NoArgRepositoryFactory.newInstance()).updateVehicle(red).toSingleDefault(true));
        // The header must update on its own, with the renamed vehicle replacing the old entry
        // instead of being added.
        Screens.idleUntil("the list again", () -> names(header).contains("Red van"));
        assertEquals(List.of("Blue car", "Red van"), names(header));

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Clicking the header switches the slider's list to the profiles.
        header.getAccountHeader().performClick();
        Screens.idle();
        RecyclerView list = slider.getRecyclerView();
        // Clicks the row whose texts include the renamed vehicle.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("Red van")) list.getChildAt(i).performClick();
        }
        Screens.idle();

        // The Timeline's arguments carry the vehicle as a Parceler-wrapped parcelable under
        // arg_vehicle.
        Vehicle shown = Parcels.unwrap(screen().requireArguments().getParcelable("arg_vehicle"));
        assertTrue(screen() instanceof TimelineFragment);
        assertEquals(red.getId(), shown.getId());
    }

    private static List<String> names(AccountHeaderView header) {
        List<String> names = new ArrayList<>();
        // Each profile's name is a holder, and its text is read out as a plain String.
        for (IProfile profile : header.getProfiles()) names.add(profile.getName().getTextString().toString());
        return names;
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLinks() {
        main = Screens.openMain(vehicle);
        Screens.drawer(main, R.id.about);

        assertEquals("Version 3.3.2", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        // The expected date is built with the default locale's short date style, so the check
        // holds in any locale.
        assertEquals("Updated on " + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(1612128950619L)),
                ((TextView) main.findViewById(R.id.tv_build_date)).getText().toString());
        main.findViewById(R.id.btn_instagram).performClick();
        Screens.idle();
        // Each button starts a view intent, popped right after its click so the two don't mix.
        Intent instagram = nextStarted();
        main.findViewById(R.id.btn_twitter).performClick();
        Screens.idle();
        Intent twitter = nextStarted();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(Uri.parse("https://photos.example.com/app"), instagram.getData());
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(Uri.parse("https://social.example.com/app"), twitter.getData());
    }

    @Test
    public void contactAndTranslationWriteToTheContactAddress() {
        main = Screens.openMain(vehicle);
        Screens.drawer(main, R.id.contact);
        // The contact item starts a send-to intent at once, with no screen in between.
        Intent contact = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:contact@example.com?subject=Ralnolor", contact.getDataString());

        Screens.drawer(main, R.id.translation);
        main.findViewById(R.id.btn_send_mail).performClick();
        Screens.idle();
        Intent translation = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, translation.getAction());
        // Only the start is checked, since the translation subject goes on after that word.
        assertTrue(translation.getDataString().startsWith("mailto:contact@example.com?subject=Help"));
    }

    @Test
    public void withNoMailAppContactAndTranslationSayNoClientWasFound() {
        main = Screens.openMain(vehicle);
        // With activity checking on, starting an intent nothing resolves fails, as when no mail
        // app is installed.
        shadowOf(main.getApplication()).checkActivities(true);
        Screens.drawer(main, R.id.contact);
        assertTrue(ShadowToast.showedToast("No e-mail client was found"));
        // Nothing was started, only the toast was shown.
        assertNull(nextStarted());

        // Clears the recorded toasts so the next check can only pass on a new toast.
        ShadowToast.reset();
        Screens.drawer(main, R.id.translation);
        main.findViewById(R.id.btn_send_mail).performClick();
        Screens.idle();
        assertTrue(ShadowToast.showedToast("No e-mail client was found"));
    }

    @Test
    public void signsOutFromTheDrawer() {
        // The last vehicle id is stored first, so the check at the end shows that sign-out removes
        // it.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("pref_last_vehicle_id", vehicle.getId()).commit();
        main = Screens.openMain(vehicle);
        Screens.drawer(main, R.id.logout);
        // Sign-out finishes the activity, and the wait ends once it is finishing.
        Screens.idleUntil("sign-out", main::isFinishing);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("pref_last_vehicle_id"));
    }
}
