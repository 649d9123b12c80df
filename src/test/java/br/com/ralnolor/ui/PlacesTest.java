/*
 * Covers the My places screen in MainActivity. It adds places from the speed dial through
 * PlacePickerActivity and answers the naming dialog. It also checks a refused duplicate, renaming
 * and deleting from the place screen, and the drawer item being selectable only for premium users.
 * pick starts the picker from a speed-dial item, fills in or backs out of its form and hands its
 * result back to MainActivity. addGasStation then answers the dialog that opens. saved reads the
 * places straight from the repository to check what each step stored.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.model.SimplePlace;

import com.google.firebase.auth.FirebaseAuth;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;
import com.rtchagas.pingplacepicker.PlacePickerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PlacesTest extends AppTest {

    /**
     * Set in each test, since the tests open their own screen.
     */
    private MainActivity main;

    private static List<SimplePlace> saved() {
        return Screens.await(PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()))
                .observePlaces(-1).firstOrError());
    }

    private androidx.fragment.app.Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean shows(String text) {
        // Searches every text in the window, dialogs and messages included, for an exact match.
        return Screens.texts(main.getWindow().getDecorView()).contains(text);
    }

    /** Picks the speed dial's item, then types the name and address into the picker stand-in (back when null). */
    private void pick(int item, String name, String address) {
        ((FabWithLabelView) screen().requireView().findViewById(item)).getFab().performClick();
        // The speed-dial click starts the picker for a result, and its request intent is reused
        // below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, request.intent).setup().get();
        // The picker's form holds the name field, the address field and the confirm button, in
        // that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        if (name == null) {
            // Backing out returns without a picked place.
            picker.onBackPressed();
        } else {
            ((EditText) form.getChildAt(0)).setText(name);
            ((EditText) form.getChildAt(1)).setText(address);
            form.getChildAt(2).performClick();
        }
        // Delivers the picker's own result code and data back to MainActivity, as the system
        // would.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idle();
    }

    /** The speed dial's gas station, the picker stand-in with the name and address, then the rename dialog. */
    private void addGasStation(String name, String address, String customName) {
        pick(R.id.item_gas_station, name, address);
        // The newest dialog is the one the picked place opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText placeName = dialog.findViewById(R.id.et_place_name);
        // The dialog's name field starts with the picker's place name.
        assertEquals(name, placeName.getText().toString());
        placeName.setText(customName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private void openPlace(String text) {
        RecyclerView list = screen().requireView().findViewById(R.id.rv_places);
        Screens.idleUntil("the place listed", () -> Screens.texts(list).contains(text));
        // Clicks the row at position 0, the only place the tests have at that point.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idleUntil("the place screen", () -> screen() instanceof PlaceEditFragment);
    }

    @Test
    public void placeAddedRefusedAsDuplicateRenamedAndDeleted() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        // Premium is switched on after the screen opens and before My places is picked.
        RalnolorApplication.Companion.setPremium(true);
        Screens.drawer(main, R.id.my_places);

        addGasStation("Shell", "1 Main St", "My station");
        Screens.idleUntil("saved", () -> shows(main.getString(R.string.place_save_success)));
        List<SimplePlace> places = saved();
        assertEquals(1, places.size());
        assertEquals("Shell", places.get(0).getName());
        assertEquals("My station", places.get(0).getCustomName());
        // A place from the gas station item is stored with type 0.
        assertEquals(0, places.get(0).getType());

        // Same name and address with a different custom name, and it is still refused.
        addGasStation("Shell", "1 Main St", "Shell");
        Screens.idleUntil("refused", () -> shows(main.getString(R.string.place_already_added)));
        assertEquals(1, saved().size());

        openPlace("My station");
        ((EditText) screen().requireView().findViewById(R.id.et_custom_name)).setText("Corner station");
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.idleUntil("back to the list", () -> screen() instanceof MyPlacesFragment);
        assertEquals("Corner station", saved().get(0).getCustomName());

        openPlace("Corner station");
        // Delete asks first, and the positive button of the newest dialog confirms.
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil("back to the list", () -> screen() instanceof MyPlacesFragment);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void pickerCancelledSavesNothingAndNoThanksKeepsThePlaceName() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        RalnolorApplication.Companion.setPremium(true);
        Screens.drawer(main, R.id.my_places);

        // A picker cancelled with back opens no naming dialog.
        pick(R.id.item_other_place, null, null);
        assertEquals(null, ShadowDialog.getLatestDialog());
        pick(R.id.item_other_place, "Garage", "2 Side St");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_place_name)).setText("Ignored");
        // The negative button saves the place without the typed name.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idleUntil("saved", () -> shows(main.getString(R.string.place_save_success)));
        SimplePlace place = saved().get(0);
        // A place from the other-place item is stored with type 1.
        assertEquals(List.of("Garage", 1), List.of(place.getName(), place.getType()));
        // The typed name was dropped, so no custom name is stored.
        assertEquals(null, place.getCustomName());
    }

    @Test
    public void myPlacesItemSelectableForPremiumOnly() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        MaterialDrawerSliderView slider = main.findViewById(R.id.slider);
        // getItemById returns a pair whose first element is the drawer item; for a free user it
        // cannot be selected.
        assertFalse(slider.getAdapter().getItemById(R.id.my_places).getFirst().isSelectable());

        RalnolorApplication.Companion.setPremium(true);
        // Pauses and resumes the activity so it runs those callbacks again after premium is
        // switched on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(slider.getAdapter().getItemById(R.id.my_places).getFirst().isSelectable());
    }
}
