/*
 * Tests the refueling viewer opened from a Timeline row. @Before stores three full tanks of 40 gal
 * at 10100, 10200 and 10300 km, dated over the three days before today. It then opens the main
 * screen, expands the 10200 km row, taps its view icon and waits until the pager has pages. One
 * test deletes the refueling shown, through the confirmation dialog. The other edits it twice and
 * reads the efficiency the viewer shows after each save.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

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

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The refueling viewer, opened from a Timeline row. */
public class RefuelingViewTest extends AppTest {

    private Vehicle vehicle;
    private RefuelingRepository refuelings;
    private MainActivity main;

    @Before
    public void threeFullTanksAndTheViewerOnTheSecond() {
        Screens.emptyStoreAndNewUser();
        vehicle = Screens.saveVehicle("Blue car", 10000);
        refuelings = RefuelingRepositoryFactory.newInstance(
                PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance())));
        for (int i = 0; i < 3; i++) {
            FuelEntry fuel = new FuelEntry();
            fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
            fuel.setVolume(40);
            fuel.setPrice(1.5);
            fuel.setCost(60);
            fuel.setFull(true);
            Refueling refueling = new Refueling();
            refueling.setVehicleId(vehicle.getId());
            // With i = 0 the date is three days back and with i = 2 one day back, so date order
            // follows odometer order.
            refueling.setDate(new Date(System.currentTimeMillis() - (3 - i) * 86_400_000L));
            refueling.setOdometer(10100 + 100 * i);
            refueling.setFuelMain(fuel);
            Screens.await(refuelings.insertRefueling(refueling));
        }
        main = Screens.openMain(vehicle);
        // The first click expands the row, which makes the view icon inside it reachable.
        View row = Screens.row(main.findViewById(R.id.rv_timeline), "10200 km");
        row.performClick();
        row.findViewById(R.id.iv_item_view).performClick();
        // The pager must exist and its adapter must also have a page, since the adapter fills only
        // after the refuelings load.
        Screens.idleUntil("the viewer's refuelings", () -> main.findViewById(R.id.pager) != null
                && ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount() > 0);
    }

    @Test
    public void viewerOpensOnTheTappedRefuelingAndDeletesIt() {
        // The viewer fragment sits in the container, so the delete menu item acts on the refueling
        // it shows.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RefuelingViewFragment);
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion reaches the store asynchronously, so the range query is repeated until two
        // refuelings remain.
        Screens.idleUntil("the refueling deleted", () -> Screens.await(
                refuelings.getByDateRange(vehicle.getId(), DateUtils.epoch(), DateUtils.farFuture())).size() == 2);

        List<Refueling> left = Screens.await(refuelings.getByDateRange(vehicle.getId(), DateUtils.epoch(), DateUtils.farFuture()));
        assertEquals(2, left.size());
        // The middle one, at 10200, is gone, and the remaining two are expected with 10100 first.
        assertEquals(10100, left.get(0).getOdometer());
        assertEquals(10300, left.get(1).getOdometer());
    }

    @Test
    public void viewerShowsTheEfficiencyOfTheRefuelingAsEdited() {
        View pager = main.findViewById(R.id.container);
        // Before any edit: 100 km from 10100 to 10200 on 40 gal gives 2.50.
        Screens.shows(pager, "2.50 km/gal");
        shadowOf(main).clickMenuItem(R.id.action_edit);
        Screens.idle();
        ((TextInputLayout) main.findViewById(R.id.til_volume)).getEditText().setText("25");
        shadowOf(main).clickMenuItem(R.id.action_save);

        // Saved after the editor's half-second wait, back in the viewer: 100 km on 25 gal.
        Screens.shows(pager, "4.00 km/gal");

        // A second edit: the page on screen shows the refueling as stored, 160 km on 25 gal.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        Screens.idle();
        ((TextInputLayout) main.findViewById(R.id.til_odometer)).getEditText().setText("10260");
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.shows(pager, "6.40 km/gal");
        // The page shows both the new odometer and the distance from the previous tank.
        assertTrue(Screens.texts(pager).containsAll(List.of("10260 km", "160 km")));
    }
}
