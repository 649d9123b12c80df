/*
 * Checks the income viewer, a ViewPager2 of incomes reached from the Timeline, for a free user who
 * already has five incomes this month. The @Before method stores five incomes with odometers 10100
 * to 10500 km. It then opens MainActivity, taps the 10400 km row and its view icon, and waits
 * until the pager has an adapter. stored() reads the incomes back sorted by odometer, so while
 * none is deleted index 3 is the tapped income. One test edits that income twice from the viewer.
 * The other deletes it and checks that the pager and Edit move on to the next one.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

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
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The income viewer, opened from a Timeline row of a free user who has this month's five incomes. */
public class IncomeViewTest extends AppTest {

    private Vehicle car;
    /**
     * Reads and seeds incomes directly, outside the UI.
     */
    private IncomeRepository incomes;
    private MainActivity main;

    @Before
    public void fiveIncomesThisMonthAndTheViewerOnTheFourth() {
        Screens.emptyStoreAndNewUser();
        car = Screens.saveVehicle("Car", 10000);
        incomes = DashboardRepositoryProvider.newInstance(
                PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance())));
        for (int i = 1; i <= 5; i++) {
            Income income = new Income();
            income.setVehicleId(car.getId());
            // Dates run from five minutes ago for i = 1 to one minute ago for i = 5, so date order
            // matches odometer order.
            income.setDate(new Date(System.currentTimeMillis() - (6 - i) * 60_000L));
            // For i = 4 this gives 10400 km and a value of 40, the income the viewer opens and the
            // edit test expects.
            income.setOdometer(10000 + 100 * i);
            income.setValue(10 * i);
            // Every income gets type 1, and the edit test expects the spinner's selected entry to
            // have item id 1.
            income.setType(1);
            Screens.await(incomes.insertIncome(income));
        }
        // Waits for the user's entry lists to load before the main screen opens.
        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
        main = Screens.openMain(car);
        // Finds the Timeline row showing 10400 km, the fourth income. The row is clicked first,
        // then its view icon.
        View row = Screens.row(main.findViewById(R.id.rv_timeline), "10400 km");
        row.performClick();
        row.findViewById(R.id.iv_item_view).performClick();
        // One second on the looper's clock, then the idle loop below waits for the viewer and its
        // adapter.
        wait(1);
        Screens.idleUntil("the viewer's incomes", () -> screen() instanceof IncomeViewFragment
                && ((ViewPager2) main.findViewById(R.id.viewPager)).getAdapter() != null);
    }

    private static void wait(int seconds) {
        // Moves the main looper's clock forward so delayed work runs, then flushes what it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Screens.idle();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<Income> stored() {
        List<Income> list = Screens.await(incomes.getByDateRange(car.getId(), DateUtils.epoch(), DateUtils.farFuture()));
        // The repository's order is not relied on. Sorting by odometer puts 10400 km at index 3
        // and 10500 km at index 4.
        list.sort(Comparator.comparingInt(Income::getOdometer));
        return list;
    }

    @Test
    public void editsTheTappedIncomeDespiteTheFreeMonthlyLimit() {
        // The id is taken before editing, to show later that the same record was changed.
        String id = stored().get(3).getId();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        wait(1);

        assertTrue(screen() instanceof IncomeEditFragment);
        TextInputLayout value = main.findViewById(R.id.til_value);
        // The field text is parsed as a double so that 40 and 40.0 both pass.
        assertEquals(40, Double.parseDouble(value.getEditText().getText().toString()), 0.001);
        assertEquals(1, ((CustomEntry) ((Spinner) main.findViewById(R.id.sp_income_type)).getSelectedItem()).getItemId());
        value.getEditText().setText("35");
        shadowOf(main).clickMenuItem(R.id.action_save);
        // Saving from an editor opened by the viewer goes back to the viewer, not to the Timeline.
        Screens.idleUntil("back in the viewer", () -> screen() instanceof IncomeViewFragment);

        // No dialog at all, although a sixth new income this month would meet the premium dialog.
        assertNull(ShadowDialog.getLatestDialog());
        List<Income> saved = stored();
        assertEquals(5, saved.size());
        // The same id at index 3 means the income was updated in place rather than added.
        assertEquals(id, saved.get(3).getId());
        assertEquals(35, saved.get(3).getValue(), 0.001);
        assertEquals(10400, saved.get(3).getOdometer());

        // A second edit: the page on screen shows the income as stored.
        Screens.shows(main.findViewById(R.id.viewPager), "10400 km");
        // Edit is opened again from the page now on screen, which must show the stored odometer.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        wait(1);
        ((TextInputLayout) main.findViewById(R.id.til_odometer)).getEditText().setText("10450");
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.idleUntil("back in the viewer", () -> screen() instanceof IncomeViewFragment);
        // 10450 is still below 10500, so the edited income stays at index 3.
        assertEquals(10450, stored().get(3).getOdometer());
        Screens.shows(main.findViewById(R.id.viewPager), "10450 km");
    }

    @Test
    public void deletesTheTappedIncome() {
        // Delete asks first, and the positive button of the newest dialog confirms.
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes asynchronously, so the test waits until four incomes remain.
        Screens.idleUntil("the income deleted", () -> stored().size() == 4);

        List<Income> left = stored();
        // The 10400 km income is the one removed.
        assertTrue(left.stream().noneMatch(income -> income.getOdometer() == 10400));

        // The pager now shows the income at that place, and Edit acts on the one shown.
        Screens.idleUntil("the next income shown", () -> {
            List<String> page = Screens.texts(main.findViewById(R.id.viewPager));
            return page.contains("10500 km") && !page.contains("10400 km");
        });
        // Edit acts on the page now shown, the 10500 km income whose value is 50.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        wait(1);
        assertEquals(50, Double.parseDouble(((TextInputLayout) main.findViewById(R.id.til_value)).getEditText().getText().toString()), 0.001);
    }
}
