package br.com.ralnolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.MainActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the screen tests share: an empty store and a new user, a saved vehicle, the main screen on it, and waits. */
public final class Screens {

    /** The screens opened here: closed after each test, so none still observes the app's shared data. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    static void closeOpenedScreens() {
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /**
     * Empties the local Firestore (one per JVM) and signs a new local user in; the user's entry
     * lists (types, reasons) are loaded anew, as after a sign-in.
     */
    public static void emptyStoreAndNewUser() {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        try {
            Field collections = FirebaseFirestore.class.getDeclaredField("collections");
            Field registrations = FirebaseFirestore.class.getDeclaredField("registrations");
            collections.setAccessible(true);
            registrations.setAccessible(true);
            synchronized (store) {
                ((Map<?, ?>) collections.get(store)).clear();
                ((List<?>) registrations.get(store)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        String uid = "user-" + UUID.randomUUID();
        FirebaseAuth.getInstance().signInLocalUser(uid, uid + "@example.com", "Driver");
        RalnolorApplication app = ApplicationProvider.getApplicationContext();
        app.getUserProvidedDataHelper().clear();
        app.getUserProvidedDataHelper().init(app);
    }

    /** Saves a vehicle of the signed-in user through the app's vehicle repository and returns it with its id. */
    public static Vehicle saveVehicle(String nickname, int odometer) {
        Vehicle vehicle = new Vehicle();
        vehicle.setNickname(nickname);
        vehicle.setOdometer(odometer);
        vehicle.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        vehicle.setId(await(FirestoreVehicleRepositoryFactory.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()), NoArgRepositoryFactory.newInstance())
                .insertVehicle(vehicle)));
        return vehicle;
    }

    /** Opens the main screen on the vehicle as the vehicle list does, and waits for its first screen. */
    public static MainActivity openMain(Vehicle vehicle) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("extra_vehicle", Parcels.wrap(vehicle));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        OPENED.add(controller);
        MainActivity activity = controller.setup().get();
        idleUntil("the main screen's first screen",
                () -> activity.getSupportFragmentManager().findFragmentById(br.com.ralnolor.R.id.container) != null);
        return activity;
    }

    /** Recreates the opened main screen, as a rotation does, and gives its new instance. */
    public static MainActivity recreate(MainActivity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) return (MainActivity) controller.recreate().get();
        }
        throw new AssertionError("not opened here");
    }

    /** Runs the main looper, where the store's listeners answer, for a moment. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("not within 10 s: " + what, condition.getAsBoolean());
    }

    /** Subscribes and runs the main looper until the source ends, then returns its value. */
    public static <T> T await(Single<T> source) {
        TestObserver<T> observer = source.test();
        idleUntil("a result", observer::isTerminated);
        return observer.assertNoErrors().values().get(0);
    }

    /** The texts the screen shows under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Picks the main screen's drawer item as a tap on it does, and waits for its screen. */
    public static void drawer(MainActivity main, int itemId) {
        ((com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView) main.findViewById(br.com.ralnolor.R.id.slider))
                .setSelection(itemId, true);
        idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the editor's item picker (the dialog with the tag) and waits for its item types to be listed. */
    public static AlertDialog itemPicker(MainActivity main, String tag) {
        main.findViewById(R.id.tv_add_item).performClick();
        AlertDialog[] picker = {null};
        idleUntil("the item types listed", () -> {
            DialogFragment dialog =
                    (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
            picker[0] = dialog == null ? null : (AlertDialog) dialog.getDialog();
            return picker[0] != null
                    && ((Spinner) picker[0].findViewById(R.id.sp_item_type)).getCount() > 1;
        });
        return picker[0];
    }

    /** The list's row on screen that shows the text, once it is there. */
    public static View row(RecyclerView list, String text) {
        View[] row = {null};
        idleUntil(text + " listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Runs the main looper, its clock moving on, until the view no longer shows the text. A snackbar
     * asked for while another is up waits in a queue behind it: a message that follows another waits
     * for this first, and then shows at once.
     */
    public static void gone(View view, String text) {
        idleUntil(text + " gone", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return !texts(view).contains(text);
        });
    }

    /** Runs the main looper, its clock moving on, until the view shows the text (a snackbar waits for the one before it). */
    public static void shows(View view, String text) {
        idleUntil(text + " shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return texts(view).contains(text);
        });
    }
}
