/*
 * Drives the income editor inside MainActivity and checks what the income repository stores
 * afterwards. The @Before method gives each test an empty store, a new user and one vehicle.
 * openEditor then reaches the editor through the navigation view's income action. Screen actions
 * finish asynchronously, so every step is followed by Screens.idle or Screens.idleUntil before
 * savedIncomes reads the store. The tests cover saving an income whose type is created on the way,
 * a picked date surviving activity recreation, and a sixth income of the month being refused with
 * the premium dialog.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.DashboardRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.repository.IncomeRepository;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** New incomes from the Timeline's sheet: a new income type on the way, and the free monthly limit. */
public class IncomeEditTest extends AppTest {

    /**
     * Saved fresh before each test; its id scopes every income read and write here.
     */
    private Vehicle vehicle;
    /**
     * Reads and seeds incomes directly, outside the UI, to prepare or check what the screens act
     * on.
     */
    private IncomeRepository incomes;
    /**
     * Set by openEditor, and every view helper below reads from it, so openEditor must run first.
     */
    private MainActivity main;

    @Before
    public void newUserWithAVehicle() {
        // Starts from an empty store, so counts such as the limit test's five begin at zero.
        Screens.emptyStoreAndNewUser();
        vehicle = Screens.saveVehicle("Blue car", 10000);
        incomes = DashboardRepositoryProvider.newInstance(
                PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance())));
    }

    private void openEditor() {
        main = Screens.openMain(vehicle);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_income, 0);
        // Advances the main looper's clock a second so the navigation's posted work runs, then
        // Screens.idle flushes whatever that work queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.idle();
    }

    private Fragment screen() {
        // The fragment in the container is the current screen, and the tests compare its class to
        // see where navigation landed.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<Income> savedIncomes() {
        // Covers every date from epoch to far future, so a date picked forty days back is still
        // found, and waits for the result.
        return Screens.await(incomes.getByDateRange(vehicle.getId(), DateUtils.epoch(), DateUtils.farFuture()));
    }

    private CustomEntry selectedIncomeType() {
        return (CustomEntry) ((Spinner) main.findViewById(R.id.sp_income_type)).getSelectedItem();
    }

    /**
     * Each field sits inside a TextInputLayout, so the layout id is looked up and its EditText
     * returned.
     */
    private EditText field(int layoutId) {
        return ((TextInputLayout) main.findViewById(layoutId)).getEditText();
    }

    private void saveIncome(String value) {
        ((TextInputLayout) main.findViewById(R.id.til_value)).getEditText().setText(value);
        Spinner types = main.findViewById(R.id.sp_income_type);
        // Position 0 counts as no type chosen, so the first real type at position 1 is selected; a
        // later position already chosen is left as it is.
        if (types.getSelectedItemPosition() <= 0) types.setSelection(1);
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.idle();
    }

    @Test
    public void newIncomeOfANewTypeIsSavedFromItsEditor() {
        openEditor();
        assertTrue(screen() instanceof IncomeEditFragment);
        field(R.id.til_value).setText("120");
        field(R.id.til_odometer).setText("10250");
        field(R.id.til_notes).setText("Airport run");

        // The add button replaces the editor with CustomEntryEditFragment, so the values typed
        // above must survive the round trip.
        main.findViewById(R.id.iv_add_income_type).performClick();
        Screens.idle();
        assertTrue(screen() instanceof CustomEntryEditFragment);
        ((EditText) main.findViewById(R.id.et_entry_name)).setText("Rideshare");
        shadowOf(main).clickMenuItem(R.id.action_save);
        // Waits for both the return to the editor and the spinner showing the new type, since they
        // may land on different looper passes.
        Screens.idleUntil("the new type chosen in the income editor", () -> screen() instanceof IncomeEditFragment
                && "Rideshare".equals(selectedIncomeType().getName()));
        // Kept so the saved income's type can be compared with the new entry's item id.
        CustomEntry type = selectedIncomeType();
        // What was typed before is still there.
        assertEquals("120", field(R.id.til_value).getText().toString());

        // The same save menu item, now in the income editor, stores the income.
        shadowOf(main).clickMenuItem(R.id.action_save);

        Screens.idleUntil("back on the Timeline", () -> screen() instanceof TimelineFragment);
        List<Income> saved = savedIncomes();
        assertEquals(1, saved.size());
        // A delta of 0 demands exactly 120.
        assertEquals(120, saved.get(0).getValue(), 0);
        assertEquals(10250, saved.get(0).getOdometer());
        assertEquals("Airport run", saved.get(0).getNotes());
        assertEquals(type.getItemId(), saved.get(0).getType());
    }

    @Test
    public void theDatePickedIsTheDateSavedAfterTheScreenIsRecreated() {
        openEditor();
        Calendar picked = Calendar.getInstance();
        // Forty days back always lies in an earlier month than today, since no month has forty
        // days, so it cannot match the editor's default date.
        picked.add(Calendar.DAY_OF_MONTH, -40);
        main.findViewById(R.id.et_date).performClick();
        Screens.idle();
        // The picker is a DialogFragment found by its tag, and its dialog is driven directly.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("date_picker")).getDialog();
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Recreates the activity as on a configuration change, and main is replaced because the
        // old instance's views are gone.
        main = Screens.recreate(main);
        Screens.idle();

        saveIncome("75");
        Screens.idleUntil("back on the Timeline", () -> screen() instanceof TimelineFragment);
        Calendar saved = Calendar.getInstance();
        saved.setTime(savedIncomes().get(0).getDate());
        // Only the day of the year is compared, so the time of day the editor stores does not
        // matter.
        assertEquals(picked.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void aFreeUserSavesFiveIncomesAMonthThenMeetsThePremiumDialog() {
        // Four incomes dated now go straight to the repository, so the editor's first save is this
        // month's fifth.
        for (int i = 0; i < 4; i++) {
            Income income = new Income();
            income.setVehicleId(vehicle.getId());
            income.setDate(new Date());
            income.setValue(10);
            Screens.await(incomes.insertIncome(income));
        }
        openEditor();
        saveIncome("50");
        Screens.idleUntil("the fifth saved", () -> screen() instanceof TimelineFragment);
        assertEquals(5, savedIncomes().size());

        openEditor();
        // A sixth income in the same month.
        saveIncome("60");
        Screens.idleUntil("the premium dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.premium_dialog_message_income)));
        // Still five, so the refused income was not stored.
        assertEquals(5, savedIncomes().size());
        assertTrue(screen() instanceof IncomeEditFragment);
    }
}
