/*
 * Robolectric tests of the settings screen and the screens reached from it through MainActivity.
 * They cover currency, decimal and theme preferences, the built-in entry list behind each
 * manage-data preference, and adding, renaming and deleting a custom entry. They also check that
 * built-in entries and blank names are refused, and that the drivers screen behaves correctly for
 * premium and free users. Each test creates its own user and vehicle, and the helpers read the
 * `main` activity it opens. Results are checked both on screen and in the repositories read back
 * through `entries()` and `sharedUsers()`.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.Screens;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.ReportServiceProvider;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.User;
import br.com.ralnolor.repository.CustomEntryRepository;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Set by each test before any helper that reads views, the toolbar or the fragment manager.
     */
    private MainActivity main;

    /**
     * The default night mode is a static AppCompatDelegate setting, so the dark theme chosen in
     * one test would otherwise carry into later ones.
     */
    @After
    public void dayTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Opens main on a new user's vehicle, reloads the user's types and opens the settings item
     * from the drawer; the cast assumes settings is then in the container.
     */
    private SettingsFragment openSettings() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        // The user's types, loaded as at sign-in
        RalnolorApplication app = (RalnolorApplication) main.getApplication();
        app.userProvidedDataHelper.clear();
        app.userProvidedDataHelper.init(app);
        Screens.drawer(main, R.id.settings);
        return (SettingsFragment) screen();
    }

    private androidx.fragment.app.Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A new repository for the signed-in user on each call; used to read what the UI stored.
     */
    private static CustomEntryRepository entries() {
        return ReportServiceProvider.newInstance(AuthFactory.newInstance(FirebaseAuth.getInstance()),
                NoArgRepositoryFactory.newInstance());
    }

    /** The list's row that shows the text, scrolled into view, once it is listed. */
    private static View row(RecyclerView list, String text) {
        // One-element array so the lambda can assign the row it found; idleUntil repeats the
        // search until it is non-null.
        View[] row = {null};
        Screens.idleUntil(text + " listed", () -> (row[0] = rowNow(list, text)) != null);
        return row[0];
    }

    /**
     * Scrolls each position into view and idles before asking for its holder, because the list
     * only binds holders for visible rows; returns null when there is no adapter or no match,
     * which tests use to assert absence.
     */
    private static View rowNow(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Screens.texts(holder.itemView).contains(text)) return holder.itemView;
        }
        return null;
    }

    private boolean shows(String text) {
        // Searches every text in the window, so it also finds errors and messages outside the
        // current fragment.
        return Screens.texts(main.getWindow().getDecorView()).contains(text);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    /** Taps the preference's row, scrolled into view. */
    private static void tap(SettingsFragment settings, int keyRes) {
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(settings.getString(keyRes));
        list.scrollToPosition(position);
        Screens.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
    }

    /** Taps the row of the value in the list dialog the preference opened. */
    private static void choose(SettingsFragment settings, int keyRes, String value) {
        tap(settings, keyRes);
        // The value's index in the ListPreference is the row to click in the dialog it opened; the
        // index is passed as both position and id.
        int index = ((ListPreference) settings.findPreference(settings.getString(keyRes))).findIndexOfValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        Screens.idle();
    }

    private static String summary(SettingsFragment settings, int keyRes) {
        return settings.findPreference(settings.getString(keyRes)).getSummary().toString();
    }

    @Test
    public void themeCurrencyAndDecimalsApplied() {
        SettingsFragment settings = openSettings();

        choose(settings, R.string.pref_format_currency_format, "EUR");
        // EUR is applied to a sample amount shown in the summary.
        assertEquals("€1,000,000.00", summary(settings, R.string.pref_format_currency_format));
        tap(settings, R.string.pref_format_display_three_decimals);
        // Tapping the three-decimals switch adds a third decimal to the same summary.
        assertEquals("€1,000,000.000", summary(settings, R.string.pref_format_currency_format));
        tap(settings, R.string.pref_format_display_decimal);
        // Tapping the decimal preference then drops decimals entirely, so the summary follows each
        // switch at once.
        assertEquals("€1,000,000", summary(settings, R.string.pref_format_currency_format));

        choose(settings, R.string.pref_general_theme, "dark");
        // Choosing "dark" sets the process-wide night mode, which dayTheme resets.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void eachManageDataEntryOpensItsList() {
        SettingsFragment settings = openSettings();
        // Parallel arrays indexed by i: the preference key, the title its list screen should show
        // and the built-in names it should list.
        int[] keys = {R.string.pref_manage_data_fuel, R.string.pref_manage_data_service,
                R.string.pref_manage_data_expense, R.string.pref_manage_data_reason, R.string.pref_manage_data_income};
        int[] titles = {R.string.settings_manage_data_fuel_title, R.string.settings_manage_data_service_title,
                R.string.settings_manage_data_expense_title, R.string.settings_manage_data_reasons_title,
                R.string.settings_manage_data_income_title};
        int[] types = {R.array.fuel_types_liquid, R.array.service_types, R.array.expense_types, R.array.reasons,
                R.array.income_types};
        for (int i = 0; i < keys.length; i++) {
            tap(settings, keys[i]);
            assertTrue(screen() instanceof CustomEntriesFragment);
            assertEquals(main.getString(titles[i]), title());
            RecyclerView list = screen().requireView().findViewById(R.id.rv_custom_entries);
            // Each built-in name of the type must appear as a row.
            for (String name : main.getResources().getStringArray(types[i])) {
                row(list, name);
            }
            // Goes back to settings so the next tap can find its preference.
            main.onBackPressed();
            Screens.idle();
        }
    }

    private View edited() {
        return screen().requireView();
    }

    /** Types the name into the entry editor and taps Save. */
    private void saveEntryNamed(String name) {
        ((EditText) edited().findViewById(R.id.et_entry_name)).setText(name);
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.idle();
    }

    @Test
    public void customEntryAddedRenamedAndDeleted() {
        tap(openSettings(), R.string.pref_manage_data_service);
        ((SpeedDialView) edited().findViewById(R.id.speed_dial)).getMainFab().performClick();
        Screens.idle();
        saveEntryNamed("Wax");
        Screens.idleUntil("the list again", () -> screen() instanceof CustomEntriesFragment);
        List<CustomEntry> saved = Screens.await(entries().observeEntries().firstOrError());
        assertEquals(1, saved.size());
        // A new service entry is stored as "Wax" with its type and item id 1001.
        assertEquals(List.of("Wax", CustomEntry.TYPE_SERVICE, 1001),
                List.of(saved.get(0).getName(), saved.get(0).getType(), saved.get(0).getItemId()));
        RecyclerView list = edited().findViewById(R.id.rv_custom_entries);

        row(list, "Wax").performClick();
        Screens.idle();
        // Surrounding spaces are saved trimmed, as the name check below shows.
        saveEntryNamed(" Polish ");
        Screens.idleUntil("the list again", () -> screen() instanceof CustomEntriesFragment);
        assertEquals("Polish", Screens.await(entries().observeEntries().firstOrError()).get(0).getName());
        // The id is unchanged, so the rename updated the stored entry.
        assertEquals(saved.get(0).getId(), Screens.await(entries().observeEntries().firstOrError()).get(0).getId());
        RecyclerView renamed = edited().findViewById(R.id.rv_custom_entries);
        row(renamed, "Polish");
        // After the rename, the old name is no longer listed.
        assertNull(rowNow(renamed, "Wax"));

        row(renamed, "Polish").performClick();
        Screens.idle();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil("the list again", () -> screen() instanceof CustomEntriesFragment);
        assertTrue(Screens.await(entries().observeEntries().firstOrError()).isEmpty());
        RecyclerView emptied = edited().findViewById(R.id.rv_custom_entries);
        Screens.idleUntil("the entry gone", () -> rowNow(emptied, "Polish") == null);
    }

    @Test
    public void builtInEntryAndEmptyNameRefused() {
        tap(openSettings(), R.string.pref_manage_data_income);
        String builtIn = main.getResources().getStringArray(R.array.income_types)[0];

        // Tapping a built-in entry shows a toast and stays on the list instead of opening the
        // editor.
        row(edited().findViewById(R.id.rv_custom_entries), builtIn).performClick();
        Screens.idle();
        assertEquals(main.getString(R.string.custom_entries_default_edit_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof CustomEntriesFragment);

        ((SpeedDialView) edited().findViewById(R.id.speed_dial)).getMainFab().performClick();
        Screens.idle();
        // A new entry's editor has no delete action.
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete));
        // A name of only spaces is refused with the required-field message, the editor stays and
        // nothing is stored.
        saveEntryNamed("  ");
        assertTrue(shows(main.getString(R.string.required_field_unknown)));
        assertTrue(screen() instanceof CustomEntryEditFragment);
        assertTrue(Screens.await(entries().observeEntries().firstOrError()).isEmpty());
    }

    @Test
    public void driversAddedRefusedAndRemoved() {
        Screens.emptyStoreAndNewUser();
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // Stores the user's document with email and uid; toSingleDefault turns the update into a
        // Single so await can wait on it.
        Screens.await(NoArgRepositoryFactory.newInstance().updateUser(new User(me.getEmail(), false, me.getUid()))
                .toSingleDefault(true));
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        // Premium is set after main opens and before the drivers item is chosen, which lets the
        // drivers screen open.
        RalnolorApplication.Companion.setPremium(true);
        Screens.drawer(main, R.id.drivers);
        View screen = screen().requireView();
        TextInputLayout email = screen.findViewById(R.id.til_email);

        // An address without "@" is refused with the invalid-field message built from the
        // lowercased hint.
        email.getEditText().setText("friend.example.com");
        screen.findViewById(R.id.iv_save).performClick();
        Screens.idle();
        assertTrue(shows(main.getString(R.string.invalid_field, email.getHint().toString().toLowerCase())));
        Screens.gone(main.getWindow().getDecorView(), main.getString(R.string.invalid_field, email.getHint().toString().toLowerCase()));
        // The user's own address in upper case is still refused as adding themselves, and nothing
        // is shared.
        email.getEditText().setText(me.getEmail().toUpperCase());
        screen.findViewById(R.id.iv_save).performClick();
        Screens.idle();
        assertTrue(shows(main.getString(R.string.manage_drivers_add_itself)));
        assertTrue(sharedUsers(me).isEmpty());

        email.getEditText().setText(" Friend@Example.com ");
        screen.findViewById(R.id.iv_save).performClick();
        Screens.idle();
        RecyclerView list = screen.findViewById(R.id.rv_shared_users);
        row(list, "friend@example.com");
        assertEquals(List.of("friend@example.com"), sharedUsers(me));

        row(list, "friend@example.com").findViewById(R.id.iv_delete).performClick();
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil("the driver removed", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(sharedUsers(me).isEmpty());
    }

    @Test
    public void driverNotAddedWhenTheStoreRefuses() {
        // Without a user document the store refuses the share, so the error appears and the typed
        // address stays in the field.
        Screens.emptyStoreAndNewUser(); // no user document to share from
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        RalnolorApplication.Companion.setPremium(true);
        Screens.drawer(main, R.id.drivers);
        TextInputLayout email = screen().requireView().findViewById(R.id.til_email);

        email.getEditText().setText("friend@example.com");
        screen().requireView().findViewById(R.id.iv_save).performClick();
        Screens.idleUntil("the error", () -> shows(main.getString(R.string.manage_drivers_add_error)));
        assertEquals("friend@example.com", email.getEditText().getText().toString());
    }

    /**
     * The shared-user addresses read from the stored user document.
     */
    private static List<String> sharedUsers(FirebaseUser me) {
        return Screens.await(NoArgRepositoryFactory.newInstance().getUser(me.getUid())).getSharedUsers();
    }

    /**
     * A free user choosing drivers stays on the Timeline and gets the premium dialog.
     */
    @Test
    public void driversAskAFreeUserToGoPremium() {
        Screens.emptyStoreAndNewUser();
        main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        Screens.drawer(main, R.id.drivers);

        assertTrue(screen() instanceof TimelineFragment);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.premium_dialog_message)));
        // Cleared first, so the next started activity checked is the one the dialog's positive
        // button opens, PremiumActivity.
        shadowOf(main).clearNextStartedActivities();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(PremiumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
