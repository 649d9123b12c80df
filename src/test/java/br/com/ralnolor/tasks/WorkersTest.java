/*
 * Runs the app's two background workers, ReminderNotificationsWorker and PlacesUpdateWorker,
 * through WorkManager on Robolectric. Each test starts with an empty store and a new signed-in
 * user. The run helper enqueues a one-time request and idles the app until that request's WorkInfo
 * reports a finished state. The tests then check the notifications posted to the shadowed
 * NotificationManager, or the places read back from the place repository. Before running the
 * places worker, the tests wait for its Remote Config flag to read true.
 */
package br.com.ralnolor.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ReminderRepositoryFactory;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.ui.MainActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The app's background work, run by WorkManager through the app's worker factory. */
public class WorkersTest extends AppTest {

    private Context context;

    @Before
    public void newUser() {
        context = ApplicationProvider.getApplicationContext();
        // Android names the app's process after its package when the manifest names none; Robolectric
        // leaves it null, and WorkManager then runs no work in this process.
        context.getApplicationInfo().processName = context.getPackageName();
        Screens.emptyStoreAndNewUser();
    }

    /** Runs the worker now, waits for it to finish and gives the state it ended in. */
    private WorkInfo.State run(Class<? extends ListenableWorker> worker) {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(context).enqueue(request);
        // A lambda can capture only effectively final locals, so a one-slot array carries the last
        // state read out of the polling lambda.
        WorkInfo.State[] state = new WorkInfo.State[1];
        Screens.idleUntil(worker.getSimpleName() + " done", () -> {
            try {
                // get() blocks on the WorkInfo future. Its checked exceptions are rethrown as
                // AssertionError so that the polling stops and the test fails.
                state[0] = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
                // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait also ends
                // when the worker fails.
                return state[0].isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return state[0];
    }

    @Test
    public void bothWorkersSucceedForAUserWithNoVehicleAndNoPlace() {
        // The places worker is only run once the refresh flag reads true.
        Screens.idleUntil("the refresh enabled", () -> FirebaseRemoteConfig.getInstance().getBoolean("places_update_is_enabled"));
        assertEquals(WorkInfo.State.SUCCEEDED, run(ReminderNotificationsWorker.class));
        assertEquals(WorkInfo.State.SUCCEEDED, run(PlacesUpdateWorker.class));
    }

    @Test
    public void eachDueReminderNotificationOpensItsOwnVehicle() throws Exception {
        Map<String, String> nameOfVehicle = new HashMap<>();
        for (String name : List.of("Blue car", "Red car")) {
            Vehicle vehicle = Screens.saveVehicle(name, 10000);
            nameOfVehicle.put(vehicle.getId(), name);
            Reminder reminder = new Reminder();
            reminder.setVehicleId(vehicle.getId());
            reminder.setDate(new Date());
            // A target date 86,400,000 ms, one day, in the past makes each reminder already due
            // when the worker runs.
            reminder.setTargetDate(new Date(System.currentTimeMillis() - 86_400_000L));
            Screens.await(ReminderRepositoryFactory.newInstance().insertReminder(reminder));
        }

        run(ReminderNotificationsWorker.class);

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // One notification is expected per due reminder, two in all.
        assertEquals(2, shown.size());
        Map<String, String> opened = new HashMap<>();
        for (Notification notification : shown) {
            // The shadow gives back the Intent that the notification's PendingIntent was built
            // from.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            String vehicleId = intent.getStringExtra("extra_vehicle_id");
            // Keys are vehicle ids taken from the notifications. If both notifications named the
            // same vehicle, the map would have one entry and the equality below would fail.
            opened.put(vehicleId, nameOfVehicle.get(vehicleId));
        }
        assertEquals(nameOfVehicle, opened);
    }

    @Test
    public void placesRefreshUpdatesTheKnownPlaceAndFlagsTheOneThePlacesServerNoLongerHas() throws Exception {
        // The refresh runs on the app's own Remote Config defaults, set as the app starts.
        Screens.idleUntil("the refresh enabled", () -> FirebaseRemoteConfig.getInstance().getBoolean("places_update_is_enabled"));
        // The repository is built on the current FirebaseAuth user, the one @Before created, so it
        // reads and writes that user's places.
        PlaceRepository places = PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()));
        for (String id : List.of("known", "gone")) {
            SimplePlace place = new SimplePlace();
            place.setId(id);
            place.setName(id + " station");
            place.setAddress("Old Road 1");
            Screens.await(places.insertPlace(place));
        }
        // Only "known" is given to the Places client, with a new name and address. "gone" is not,
        // and that absence is what the worker is expected to flag.
        Places.rememberPlace(context, new Place("known", "Known station", "New Road 2", new LatLng(1, 2)));

        run(PlacesUpdateWorker.class);

        Map<String, SimplePlace> refreshed = new HashMap<>();
        // The places are keyed by id because the assertions below look each one up by id, not by
        // position in the list.
        for (SimplePlace place : Screens.await(places.getPlaces(-1))) refreshed.put(place.getId(), place);
        assertEquals("New Road 2", refreshed.get("known").getAddress());
        assertFalse(refreshed.get("known").isInvalid());
        assertEquals("Old Road 1", refreshed.get("gone").getAddress());
        // The missing place keeps its old address and is only marked invalid, not deleted.
        assertTrue(refreshed.get("gone").isInvalid());
    }
}
