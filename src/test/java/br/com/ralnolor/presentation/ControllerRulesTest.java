/*
 * Tests the controller rules under the older screens on data stored through the controllers
 * themselves, with no screen opened. Each test stores its own car and entries, then reads back
 * consumption, period totals or due reminders. The refuel() helper prices every unit at 2.50, so a
 * cost of 100 is 40 units; the consumption and volume figures below rest on that.
 */
package br.com.ralnolor.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.ralnolor.controller.ExpenseController;
import br.com.ralnolor.controller.OilChangeController;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.controller.SummaryController;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.core.OilChange;
import br.com.ralnolor.core.Refueling;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.core.Summary;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** The rules the older screens rest on: consumption between full tanks, totals by period, due reminders. */
public class ControllerRulesTest extends OldScreenTest {

    @Test
    public void consumptionIsMeasuredBetweenFullTanksCountingThePartialOnesBetween() {
        long carId = insertCar("Family car", 900);
        RefuelingController refuelings = new RefuelingController(app);
        // At 2.50 a unit these three fills are 40, 10 and 20 units.
        refuel(carId, 1000, 100, true, new Date(), null);
        refuel(carId, 1200, 25, false, new Date(), null);
        refuel(carId, 1600, 50, true, new Date(), null);
        List<Refueling> all = refuelings.getAllRefuelings(carId);

        // Neither the first full tank, which has no full tank before it, nor the partial fill gets
        // a figure.
        assertNull(refuelings.getRefuelingCurrentMPG(all.get(0)));
        assertNull(refuelings.getRefuelingCurrentMPG(all.get(1)));
        // From the full tank at 1000 to the one at 1600 is 600, on the 10 units of the partial
        // fill plus the 20 of the final fill: 600 / 30 = 20.
        assertEquals(600f / 30, refuelings.getRefuelingCurrentMPG(all.get(2)), 1e-4);
        HashMap<Integer, HashMap<String, Object>> stats = refuelings.buildRefuelingStatistics(carId, all, null);
        // Type 0 is expected to cost 75 per 600: the costs of the partial fill (25) and the final
        // fill (50) over the distance between full tanks.
        assertEquals(75f / 600, (Float) stats.get(0).get("AvgCpd"), 1e-4);
        HashMap<String, Object> totals = stats.get(Summary.FUEL_GLOBAL_TYPE_INDEX);
        // 175 is all three costs, 100 + 25 + 50; 75 is that total without the first fill's 100; 70
        // is all the volume, 40 + 10 + 20; 20 is the consumption from above.
        assertEquals("175.0 75.0 70.0 20.0", totals.get("TotalCost") + " " + totals.get("RelaxedTotalCost") + " "
                + totals.get("TotalVolume") + " " + totals.get("AvgConsumption"));
    }

    @Test
    public void totalsFollowThePeriod() {
        long carId = insertCar("Family car", 900);
        Calendar lastMonth = Calendar.getInstance();
        // The day is set to the 15th before the month goes back, so the date lies in the middle of
        // the previous month whatever today's date is, and clamping at a month's end cannot move
        // it.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        Calendar twoYearsAgo = Calendar.getInstance();
        twoYearsAgo.add(Calendar.YEAR, -2);
        spend(carId, 30, new Date());
        spend(carId, 20, lastMonth.getTime());
        spend(carId, 10, twoYearsAgo.getTime());
        refuel(carId, 1000, 100, true, lastMonth.getTime(), null);
        SummaryController summaries = new SummaryController(app);

        // Periods 0, 1 and 6 are expected to give 30, 20 and 60 in expenses, that is today's
        // expense, last month's, and all three.
        Summary thisMonth = summaries.buildCarSummary(carId, 0);
        Summary previousMonth = summaries.buildCarSummary(carId, 1);
        Summary allTime = summaries.buildCarSummary(carId, 6);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // From the epoch to one year ago only the expense of two years ago falls inside, so the
        // custom range gives 10.
        Summary custom = summaries.buildCarSummary(carId, new Date(0), yearAgo.getTime());

        assertEquals("30.0 20.0 60.0 10.0", thisMonth.getExpenseMoneySpent() + " " + previousMonth.getExpenseMoneySpent()
                + " " + allTime.getExpenseMoneySpent() + " " + custom.getExpenseMoneySpent());
        // The one refueling lies in the previous month, so it counts for periods 1 and 6 but not
        // for period 0.
        assertEquals("0.0 100.0 100.0", thisMonth.getFuelMoneySpent() + " " + previousMonth.getFuelMoneySpent() + " "
                + allTime.getFuelMoneySpent());
    }

    @Test
    public void remindersAreDueFromFiveHundredBeforeTheirMileageAndTwoDaysBeforeTheirDate() {
        // With the car at 10000, 10500 is within 500 and is due, while 10501 is one past that and
        // is not.
        long carId = insertCar("Family car", 10000);
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DATE, 2);
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DATE, 3);
        remind(carId, "near mileage", 10500, null);
        remind(carId, "far mileage", 10501, null);
        // These reminders have mileage 0 and are judged by their date: in two days is due, in
        // three is not, and a date long past is due.
        remind(carId, "near date", 0, inTwoDays.getTime());
        remind(carId, "far date", 0, inThreeDays.getTime());
        remind(carId, "past date", 0, new Date(0));

        StringBuilder due = new StringBuilder();
        for (Reminder reminder : new ReminderController(app).getActiveReminders(carId)) {
            due.append(reminder.getDetails()).append(';');
        }
        // Only the three due reminders are expected, in this order.
        assertEquals("past date;near date;near mileage;", due.toString());
    }

    @Test
    public void anOilChangeKeepsItsOwnReminderBesideAMaintenanceReminderOfTheSameItemId() {
        long carId = insertCar("Family car", 900);
        Reminder maintenanceReminder = remind(carId, "brakes", 5000, null);
        // The maintenance reminder's item id is set to 1, so it can share an item id with the oil
        // change stored next.
        maintenanceReminder.setItemId(1);
        maintenanceReminder.setType(Reminder.ReminderType.MAINTENANCE);
        ReminderController reminders = new ReminderController(app);
        reminders.updateReminder(maintenanceReminder);
        OilChange oil = new OilChange();
        oil.setCarId(carId);
        oil.setDate(new Date());
        oil.setMileage(1000);
        oil.setNextChange(6000);
        OilChangeController oilChanges = new OilChangeController(app);
        // The new row's id is the last path segment of the URI the insert returns.
        oil.setId(Long.parseLong(oilChanges.insertOilChange(oil, true).getLastPathSegment()));

        oil.setNextChange(7000);
        oilChanges.updateOilChange(oil);
        assertEquals(7000, reminders.getReminderByItemId(carId, oil.getId()).getMileage());
        oilChanges.deleteOilChange(oil.getId(), carId);

        // Deleting the oil change removes the reminder found by its item id, while the maintenance
        // reminder keeps its mileage of 5000.
        assertNull(reminders.getReminderByItemId(carId, oil.getId()));
        assertEquals(5000, reminders.getReminderById(maintenanceReminder.getId(), carId).getMileage());
    }

    private void spend(long carId, float cost, Date date) {
        Expense expense = new Expense();
        expense.setCarId(carId);
        expense.setDate(date);
        expense.setCost(cost);
        new ExpenseController(app).insertExpense(expense);
    }

    private Reminder remind(long carId, String details, int mileage, Date date) {
        Reminder reminder = new Reminder();
        reminder.setCarId(carId);
        reminder.setDetails(details);
        reminder.setMileage(mileage);
        reminder.setDate(date);
        // The id is kept, so the test can later look the reminder up by it.
        reminder.setId(Long.parseLong(new ReminderController(app).insertReminder(reminder).getLastPathSegment()));
        return reminder;
    }
}
