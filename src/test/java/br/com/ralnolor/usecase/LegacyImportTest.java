/*
 * Seeds rows through the content provider the old app wrote to: cars first, then each car's
 * refuelings, expenses, insurance, maintenance and oil changes. It then runs the wizard's import
 * and checks what the Firestore repositories return. The first test traces how each old row maps
 * to a vehicle, refueling, expense or service, and checks that the old rows are deleted
 * afterwards. The other two tests cover no old database and a database of version 99. In both, the
 * button reads "No data to import", is disabled and no vehicle is created. Each test starts from
 * Screens.emptyStoreAndNewUser.
 */
package br.com.ralnolor.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.ExpenseRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ServiceRepositoryFactory;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.provider.model.CarModel;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.ui.WizardActivity;
import br.com.ralnolor.ui.adapter.WizardPagerAdapter;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The old database, written through the old content provider as the old app did, imported from the wizard. */
public class LegacyImportTest extends AppTest {

    /**
     * Shared by insert and count, so seeding and the final row counts go through the same
     * provider.
     */
    private final ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();

    /**
     * Takes alternating column names and values, so it expects an even count. Strings and Floats
     * keep their type and any other Number is stored as a long: "mileage", 50000 becomes 50000L. A
     * value that is neither a String nor a Number throws ClassCastException.
     */
    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof String) values.put((String) pairs[i], (String) value);
            else if (value instanceof Float) values.put((String) pairs[i], (Float) value);
            else values.put((String) pairs[i], ((Number) value).longValue());
        }
        return values;
    }

    /**
     * A null car inserts into the cars table. Otherwise the table name is appended to the Uri an
     * earlier car insert returned, so entries land under that car. Returns the new row's Uri.
     */
    private Uri insert(Uri car, String table, Object... pairs) {
        return resolver.insert(car == null ? CarModel.CONTENT_URI : Uri.withAppendedPath(car, table), row(pairs));
    }

    private int count(Uri uri) {
        // Reads every row and column; try-with-resources closes the cursor even if getCount
        // throws.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Opens the wizard on its import page as a new user, presses the import button and returns it. */
    private static Button importFromTheWizard() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), WizardActivity.class)).setup().get();
        ViewPager pager = wizard.findViewById(R.id.pager_wizard);
        // Page 1 holds the legacy import action.
        pager.setCurrentItem(1);
        // Lets the pager attach page 1's fragment, so requireView below has a view to return.
        Screens.idle();
        View page = ((WizardPagerAdapter) pager.getAdapter()).getItem(1).requireView();
        Button button = page.findViewById(R.id.btn_action);
        // Starts the import; the button is returned because its text and enabled state report the
        // outcome.
        button.performClick();
        return button;
    }

    @Test
    public void importsCarsAndTheirEntriesIntoTheStoreAndClearsTheOldRows() {
        Screens.emptyStoreAndNewUser();
        // A fixed instant in milliseconds; every entry uses it, and the query range [0, day * 2]
        // below contains it.
        long day = 1_600_000_000_000L;
        // The test expects this brand to become manufacturer 5 and the next car's brand to become
        // 1.
        Uri car = insert(null, null, "tag", "ABC1234", "brand", "Audi", "model", "A3", "mileage", 50000,
                "tank_volume", 50f);
        Uri other = insert(null, null, "tag", "XYZ9876", "brand", "Qwrtpz", "model", "T", "mileage", 10,
                "tank_volume", 40f);
        // Cost 200 at 5 per unit gives the 40.0 volume checked later; fuel_type 4 is expected to
        // come back as fuel type 1.
        insert(car, "refueling", "date", day, "cost", 200f, "price_per_unit", 5f, "mileage", 50400, "is_full", 1,
                "fuel_type", 4, "gas_station", "Shell", "notes", "n");
        // Keeps its type 3; with detail absent, only the location reaches the notes.
        insert(car, "expense", "type_id", 3, "date", day, "cost", 30f, "mileage", 50410, "location", "Park");
        // Expected as an expense of item type 11 carrying the 900 cost.
        insert(car, "insurance", "date", day, "due_date", day, "cost", 900f, "company_name", "Insure",
                "insurance_id", "P-1");
        // Expected as a service of type 7; the missing location still yields an empty "Place: "
        // line before the detail.
        insert(car, "maintenance", "type_id", 7, "date", day, "cost", 120f, "mileage", 50420, "detail", "Brakes");
        // Expected as a service of item type 36.
        insert(car, "oilchange", "date", day, "cost", 80f, "volume", 4f, "mileage", 50430, "next_change", 60000);

        Button button = importFromTheWizard();
        // The button's text turning to "Done" marks the end of the import.
        Screens.idleUntil("the import done", () -> "Done".contentEquals(button.getText()));
        assertEquals(View.VISIBLE, ((View) button.getParent()).findViewById(R.id.group_after_legacy_import).getVisibility());

        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        List<Vehicle> vehicles = Screens.await(FirestoreVehicleRepositoryFactory.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()), NoArgRepositoryFactory.newInstance()).getVehicles());
        // Sorts by plate so index 0 is ABC1234 whatever order the repository returns.
        vehicles.sort(Comparator.comparing(Vehicle::getLicensePlate));
        assertEquals(2, vehicles.size());
        Vehicle vehicle = vehicles.get(0);
        assertEquals("ABC1234", vehicle.getLicensePlate());
        assertEquals(userId, vehicle.getUserId());
        assertEquals(5, vehicle.getManufacturer());
        assertEquals(1, vehicles.get(1).getManufacturer());
        assertEquals(50000, vehicle.getOdometer());

        PlaceRepository places = PlaceRepositoryProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()));
        Date from = new Date(0);
        Date to = new Date(day * 2);
        List<Refueling> refuelings = Screens.await(br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory
                .newInstance(places).getByDateRange(vehicle.getId(), from, to));
        assertEquals(1, refuelings.size());
        assertEquals(40.0, refuelings.get(0).getFuelMain().getVolume(), 0.001);
        assertEquals(1, refuelings.get(0).getFuelMain().getFuel().getType());
        List<Expense> expenses = Screens.await(ExpenseRepositoryProvider.newInstance(places)
                .getByDateRange(vehicle.getId(), from, to));
        // Orders by item type so the plain expense (3) comes before the insurance one (11).
        expenses.sort(Comparator.comparing(e -> e.getItems().get(0).getType()));
        assertEquals(2, expenses.size());
        assertEquals(3, expenses.get(0).getItems().get(0).getType());
        // What the old record leaves empty is left out of the notes.
        assertEquals("Place: Park\n", expenses.get(0).getNotes());
        assertEquals(11, expenses.get(1).getItems().get(0).getType());
        assertEquals(900.0, expenses.get(1).getItems().get(0).getCost(), 0.001);
        List<Service> services = Screens.await(ServiceRepositoryFactory.newInstance(places)
                .getByDateRange(vehicle.getId(), from, to));
        // Orders by item type, putting maintenance (7) before the oil change (36).
        services.sort(Comparator.comparing(s -> s.getItems().get(0).getType()));
        assertEquals(2, services.size());
        assertEquals(7, services.get(0).getItems().get(0).getType());
        assertEquals("Place: \nBrakes", services.get(0).getNotes());
        assertEquals(36, services.get(1).getItems().get(0).getType());

        // After a successful import the old cars and their entries are deleted from the provider.
        assertEquals(0, count(CarModel.CONTENT_URI));
        assertEquals(0, count(Uri.withAppendedPath(car, "refueling")));
        assertEquals(0, count(Uri.withAppendedPath(car, "oilchange")));
    }

    @Test
    public void noOldDatabaseLeavesNothingToImport() {
        Screens.emptyStoreAndNewUser();

        assertNothingToImport(importFromTheWizard());
    }

    @Test
    public void anUnreadableOldDatabaseReadsAsNothingToImport() {
        Screens.emptyStoreAndNewUser();
        // Creates the database file directly, with no tables, so the import finds a file it cannot
        // read as the old schema.
        File file = ApplicationProvider.getApplicationContext().getDatabasePath("ralnolor.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A version above what the import reads; the test expects this to count as nothing to
        // import, not as an error.
        newer.setVersion(99);
        newer.close();

        assertNothingToImport(importFromTheWizard());
    }

    private static void assertNothingToImport(Button button) {
        // Lets the click's work finish before the button is inspected.
        Screens.idle();
        assertEquals("No data to import", button.getText().toString());
        assertFalse(button.isEnabled());
        assertTrue(Screens.await(FirestoreVehicleRepositoryFactory.newInstance(
                AuthFactory.newInstance(FirebaseAuth.getInstance()), NoArgRepositoryFactory.newInstance())
                .getVehicles()).isEmpty());
    }
}
