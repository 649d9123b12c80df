/*
 * Integration tests of the data jobs. Before each test a random local user is signed in, and
 * repositories and use cases are built from their factories around one Credentials and one
 * PlaceRepository; a vehicle is then saved and its id kept in vehicleId. Each test writes models
 * through these objects and reads results through await, which subscribes and pumps the main
 * looper until the Rx source ends. Fuel efficiency, date-range reports, due reminders, vehicle
 * sharing and deletion are checked against numbers worked by hand from the test data.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.R;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.di.FirebaseStorageProvider;
import br.com.ralnolor.efficiency.firestore.DashboardRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ExpenseRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ServiceRepositoryFactory;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Fuel;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Model;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.User;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.model.VehicleEvent;
import br.com.ralnolor.model.VehiclePastEvent;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;
import br.com.ralnolor.repository.VehicleRepository;
import br.com.ralnolor.repository.billing.BillingClientFactory;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** The data jobs, on the local Firestore, through the repositories and use cases wired as the app wires them. */
public class DataLayerTest extends AppTest {

    /**
     * The signed-in user; its id and email decide which vehicles are listed.
     */
    private Credentials credentials;
    private VehicleRepository vehicles;
    private RefuelingRepository refuelings;
    private ExpenseRepository expenses;
    private ServiceRepository services;
    private IncomeRepository incomes;
    private ReminderRepository reminders;
    /**
     * These three use-case types are fully qualified because their simple names clash with the
     * imported repository interfaces.
     */
    private br.com.ralnolor.usecase.VehicleRepository vehicleUseCase;
    private br.com.ralnolor.usecase.RefuelingRepository refuelingUseCase;
    private br.com.ralnolor.usecase.ReminderRepository reminderUseCase;
    /**
     * Built with a billing client from the app context; the tests use it for efficiency figures
     * and for deleting entries.
     */
    private VehicleEventManager events;
    private VehicleReportUseCase report;
    private ReminderDueLoader dueLoader;
    private VehiclePictureUseCase vehicleDeleter;
    /**
     * Id returned when the test's vehicle was saved; every entry below is attached to it unless
     * stated otherwise.
     */
    private String vehicleId;

    /** A fresh user (so a fresh vehicle list) per test, the graph as DaggerRalnolorComponent.initialize builds it, and one vehicle saved as VehicleViewModel.saveVehicle does. */
    @Before
    public void signInAndSaveAVehicle() {
        // A random uid gives each test a user with no vehicles or entries from other tests.
        String uid = "user-" + UUID.randomUUID();
        FirebaseAuth.getInstance().signInLocalUser(uid, uid + "@example.com", "Driver");
        credentials = AuthFactory.newInstance(FirebaseAuth.getInstance());
        PlaceRepository places = PlaceRepositoryProvider.newInstance(credentials);
        vehicles = FirestoreVehicleRepositoryFactory.newInstance(credentials, NoArgRepositoryFactory.newInstance());
        refuelings = br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory.newInstance(places);
        expenses = ExpenseRepositoryProvider.newInstance(places);
        services = ServiceRepositoryFactory.newInstance(places);
        incomes = DashboardRepositoryProvider.newInstance(places);
        reminders = br.com.ralnolor.efficiency.firestore.ReminderRepositoryFactory.newInstance();
        // One counter is shared by the reminder use case and the due loader.
        VehicleEntryCounter counter = VehicleEntryCounterFactory.newInstance(refuelings, services, expenses, incomes);
        vehicleUseCase = VehicleRepositoryFactory.newInstance(vehicles);
        refuelingUseCase = RefuelingRepositoryFactory.newInstance(refuelings);
        reminderUseCase = ReminderRepositoryFactory.newInstance(counter, reminders);
        events = ReminderCoordinatorFactory.newInstance(refuelings, services, expenses, incomes, reminders,
                BillingClientFactory.newInstance(ApplicationProvider.getApplicationContext()));
        report = LedgerCoordinatorFactory.newInstance(refuelings, services, expenses, incomes);
        dueLoader = ReminderDueLoaderFactory.newInstance(counter, vehicles, reminders);
        vehicleDeleter = VehiclePictureUseCaseFactory.newInstance(vehicles, FirebaseStorageProvider.provideFirebaseStorage());

        Vehicle vehicle = new Vehicle();
        vehicle.setNickname("Blue car");
        vehicle.setUserId(credentials.getUserId());
        // saveVehicle emits the stored id, which await returns.
        vehicleId = await(vehicleUseCase.saveVehicle(vehicle));
    }

    /** Subscribes, idles the main looper (where the Tasks listeners run) until the source ends, and returns its value. */
    private static <T> T await(Single<T> source) {
        // test() subscribes at once; 500 rounds of idling plus a wait of up to 10 ms give the
        // roughly 5 s bound in the message.
        TestObserver<T> observer = source.test();
        for (int i = 0; i < 500 && !observer.isTerminated(); i++) {
            // Robolectric holds the main looper paused, so without idling the listeners never run
            // and the source never ends.
            shadowOf(Looper.getMainLooper()).idle();
            observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("no result within 5 s", observer.isTerminated());
        // Fails on any error and returns the first emitted value.
        return observer.assertNoErrors().values().get(0);
    }

    private static void await(Completable source) {
        // Completion maps to true, so the same wait loop serves Completables.
        await(source.toSingleDefault(true));
    }

    @Test
    public void savedVehicleIsReadBackAndListedForItsUser() {
        Vehicle read = await(vehicleUseCase.findVehicle(vehicleId));
        assertEquals(vehicleId, read.getId());
        assertEquals("Blue car", read.getNickname());
        assertEquals(credentials.getUserId(), read.getUserId());
        assertNotNull(read.getTimestamp());

        read.setNickname("Red car");
        // Saving a vehicle that already has an id updates it and emits the same id, so the list
        // still holds one vehicle.
        assertEquals(vehicleId, await(vehicleUseCase.saveVehicle(read)));
        List<Vehicle> listed = await(vehicles.getVehicles());
        assertEquals(1, listed.size());
        assertEquals(vehicleId, listed.get(0).getId());
        assertEquals("Red car", listed.get(0).getNickname());
    }

    @Test
    public void vehicleListAddsTheVehiclesOfOwnersWhoSharedWithTheUserOnly() {
        String owner = "owner-" + UUID.randomUUID();
        String stranger = "stranger-" + UUID.randomUUID();
        // The owner's user record lists the test user's email as shared; the stranger's has none.
        User ownerUser = new User(owner + "@example.com", false, owner);
        ownerUser.setSharedUsers(Collections.singletonList(credentials.getUserEmail()));
        await(NoArgRepositoryFactory.newInstance().updateUser(ownerUser));
        for (String userId : new String[]{owner, stranger}) {
            Vehicle vehicle = new Vehicle();
            vehicle.setUserId(userId);
            // Vehicles of other users are saved through the same use case.
            await(vehicleUseCase.saveVehicle(vehicle));
        }

        Set<String> owners = await(vehicles.getVehicles()).stream().map(Vehicle::getUserId).collect(Collectors.toSet());
        // The list holds the user's own vehicle and the sharing owner's, and leaves out the
        // stranger's.
        assertEquals(Set.of(credentials.getUserId(), owner), owners);
    }

    @Test
    public void refuelingEfficiencyComesFromTheFullTankBefore() {
        int[][] rows = {{10000, 40}, {10500, 50}};
        Refueling[] fills = new Refueling[rows.length];
        for (int i = 0; i < rows.length; i++) {
            FuelEntry fuel = new FuelEntry();
            fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
            fuel.setVolume(rows[i][1]);
            fuel.setFull(true);
            fills[i] = new Refueling();
            fills[i].setVehicleId(vehicleId);
            fills[i].setDate(new Date());
            fills[i].setOdometer(rows[i][0]);
            fills[i].setFuelMain(fuel);
            // withId keeps the stored id on the model, because getFuelEfficiencies is given the
            // refueling itself.
            fills[i].withId(await(refuelingUseCase.saveRefueling(fills[i])));
        }

        // 500 km on the 50 l that refilled the tank.
        assertEquals(Collections.singletonMap(Fuel.TYPE_LIQUID, 10.0), await(events.getFuelEfficiencies(fills[1])));
    }

    @Test
    public void efficiencyNeedsAFullTankAtBothEndsCountsPartialFillsAndDropsMissedOnes() {
        // odometer, litres, full, missed a refueling before this one
        int[][] rows = {{10000, 40, 1, 0}, {10200, 20, 0, 0}, {10500, 30, 1, 0}, {11000, 50, 1, 1}};
        Refueling[] fills = new Refueling[rows.length];
        for (int i = 0; i < rows.length; i++) {
            FuelEntry fuel = new FuelEntry();
            fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
            fuel.setVolume(rows[i][1]);
            fuel.setFull(rows[i][2] == 1);
            fills[i] = new Refueling();
            fills[i].setVehicleId(vehicleId);
            fills[i].setDate(new Date());
            fills[i].setOdometer(rows[i][0]);
            fills[i].setFuelMain(fuel);
            fills[i].setHasMissed(rows[i][3] == 1);
            fills[i].withId(await(refuelingUseCase.saveRefueling(fills[i])));
        }

        // No full tank before the first one.
        assertEquals(-1.0, await(events.getFuelEfficiencies(fills[0])).get(Fuel.TYPE_LIQUID), 0);
        // The partial fill and the full one after it share 500 km on 20 + 30 l.
        assertEquals(10.0, await(events.getFuelEfficiencies(fills[1])).get(Fuel.TYPE_LIQUID), 1e-9);
        // The full fill closes the segment: 10500 - 10000 = 500 km over 20 + 30 = 50 l gives 10.0,
        // the same figure as the partial fill.
        assertEquals(10.0, await(events.getFuelEfficiencies(fills[2])).get(Fuel.TYPE_LIQUID), 1e-9);
        // Row four is flagged as missing a refueling before it, so the 10500 to 11000 segment is
        // dropped and -1.0 marks no figure.
        assertEquals(-1.0, await(events.getFuelEfficiencies(fills[3])).get(Fuel.TYPE_LIQUID), 0);

        // With "show last" off, a refueling shows the segment that starts at it.
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the setting is in place before the next query.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_unity_efficiency_show_last), false).commit();
        // The first fill now shows the segment that starts at it: 10000 to 10500 on 20 + 30 = 50
        // l, so 10.0.
        assertEquals(10.0, await(events.getFuelEfficiencies(fills[0])).get(Fuel.TYPE_LIQUID), 1e-9);
    }

    @Test
    public void reportListsTheVehiclesExpensesServicesAndIncomesInTheDateRange() {
        Expense expense = new Expense();
        Expense lateExpense = new Expense();
        Expense otherVehicleExpense = new Expense();
        Service service = new Service();
        Service earlyService = new Service();
        Income income = new Income();
        Income lateIncome = new Income();
        VehiclePastEvent[] all = {expense, lateExpense, otherVehicleExpense, service, earlyService, income, lateIncome};
        // Months are zero-based: expense Jan 10, late expense Feb 10, other vehicle Jan 12,
        // service Jan 20, early service Dec 20 2023, income Jan 15, late income Mar 1.
        int[][] days = {{2024, 0, 10}, {2024, 1, 10}, {2024, 0, 12}, {2024, 0, 20}, {2023, 11, 20}, {2024, 0, 15}, {2024, 2, 1}};
        for (int i = 0; i < all.length; i++) {
            // Only this expense belongs to another vehicle id, so it drops out although its date
            // is in range.
            all[i].setVehicleId(all[i] == otherVehicleExpense ? "other-" + vehicleId : vehicleId);
            all[i].setDate(new GregorianCalendar(days[i][0], days[i][1], days[i][2]).getTime());
        }
        for (Expense e : new Expense[]{expense, lateExpense, otherVehicleExpense}) e.withId(await(expenses.insertExpense(e)));
        for (Service s : new Service[]{service, earlyService}) s.withId(await(services.insertService(s)));
        for (Income n : new Income[]{income, lateIncome}) n.withId(await(incomes.insertIncome(n)));

        // The range runs from midnight Jan 1 to midnight Jan 31 2024.
        List<VehiclePastEvent> listed = await(report.vehiclePastEvents(vehicleId,
                new GregorianCalendar(2024, 0, 1).getTime(), new GregorianCalendar(2024, 0, 31).getTime()));

        // Three entries remain, listed as Jan 10, Jan 15, Jan 20, which is ascending date order
        // across types.
        assertEquals(List.of(expense.getId(), income.getId(), service.getId()),
                listed.stream().map(Model::getId).collect(Collectors.toList()));
        assertEquals(List.of(Expense.class, Income.class, Service.class),
                listed.stream().map(Object::getClass).collect(Collectors.toList()));
    }

    @Test
    public void dueRemindersAreThosePastTheirDateOrTheHighestOdometerOfEnabledVehicles() {
        Expense expense = new Expense();
        Service service = new Service();
        // The vehicle's highest recorded odometer is 20000, from the service.
        expense.setOdometer(19000);
        service.setOdometer(20000);
        for (VehiclePastEvent entry : new VehiclePastEvent[]{expense, service}) {
            entry.setVehicleId(vehicleId);
            entry.setDate(new Date());
        }
        await(expenses.insertExpense(expense));
        await(services.insertService(service));

        // A disabled vehicle: its reminder, although past its date, must not be due.
        Vehicle disabled = new Vehicle();
        disabled.setUserId(credentials.getUserId());
        disabled.setEnabled(false);
        String disabledId = await(vehicleUseCase.saveVehicle(disabled));

        long day = TimeUnit.DAYS.toMillis(1);
        Reminder byDate = new Reminder();
        byDate.setTargetDate(new Date(System.currentTimeMillis() - day));
        Reminder byOdometer = new Reminder();
        // 19500 is at or below 20000, so this reminder has been reached.
        byOdometer.setTargetOdometer(19500);
        Reminder notYet = new Reminder();
        notYet.setTargetDate(new Date(System.currentTimeMillis() + 30 * day));
        // Neither its date, 30 days ahead, nor 25000 against 20000 has been reached.
        notYet.setTargetOdometer(25000);
        Reminder ofDisabledVehicle = new Reminder();
        ofDisabledVehicle.setTargetDate(new Date(System.currentTimeMillis() - day));
        for (Reminder reminder : new Reminder[]{byDate, byOdometer, notYet, ofDisabledVehicle}) {
            reminder.setVehicleId(reminder == ofDisabledVehicle ? disabledId : vehicleId);
            reminder.setDate(new Date());
            reminder.withId(await(reminderUseCase.saveReminder(reminder)));
        }

        Set<String> due = await(dueLoader.observeDueReminders()).stream().map(Model::getId).collect(Collectors.toSet());
        // Only the reminder past its date and the one reached by odometer are due, both of the
        // enabled vehicle.
        assertEquals(Set.of(byDate.getId(), byOdometer.getId()), due);
    }

    @Test
    public void deletingEntriesAndTheVehicleRemovesExactlyThem() {
        Refueling refueling = new Refueling();
        Service service = new Service();
        Expense expense = new Expense();
        Expense keptExpense = new Expense();
        Income income = new Income();
        Reminder reminder = new Reminder();
        // The refueling gets a main fuel entry, like the other refuelings in this class.
        FuelEntry fuel = new FuelEntry();
        fuel.setFuel(new Fuel(Fuel.TYPE_LIQUID, 1));
        refueling.setFuelMain(fuel);
        for (VehicleEvent event : List.of(refueling, service, expense, keptExpense, income, reminder)) {
            event.setVehicleId(vehicleId);
            event.setDate(new Date());
        }
        // Each entry is inserted and its emitted id passed straight to the matching delete.
        await(events.deleteRefueling(await(refuelings.insertRefueling(refueling))));
        await(events.deleteService(await(services.insertService(service))));
        await(events.deleteExpense(await(expenses.insertExpense(expense))));
        String keptId = await(expenses.insertExpense(keptExpense));
        await(events.deleteIncome(await(incomes.insertIncome(income))));
        await(events.deleteReminder(await(reminders.insertReminder(reminder))));

        // Across the whole date span only the kept expense remains; reminders are checked
        // separately because the report does not list them.
        List<VehiclePastEvent> left = await(report.vehiclePastEvents(vehicleId, DateUtils.epoch(), DateUtils.farFuture()));
        assertEquals(List.of(keptId), left.stream().map(Model::getId).collect(Collectors.toList()));
        assertTrue(await(reminders.getByVehicle(vehicleId)).isEmpty());

        // deleteVehicles takes a list of ids; afterwards the user has no vehicles.
        await(vehicleDeleter.deleteVehicles(List.of(vehicleId)));
        assertTrue(await(vehicles.getVehicles()).isEmpty());
    }
}
