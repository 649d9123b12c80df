/*
 * Drives the older service screens for oil changes, maintenances, insurances and expenses through
 * Robolectric, with the helpers of OldScreenTest. Each test makes its own car with insertCar and
 * starts a list activity for that car's content URI. It then fills the editor opened by edit and
 * reads back the labels the list screen shows. Reminders saved with oil changes and maintenances
 * are checked in three places: through ReminderController, in the reminder list, and in the dialog
 * that the car-management screen pops up.
 */
package br.com.ralnolor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.BaseColumns;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ExpenseController;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.provider.model.InsuranceModel;
import br.com.ralnolor.provider.model.MaintenanceModel;
import br.com.ralnolor.provider.model.OilChangeModel;
import br.com.ralnolor.provider.model.ReminderModel;

import java.util.Date;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceScreensTest extends OldScreenTest {

    @Test
    public void oilControlEditSavesAnOilChangeWithItsReminder() throws Exception {
        // The returned id keys both the content URI started next and the reminder lookup at the
        // end of the test.
        long carId = insertCar("Family car", 900);
        ActivityController<? extends Activity> oil = start(new Intent(Intent.ACTION_VIEW, OilChangeModel.getContentUri(carId)));

        edit(oil, 2, editor -> {
            type(editor, R.id.txtChangeCost, "50");
            type(editor, R.id.txtMileage, "1500");
            type(editor, R.id.txtNextChangeMileage, "6500");
            // The two presses of the volume-up button are what the "2.0" volume label asserted
            // below expects.
            editor.findViewById(R.id.btnOilVolumeUp).performClick();
            editor.findViewById(R.id.btnOilVolumeUp).performClick();
            editor.findViewById(R.id.btnSaveOilChange).performClick();
        });

        // The list shows the cost with two decimals ("50" becomes "50.00"), the volume with one,
        // and the next-change mileage as it was typed.
        assertEquals("50.00 2.0 6500", text(oil.get(), R.id.lblChangeCostValue) + " " + text(oil.get(), R.id.lblOilVolumeValue)
                + " " + text(oil.get(), R.id.lblNextChangeMileageValue));
        // The reminder looked up by this car and item id 1 must be an OIL reminder due at the
        // typed next-change mileage, 6500.
        Reminder reminder = new ReminderController(app).getReminderByItemId(carId, 1);
        assertEquals(Reminder.ReminderType.OIL, reminder.getType());
        assertEquals(6500, reminder.getMileage());
    }

    @Test
    public void maintenanceWithAReminderIsListedAndTabManagerShowsTheReminderDue() throws Exception {
        long carId = insertCar("Family car", 1500);
        ActivityController<? extends Activity> maintenances = start(new Intent(Intent.ACTION_VIEW, MaintenanceModel.getContentUri(carId)));

        edit(maintenances, 2, editor -> {
            ((Spinner) editor.findViewById(R.id.spnServiceType)).setSelection(2);
            type(editor, R.id.txtMaintenanceCost, "120");
            type(editor, R.id.txtMileage, "1600");
            type(editor, R.id.txtMaintenanceDetail, "Front pads");
            ((CheckBox) editor.findViewById(R.id.chkHasReminder)).setChecked(true);
            editor.findViewById(R.id.btnSaveMaintenance).performClick();
            // Ticking the reminder box makes the save open a reminder editor. Its detail comes
            // pre-filled as "type: detail", and it is answered here before the list is read.
            answer(editor, reminderEdit -> {
                assertEquals("Battery: Front pads", text(reminderEdit, R.id.txtReminderDetail));
                type(reminderEdit, R.id.txtReminderMileage, "1900");
                reminderEdit.findViewById(R.id.btnSaveReminder).performClick();
            });
        });
        assertEquals("Battery 120.00 1600", text(maintenances.get(), R.id.lblServiceTypeValue) + " "
                + text(maintenances.get(), R.id.lblMaintenanceCostValue) + " " + text(maintenances.get(), R.id.lblMileageValue));

        Activity reminders = start(new Intent(Intent.ACTION_VIEW, ReminderModel.getContentUri(carId))).get();
        ListView list = reminders.findViewById(android.R.id.list);
        // A ListView creates its child rows only when it is laid out, so without this call
        // getChildAt(0) would find no row.
        list.layout(0, 0, 480, 800);
        // The reminder list shows the mileage typed in the reminder editor, 1900, with the unit
        // "mi".
        assertEquals("1900 mi", ((TextView) list.getChildAt(0).findViewById(R.id.lblReminderWhenValue)).getText().toString());

        // Starting car management with the car id makes it show the due reminder in a dialog,
        // which is the latest AlertDialog read next.
        start(new Intent("ralnolor.intent.action.CAR_MANAGEMENT").putExtra(BaseColumns._ID, carId));
        AlertDialog due = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance", ((TextView) due.findViewById(R.id.lblReminderTypeValue)).getText().toString());
        assertEquals("Battery: Front pads", ((TextView) due.findViewById(R.id.lblReminderDetailValue)).getText().toString());

        // A new maintenance whose reminder editor is left with Back is shown all the same.
        edit(maintenances, 2, editor -> {
            // The list then has to show this second maintenance's 450.00 and 3100, even though its
            // reminder was never saved.
            type(editor, R.id.txtMaintenanceCost, "450");
            type(editor, R.id.txtMileage, "3100");
            type(editor, R.id.txtMaintenanceDetail, "Belt");
            ((CheckBox) editor.findViewById(R.id.chkHasReminder)).setChecked(true);
            editor.findViewById(R.id.btnSaveMaintenance).performClick();
            answer(editor, Activity::onBackPressed);
        });
        assertEquals("450.00 3100", text(maintenances.get(), R.id.lblMaintenanceCostValue) + " "
                + text(maintenances.get(), R.id.lblMileageValue));
    }

    @Test
    public void insuranceControlEditSavesAnInsuranceThatInsuranceControlViewShows() throws Exception {
        long carId = insertCar("Family car", 900);
        ActivityController<? extends Activity> insurances = start(new Intent(Intent.ACTION_VIEW, InsuranceModel.getContentUri(carId)));

        edit(insurances, 2, editor -> {
            // The insurance editor opens with a dialog up; it is closed with its negative button
            // before the fields can be filled.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            type(editor, R.id.txtInsuranceCompanyName, "Porto");
            type(editor, R.id.txtInsuranceID, "P-42");
            type(editor, R.id.txtInsuranceCost, "300");
            editor.findViewById(R.id.btnSaveInsurance).performClick();
        });

        assertEquals("Porto P-42 300.00", text(insurances.get(), R.id.lblInsuranceCompanyNameValue) + " "
                + text(insurances.get(), R.id.lblInsuranceIDValue) + " " + text(insurances.get(), R.id.lblInsuranceCostValue));
    }

    @Test
    public void expenseControlViewShowsTheExpensesWhoseEditorSavesOnlyInThePro() throws Exception {
        long carId = insertCar("Family car", 900);
        // The expense is stored straight through ExpenseController, because the editor under test
        // does not save. Type id 3 is what the list labels "Car wash".
        Expense expense = new Expense();
        expense.setCarId(carId);
        expense.setDate(new Date());
        expense.setTypeId(3);
        expense.setCost(30);
        expense.setMileage(1550);
        expense.setDetail("Parking");
        new ExpenseController(app).insertExpense(expense);

        ActivityController<? extends Activity> expenses = start(new Intent(Intent.ACTION_VIEW, ExpenseModel.getContentUri(carId)));
        assertEquals("Car wash 30.00 Parking", text(expenses.get(), R.id.lblExpenseTypeValue) + " "
                + text(expenses.get(), R.id.lblExpenseCostValue) + " " + text(expenses.get(), R.id.lblExpenseDetailValue));

        // Pressing save in the editor leaves it open rather than finishing it.
        Activity editor = edit(expenses, 2, form -> form.findViewById(R.id.btnSaveExpense).performClick());
        assertFalse(editor.isFinishing());
        // The refused save is reported by a toast with the pro-feature message.
        assertEquals(app.getString(R.string.pro_feature_message), ShadowToast.getTextOfLatestToast());
    }
}
