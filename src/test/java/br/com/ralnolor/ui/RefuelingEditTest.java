/*
 * Exercises the refueling editor reached from the Timeline's button. @Before stores one full tank
 * of 40 gal at 10000 km, dated a day back, through the same repository the tests read later. It
 * then opens the main screen on that vehicle and taps the button, so each test starts in an empty
 * editor. Tests type into the TextInputLayout fields and press the save menu item, then check both
 * the stored refuelings, sorted by odometer, and the texts on screen.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.rtchagas.pingplacepicker.PlacePickerActivity;

import java.time.Duration;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Timeline FAB → ui/RefuelingEditFragment: a refueling typed in, saved, and its efficiency. */
public class RefuelingEditTest extends AppTest {

    private Vehicle car;
    private RefuelingRepository refuelings;
    private MainActivity main;

    @Before
    public void openEditorAfterAFullTank() {
        Screens.emptyStoreAndNewUser();
        car = Screens.saveVehicle("Car", 10000);
        refuelings = RefuelingRepositoryFactory.newInstance(
                PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance())));
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 0));
        fuel.setVolume(40);
        fuel.setCost(200);
        fuel.setPrice(5);
        fuel.setFull(true);
        Refueling first = new Refueling();
        first.setVehicleId(car.getId());
        // One day before now, so the refueling typed in a test comes after this one.
        first.setDate(new Date(System.currentTimeMillis() - 86_400_000L));
        first.setOdometer(10000);
        first.setFuelMain(fuel);
        Screens.await(refuelings.insertRefueling(first));

        // The main screen is opened only after the user's entry lists are loaded.
        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
        main = Screens.openMain(car);
        main.findViewById(R.id.fab_refueling).performClick();
        // Two seconds of looper time let the editor finish opening before a test types into it.
        wait(2);
    }

    /**
     * Moves the main looper's clock forward by the given seconds, which runs anything posted with
     * a delay in that span; Screens.idle then handles what remains.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Screens.idle();
    }

    /**
     * Sets the text of the EditText inside the given TextInputLayout, so the layout must be on the
     * current screen.
     */
    private void type(int layoutId, String text) {
        ((TextInputLayout) main.findViewById(layoutId)).getEditText().setText(text);
    }

    private List<Refueling> stored() {
        // Reads every refueling of the car from the epoch to the far future, then sorts by
        // odometer. Index 0 is then the 10000 km tank from @Before and index 1 the one the test
        // saved.
        List<Refueling> list = Screens.await(refuelings.getByDateRange(car.getId(), DateUtils.epoch(), DateUtils.farFuture()));
        list.sort(Comparator.comparingInt(Refueling::getOdometer));
        return list;
    }

    private List<String> screen() {
        return Screens.texts(main.getWindow().getDecorView());
    }

    /** The Timeline, once the editor has left for it. */
    private RecyclerView timeline() {
        // After a save the Timeline replaces the editor, so the list is polled until it exists.
        Screens.idleUntil("the Timeline", () -> main.findViewById(R.id.rv_timeline) != null);
        return main.findViewById(R.id.rv_timeline);
    }

    /** Types the amounts of a full tank and saves. */
    private void save(String odometer, String volume) {
        type(R.id.til_odometer, odometer);
        // Price 5.00 and cost 250.00 agree with a volume of 50, since 250 / 5 = 50.
        type(R.id.til_price, "5.00");
        type(R.id.til_cost, "250.00");
        type(R.id.til_volume, volume);
        // Saves through the action bar item, then gives two seconds for the save and the return to
        // the Timeline.
        shadowOf(main).clickMenuItem(R.id.action_save);
        wait(2);
    }

    @Test
    public void savesATypedRefuelingAndShowsItsEfficiencyOverTheTwoFullTanks() {
        save("10500", "50");
        // Finding the row by its odometer text first also confirms the editor has left before the
        // store is read.
        View row = Screens.row(timeline(), "10500 km");

        Refueling saved = stored().get(1);
        assertEquals(10500, saved.getOdometer());
        assertEquals(50, saved.getFuelMain().getVolume(), 0.001);
        assertEquals(250, saved.getFuelMain().getCost(), 0.001);
        assertTrue(saved.getFuelMain().isFull());

        // Back on the Timeline, the new refueling's row expands to 500 km on the 50 gal of the full tank.
        row.performClick();
        Screens.shows(row, "10.00 km/gal");
    }

    @Test
    public void refusesAnEmptyOdometerOrAZeroVolume() {
        // An empty odometer is refused with a message naming the field, and the editor stays open
        // for the next attempt.
        save("", "50");
        assertTrue(screen().contains("The odometer (km) is required"));

        // A zero volume is refused; only the end of the message is matched, whatever field name
        // comes before it.
        save("10500", "0");
        assertTrue(screen().stream().anyMatch(t -> t.endsWith("must be greater than zero")));
        // Only the @Before refueling is stored, and the title shows the editor is still up.
        assertEquals(1, stored().size());
        assertTrue(screen().contains("New refueling"));
    }

    @Test
    public void savesTheGasStationPickedAndNamed() {
        main.findViewById(R.id.iv_add_place).performClick();
        // Tapping the add-place icon starts the place picker for a result, and that request intent
        // is reused to build the picker itself.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, request).setup().get();
        // The picker's form is the first child of its content view, and its children are taken by
        // position: the name field, the address field, then the confirm view.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Posto Central");
        ((EditText) form.getChildAt(1)).setText("Rua A, 1");
        form.getChildAt(2).performClick();
        // The picker's result is handed back by hand, because the two activities are built
        // separately and the result does not reach main on its own.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idle();

        // The result opens a naming dialog tagged "place_edit_dialog"; its positive button saves
        // the place under the name typed here.
        PlaceEditDialogFragment dialog = (PlaceEditDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("place_edit_dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_place_name)).setText("My station");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(1);
        // The new station is listed and chosen once the store has it.
        Spinner stations = main.findViewById(R.id.sp_place);
        Screens.idleUntil("the new station chosen", () -> "My station".equals(String.valueOf(stations.getSelectedItem())));
        save("10500", "50");
        Screens.row(timeline(), "My station");

        // The stored place is compared through toString, so it must render as the name given in
        // the dialog.
        assertEquals("My station", stored().get(1).getPlace().toString());
    }
}
