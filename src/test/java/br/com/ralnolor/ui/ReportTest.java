/*
 * Checks the reports screen reached from the drawer. It covers the five tabs after a period
 * filter, the custom-period checks and empty states, leaving the screen while it loads, a date
 * picker kept through recreation, and the chart activity that each tab's chart spinner starts.
 * @Before stores, through the repositories, two full tanks at one gas station, a service, two
 * expenses and two incomes, most of them last month and two dated now, and then opens the reports.
 * Tabs are read through the child fragment tagged "f" plus the tab's index, and charts through a
 * text form of their data sets that chart builds.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.DashboardRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ExpenseRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.ServiceRepositoryFactory;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.ExpenseItem;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.model.VehiclePastEvent;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.ReportViewModel;
import br.com.ralnolor.viewmodel.Resource;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Drawer "reports": ui/ReportMainFragment's five tabs over saved events, and the charts they open. */
public class ReportTest extends AppTest {

    private MainActivity main;

    /** The tabs' chart spinners select their first entry again inside onItemSelected. */
    @BeforeClass
    public static void realSpinnerSelection() {
        // Set for the whole class and cleared after it, so later test classes get Robolectric's
        // default back.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Noon of the day of last month (31: its last day). */
    private static Date lastMonth(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        // Capped at the month's length: lastMonth(31) gives the 30th when last month has 30 days,
        // and the 28th or 29th in February.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        return calendar.getTime();
    }

    /**
     * Fills the fields all past events share and returns the same event with its own type, so the
     * caller can keep using that type's setters.
     */
    private static <T extends VehiclePastEvent> T on(T event, Vehicle car, Date date, int odometer) {
        event.setVehicleId(car.getId());
        event.setDate(date);
        event.setOdometer(odometer);
        return event;
    }

    private static Refueling fullTank(Vehicle car, Date date, int odometer, double volume) {
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 0));
        fuel.setVolume(volume);
        fuel.setPrice(5);
        // Cost is price times volume: 40 gal costs 200 and 50 gal costs 250, 450 in all.
        fuel.setCost(5 * volume);
        fuel.setFull(true);
        Refueling refueling = on(new Refueling(), car, date, odometer);
        refueling.setFuelMain(fuel);
        return refueling;
    }

    /**
     * Last month: full tanks of 40 and 50 gal at 10000 and 10500 km ($450), a $120 service, an $80 expense and,
     * at noon of its last day, a $300 income; this month, outside it: a $999 expense and a $500 income.
     */
    @Before
    public void saveEventsAndOpenReports() {
        Screens.emptyStoreAndNewUser();
        Vehicle car = Screens.saveVehicle("Car", 10000);
        PlaceRepository places = PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()));
        Service service = on(new Service(), car, lastMonth(10), 10200);
        service.setItems(List.of(new ServiceItem(0, 120)));
        Expense expense = on(new Expense(), car, lastMonth(12), 10300);
        expense.setItems(List.of(new ExpenseItem(0, 80)));
        // Dated now at 10600 km, so a last-month filter leaves it out while the unfiltered charts
        // count it.
        Expense late = on(new Expense(), car, new Date(), 10600);
        late.setItems(List.of(new ExpenseItem(1, 999)));
        Income income = on(new Income(), car, lastMonth(31), 0);
        income.setValue(300);
        Income lateIncome = on(new Income(), car, new Date(), 0);
        lateIncome.setValue(500);
        SimplePlace station = new SimplePlace();
        station.setId("station-1");
        station.setName("Posto Central");
        // The refuelings get the id that insertPlace returns, not "station-1".
        String stationId = Screens.await(places.insertPlace(station));
        for (Refueling refueling : List.of(fullTank(car, lastMonth(5), 10000, 40), fullTank(car, lastMonth(20), 10500, 50))) {
            refueling.setPlaceId(stationId);
            Screens.await(RefuelingRepositoryFactory.newInstance(places).insertRefueling(refueling));
        }
        Screens.await(ServiceRepositoryFactory.newInstance(places).insertService(service));
        for (Expense e : List.of(expense, late)) Screens.await(ExpenseRepositoryProvider.newInstance(places).insertExpense(e));
        for (Income i : List.of(income, lateIncome)) Screens.await(DashboardRepositoryProvider.newInstance(places).insertIncome(i));

        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
        main = Screens.openMain(car);
        Screens.drawer(main, R.id.reports);
        wait(3);
        // Each poll moves the clock 100 ms so that delayed work can run, until the TabLayout has
        // its five tabs.
        Screens.idleUntil("the report's tabs", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() == 5;
        });
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Screens.idle();
    }

    /** Taps the tab and returns the page it shows. */
    private View tab(int index) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Clicking the tab's view selects it; a second later its page is looked up under "f" plus
        // the index, the tag the pager's adapter gives it.
        tabs.getTabAt(index).view.performClick();
        wait(1);
        Fragment reports = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // requireView throws if the page has no view yet, which fails the polling check that
        // called it.
        return reports.getChildFragmentManager().findFragmentByTag("f" + index).requireView();
    }

    private static String chart(Chart<?> chart) {
        StringBuilder text = new StringBuilder();
        // A chart without data gives "no data", which the chart loop polls against.
        if (chart.getData() == null) return "no data";
        for (IDataSet<?> set : chart.getData().getDataSets()) {
            text.append(set.getLabel()).append(':');
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                // Each set becomes its label, a colon, and each entry's y value to two places in
                // US format, with pie entries prefixed by their label and "="; then "| ". For
                // example ":Refueling=450.00 Expense=1079.00 Service=120.00 | ".
                text.append(entry instanceof PieEntry ? ((PieEntry) entry).getLabel() + "=" : "")
                        .append(String.format(Locale.US, "%.2f", entry.getY())).append(' ');
            }
            text.append("| ");
        }
        return text.toString();
    }

    private void pickPeriod(int labelId) {
        Spinner periods = main.findViewById(R.id.sp_periods);
        for (int i = 0; i < periods.getCount(); i++) {
            // Selects by displayed label; if no label matches, the spinner keeps its current
            // selection.
            if (periods.getItemAtPosition(i).toString().equals(main.getString(labelId))) periods.setSelection(i);
        }
        wait(1);
    }

    /** Checks each tab shows the texts, in tab order. */
    private void assertTabsShow(String[]... texts) {
        for (int i = 0; i < texts.length; i++) {
            // Effectively final copy of i for the lambda.
            int index = i;
            // Each check re-taps the tab on every poll, so a page still loading is read again.
            Screens.idleUntil(i + ": " + List.of(texts[i]), () -> Screens.texts(tab(index)).containsAll(List.of(texts[index])));
        }
    }

    @Test
    public void eachTabShowsTheFiguresOfThePeriodPicked() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickPeriod(R.string.report_filter_last_month);
        main.findViewById(R.id.btn_apply_filter).performClick();
        wait(3);

        Calendar end = Calendar.getInstance();
        end.setTime(lastMonth(1));
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Runs from the 1st to the last day of last month, with two spaces on each side of the
        // dash.
        String period = DateUtils.formatDate(lastMonth(1)) + "  -  " + DateUtils.formatDate(end.getTime());
        // Last month: cost 450 + 120 + 80 = 650, income 300, balance 300 − 650 = −350, and 10500 −
        // 10000 = 500 km. The refueling tab has 40 + 50 = 90 gal, and 500 km on the closing 50 gal
        // tank gives 10.00 km/gal.
        assertTabsShow(
                new String[]{period, "5 events", "$650.00", "$300.00", "-$350.00", "500 km"},
                new String[]{period, "2 events", "$450.00", "90.00 gal", "10.00 km/gal"},
                new String[]{period, "1 event", "$120.00"},
                new String[]{period, "1 event", "80.00"},
                new String[]{period, "1 event", "$300.00"});
    }

    @Test
    public void aCustomPeriodNeedsItsDatesAndTabsWithoutEventsShowTheirEmptyState() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickPeriod(R.string.report_filter_custom_period);
        View apply = main.findViewById(R.id.btn_apply_filter);
        apply.performClick();
        wait(1);
        // Applying without a start date shows this message and leaves the report unfiltered, with
        // all seven stored events.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("The start date is required"));
        Screens.shows(tab(0), "7 events");

        pickDate(R.id.et_start_date, lastMonth(1));
        // From the 1st to the 11th of last month.
        pickDate(R.id.et_end_date, lastMonth(11));
        // The button drops a click within a second of the one before: clicked again while no load runs.
        View loading = main.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.progress_bar);
        Screens.idleUntil("the custom period applied", () -> {
            if (Screens.texts(tab(0)).contains("2 events")) return true;
            if (loading.getVisibility() != View.VISIBLE) apply.performClick();
            return false;
        });
        // The 5th to the 11th of last month: the first refueling and the service, no expense, no income.
        String period = DateUtils.formatDate(lastMonth(1)) + "  -  " + DateUtils.formatDate(lastMonth(11));
        // A $200 tank plus the $120 service makes $320; 10200 − 10000 = 200 km; the refueling tab
        // holds only the 40 gal tank.
        assertTabsShow(
                new String[]{period, "2 events", "$320.00", "200 km"},
                new String[]{period, "1 event", "$200.00", "40.00 gal"},
                new String[]{period, "1 event", "$120.00"});
        // Tabs 3 and 4 have no events in the range and show vg_empty.
        for (int i = 3; i < 5; i++) assertEquals(View.VISIBLE, tab(i).findViewById(R.id.vg_empty).getVisibility());
    }

    @Test
    public void leavingReportsJustAfterTheyLoadIsSafe() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickPeriod(R.string.report_filter_last_month);
        List<Resource.Status> loads = new ArrayList<>();
        // Taken from the reports fragment, this ViewModel gives the same events LiveData the
        // screen uses.
        new ViewModelProvider(main.getSupportFragmentManager().findFragmentById(R.id.container))
                .get(ReportViewModel.class).getEvents().observeForever(events -> loads.add(events.status));
        // LiveData delivers its current value to a new observer at once, so the list is cleared to
        // count only the load that Apply starts.
        loads.clear();
        main.findViewById(R.id.btn_apply_filter).performClick();
        // Loaded, and the results not yet shown.
        Screens.idleUntil("the report loaded", () -> loads.contains(Resource.Status.SUCCESS));
        // Switching to the Timeline after SUCCESS, before the results are shown, must still leave
        // TimelineFragment in the container.
        Screens.drawer(main, R.id.timeline);
        wait(3);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TimelineFragment);
    }

    @Test
    public void aDatePickerLeftOpenThroughARecreationFillsTheFieldItWasOpenedFor() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pickPeriod(R.string.report_filter_custom_period);
        // Opens the picker for the end date only, then recreates the activity with the dialog
        // still open.
        main.findViewById(R.id.et_end_date).performClick();
        Screens.idle();
        main = Screens.recreate(main);
        wait(1);

        // After recreation the picker is found again as the DialogFragment tagged "date_picker".
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("date_picker")).getDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastMonth(11));
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(android.text.format.DateFormat.getDateFormat(main).format(lastMonth(11)),
                ((TextView) main.findViewById(R.id.et_end_date)).getText().toString());
        // The chosen date lands in the end field the picker was opened for, and the start field
        // stays empty.
        assertEquals("", ((TextView) main.findViewById(R.id.et_start_date)).getText().toString());
    }

    private void pickDate(int fieldId, Date date) {
        main.findViewById(fieldId).performClick();
        Screens.idle();
        // The same tagged picker serves either field; the date is set through updateDate before
        // the positive button is pressed.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("date_picker")).getDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void eachChartTypeOpensItsFragmentWithTheData() {
        // One row for each spinner entry after the first, in tab order: the chart-type extra, the
        // fragment class and the chart text. Expense 1079 = 80 + 999, income 800 = 300 + 500, and
        // the cost per distance of 0.50 is $250 over 500 km.
        String[][] expected = {
                {"GENERAL_COST_COMPARISON", "PieChartFragment", ":Refueling=450.00 Expense=1079.00 Service=120.00 | "},
                {"GENERAL_MONTHLY_EXPENSES", "MonthlyChartFragment", ":650.00 999.00 | "},
                {"GENERAL_ODOMETER", "LineChartFragment", "Odometer (km):10000.00 10200.00 10300.00 10500.00 10600.00 | "},
                {"REFUELING_FUEL_DISTRIBUTION", "FuelChartFragment3", ":Gasoline=90.00 | "},
                {"REFUELING_FUEL_EFFICIENCY", "TypeEfficiencyChartFragment", "Liquid fuel (km/gal):10.00 | "},
                {"REFUELING_FUEL_EFFICIENCY_BY_TYPE", "FuelEfficiencyChartFragment2", "Gasoline (km/gal):10.00 | "},
                {"REFUELING_FUEL_CPD_BY_TYPE", "FuelChartFragment2", "Gasoline:0.50 | "},
                {"REFUELING_DISTANCE", "LineChartFragment2", "Distance (km):500.00 | "},
                {"REFUELING_FUEL_PRICE", "RefuelingChartFragment", "Gasoline (gal):5.00 5.00 | "},
                {"GENERIC_MONTHLY_EVENTS", "BarChartFragment", "Total cost:450.00 | "},
                {"REFUELING_BY_GAS_STATION", "PieChartFragment2", ":Posto Central=450.00 | "},
                {"REFUELING_FUEL_EFFICIENCY_BY_GAS_STATION", "FuelEfficiencyChartFragment", "Gasoline:10.00 | "},
                {"SERVICE_BY_TYPE", "ServicePieChartFragment", ":Air conditioning=120.00 | "},
                {"GENERIC_MONTHLY_EVENTS", "BarChartFragment", "Total cost:120.00 | "},
                {"EXPENSE_BY_TYPE", "ExpensePieChartFragment", ":Other=80.00 Parking=999.00 | "},
                {"GENERIC_MONTHLY_EVENTS", "BarChartFragment", "Total cost:80.00 999.00 | "},
                {"INCOME_BY_TYPE", "IncomePieChartFragment", ":Other=800.00 | "},
                {"GENERIC_MONTHLY_EVENTS", "BarChartFragment", "Income:300.00 500.00 | "}};
        int k = 0;
        for (int t = 0; t < 5; t++) {
            Spinner charts = tab(t).findViewById(R.id.sp_charts);
            // Position 0 is skipped. Each later position is expected to start a chart activity,
            // and k walks through expected alongside.
            for (int p = 1; p < charts.getCount(); p++, k++) {
                charts.setSelection(p);
                wait(1);
                // The next started activity must be the one this selection started.
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(expected[k][0], intent.getSerializableExtra("extra_chart_type").toString());
                // The intent built by the report is replayed into a ChartContainerActivity of its
                // own.
                ChartContainerActivity screen = Robolectric.buildActivity(ChartContainerActivity.class, intent).setup().get();
                // Polls in 100 ms steps until the chart has data.
                Screens.idleUntil("the chart's data", () -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return !"no data".equals(chart(screen.findViewById(R.id.chart)));
                });
                assertEquals(expected[k][1], screen.getSupportFragmentManager().findFragmentById(R.id.container)
                        .getClass().getSimpleName());
                assertEquals(expected[k][0], expected[k][2], chart(screen.findViewById(R.id.chart)));
            }
        }
        // Matches the total number of entries across all five spinners, so an extra or missing
        // chart type fails here.
        assertEquals(expected.length, k);
    }
}
