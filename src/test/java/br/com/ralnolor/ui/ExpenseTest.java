/*
 * Drives the expense screens inside MainActivity. The editor is opened from the navigation
 * drawer's expense item, gets its items through the item-picker dialog and is saved through the
 * toolbar menu. The viewer is opened from a Timeline row and can edit or delete from there. Each
 * test starts with a new user and one vehicle, builds the expense repository, and waits until the
 * user's entry lists exist. Results are checked against stored(), which reads every expense of the
 * car over the full date range sorted by odometer, so list indexes follow odometer order.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ExpenseRepositoryProvider;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.ExpenseItem;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Expenses: the editor from the Timeline's sheet with its item picker, and the viewer from a Timeline row. */
public class ExpenseTest extends AppTest {

    private Vehicle car;
    private ExpenseRepository expenses;
    /**
     * Set by openNewExpense or openViewerOnTheMiddleOfThree; the helpers that read main need one
     * of these to run first.
     */
    private MainActivity main;

    @Before
    public void newUserWithACar() {
        Screens.emptyStoreAndNewUser();
        car = Screens.saveVehicle("Car", 10000);
        expenses = ExpenseRepositoryProvider.newInstance(
                PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance())));
        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
    }

    /**
     * Moves the main looper's clock forward by the given seconds, so delayed posts such as screen
     * changes run, then idles the app.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Screens.idle();
    }

    /**
     * The fragment in R.id.container is the screen on show, and it is how the tests tell the
     * editor, the viewer and the Timeline apart.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<Expense> stored() {
        List<Expense> list = Screens.await(expenses.getByDateRange(car.getId(), DateUtils.epoch(), DateUtils.farFuture()));
        // Sorting by odometer puts the three viewer records in the order 10100, 10200, 10300
        // whatever order the repository returns.
        list.sort(Comparator.comparingInt(Expense::getOdometer));
        return list;
    }

    private void typeOdometer(String odometer) {
        ((TextInputLayout) main.findViewById(R.id.til_odometer)).getEditText().setText(odometer);
    }

    private Spinner reasons() {
        return main.findViewById(R.id.sp_reason);
    }

    private AlertDialog itemPicker() {
        return Screens.itemPicker(main, "expense_item_dialog");
    }

    /** Picks the type at the position in the item picker, types the price and presses OK. */
    private void pick(AlertDialog picker, int position, String price) {
        ((Spinner) picker.findViewById(R.id.sp_item_type)).setSelection(position);
        ((TextInputLayout) picker.findViewById(R.id.til_price)).getEditText().setText(price);
        // The picker's OK button is pressed, then the app is idled so a refused pick shows its
        // error before the caller checks.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private void openNewExpense() {
        main = Screens.openMain(car);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_expense, 0);
        // Waiting one second lets the drawer's navigation to the editor complete before the check.
        wait(1);
        assertTrue(screen() instanceof ExpenseEditFragment);
    }

    private void save() {
        // Saves without waiting for the screen to change, for cases where the save is expected to
        // be refused.
        shadowOf(main).clickMenuItem(R.id.action_save);
        wait(1);
    }

    private void saveAndLeave() {
        shadowOf(main).clickMenuItem(R.id.action_save);
        // Waits until the editor has been replaced, which happens only when the save went through.
        Screens.idleUntil("the expense saved", () -> !(screen() instanceof ExpenseEditFragment));
    }

    @Test
    public void savesAnExpenseWithTwoItemsAndTheirTotal() {
        openNewExpense();
        typeOdometer("10500");
        pick(itemPicker(), 1, "30");
        pick(itemPicker(), 2, "12.50");
        // The two item prices add up to the total on screen: 30 + 12.50 = 42.50, shown as
        // "$42.50".
        Screens.shows(main.getWindow().getDecorView(), "$42.50");
        reasons().setSelection(1);
        // The selected reason is read before saving so that its entry id can be compared with the
        // stored reason.
        CustomEntry reason = (CustomEntry) reasons().getSelectedItem();
        saveAndLeave();

        assertTrue(screen() instanceof TimelineFragment);
        Expense saved = stored().get(0);
        assertEquals(10500, saved.getOdometer());
        assertEquals(2, saved.getItems().size());
        assertEquals(42.5, saved.getTotalCost(), 0.001);
        assertEquals(reason.getItemId(), saved.getReason());
    }

    @Test
    public void refusesAnExpenseWithoutItemsAndItemsWithoutTypeOrPrice() {
        openNewExpense();
        typeOdometer("10500");
        save();
        Screens.shows(main.getWindow().getDecorView(), "Add at least one item");
        // The error is first shown and then disappears by itself.
        Screens.gone(main.getWindow().getDecorView(), "Add at least one item");

        AlertDialog picker = itemPicker();
        // Picking position 0 counts as having no expense type.
        pick(picker, 0, "30");
        Screens.shows(picker.getWindow().getDecorView(), "The expense type is required");
        Screens.gone(picker.getWindow().getDecorView(), "The expense type is required");
        // A price of 0 is refused, and the picker stays open.
        pick(picker, 1, "0");
        Screens.shows(picker.getWindow().getDecorView(), "The price must be greater than zero");
        assertTrue(picker.isShowing());

        assertTrue(screen() instanceof ExpenseEditFragment);
        // None of the refused attempts stored anything.
        assertTrue(stored().isEmpty());
    }

    /** Saves three expenses 100 km apart and opens the viewer from the Timeline row of the one at 10200 km. */
    private void openViewerOnTheMiddleOfThree() {
        for (int i = 1; i <= 3; i++) {
            Expense expense = new Expense();
            expense.setVehicleId(car.getId());
            // With i = 1, 2, 3 the expenses are dated 3, 2 and 1 days back. They are at 10100,
            // 10200 and 10300 km, each has one item of type 1 costing 10, 20 and 30, and each has
            // reason 2.
            expense.setDate(new Date(System.currentTimeMillis() - (4 - i) * 86_400_000L));
            expense.setOdometer(10000 + 100 * i);
            expense.setItems(new ArrayList<>(Arrays.asList(new ExpenseItem(1, 10.0 * i))));
            expense.setReason(2);
            Screens.await(expenses.insertExpense(expense));
        }
        main = Screens.openMain(car);
        // The Timeline row is found by its "10200 km" text. It is tapped first, and then its
        // item-view icon opens the viewer.
        View row = Screens.row(main.findViewById(R.id.rv_timeline), "10200 km");
        row.performClick();
        row.findViewById(R.id.iv_item_view).performClick();
        wait(1);
        // Waits until the viewer is on screen and its pager has at least one page.
        Screens.idleUntil("the viewer's expenses", () -> screen() instanceof ExpenseViewFragment
                && ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount() > 0);
    }

    @Test
    public void editsTheTappedExpenseFromTheViewer() {
        openViewerOnTheMiddleOfThree();
        // Index 1 of the odometer-sorted list is the expense at 10200 km, the one opened in the
        // viewer.
        String id = stored().get(1).getId();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        wait(1);

        assertTrue(screen() instanceof ExpenseEditFragment);
        assertEquals("10200", ((TextInputLayout) main.findViewById(R.id.til_odometer)).getEditText().getText().toString());
        assertEquals(2, ((CustomEntry) reasons().getSelectedItem()).getItemId());
        typeOdometer("10250");
        // Adding a 5 item to the existing 20 item must give a total of 25.00.
        pick(itemPicker(), 2, "5");
        Screens.shows(main.getWindow().getDecorView(), "$25.00");
        saveAndLeave();

        List<Expense> left = stored();
        assertEquals(3, left.size());
        // The count stays 3 and the same id holds the new odometer, so the edit updated the record
        // rather than adding one. Since 10250 still lies between 10100 and 10300, the record stays
        // at index 1.
        assertEquals(id, left.get(1).getId());
        assertEquals(10250, left.get(1).getOdometer());
        assertEquals(25, left.get(1).getTotalCost(), 0.001);
        assertEquals(2, left.get(1).getReason());

        // Back in the viewer; a second edit: the page on screen shows the expense as stored.
        Screens.shows(main.findViewById(R.id.pager), "10250 km");
        shadowOf(main).clickMenuItem(R.id.action_edit);
        wait(1);
        typeOdometer("10270");
        saveAndLeave();
        Screens.shows(main.findViewById(R.id.pager), "10270 km");
    }

    @Test
    public void deletesTheTappedExpenseFromTheViewer() {
        openViewerOnTheMiddleOfThree();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil("the expense deleted", () -> stored().size() == 2);

        List<Expense> left = stored();
        // Only the middle expense, the one at 10200 km, is gone.
        assertEquals(10100, left.get(0).getOdometer());
        assertEquals(10300, left.get(1).getOdometer());
    }
}
