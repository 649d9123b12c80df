/*
 * Robolectric tests of the first-run wizard. openWizard resets the store and user, starts
 * WizardActivity with an explicit intent and idles; each test then moves the ViewPager and clicks
 * the skip label or dialog buttons. Completion shows in three places: the
 * "pref_is_wizard_finished" preference, the activity finishing, and VehicleManagerActivity as the
 * next started activity. The theme test changes the process-wide default night mode, so the @After
 * method sets it back to follow-system for later tests.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.ui.adapter.WizardPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The first-run wizard, opened as the login screen opens it. */
public class WizardTest extends AppTest {

    /**
     * The app's default preferences, which the tests read for the wizard's finished flag and the
     * chosen theme.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());

    @After
    public void defaultTheme() {
        // setDefaultNightMode is static, so a dark choice would otherwise carry into other tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static WizardActivity openWizard() {
        Screens.emptyStoreAndNewUser();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), WizardActivity.class)).setup().get();
        Screens.idle();
        return wizard;
    }

    /**
     * which is BUTTON_POSITIVE or BUTTON_NEGATIVE of the newest dialog; the idle lets the click
     * take effect before assertions.
     */
    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Screens.idle();
    }

    @Test
    public void pagesThroughToFinishRememberedAndOpensTheVehicleList() {
        WizardActivity wizard = openWizard();
        ViewPager pager = wizard.findViewById(R.id.pager_wizard);
        TextView skip = wizard.findViewById(R.id.tv_skip);
        // Four pages; the skip label is hidden on page 0.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, skip.getVisibility());

        // Indexed by page: slot 0 is unused because page 0 hides the label, and the last page
        // reads Finish.
        String[] labels = {null, "Skip", "Skip", "Finish"};
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            Screens.idle();
            assertEquals(View.VISIBLE, skip.getVisibility());
            assertEquals(labels[page], skip.getText().toString());
        }
        // On the last page the label finishes at once: no confirmation dialog appears, as the null
        // check below shows.
        skip.performClick();
        Screens.idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("pref_is_wizard_finished", false));
        assertTrue(wizard.isFinishing());
        assertEquals(VehicleManagerActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themePickerAppliesTheChosenTheme() {
        WizardActivity wizard = openWizard();
        ViewPager pager = wizard.findViewById(R.id.pager_wizard);
        pager.setCurrentItem(2);
        Screens.idle();
        // getItem(2) is the page's fragment; requireView needs its view created, hence
        // setCurrentItem and idle first.
        View page = ((WizardPagerAdapter) pager.getAdapter()).getItem(2).requireView();

        page.findViewById(R.id.btn_action).performClick();
        Screens.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Light is preselected, and the radio buttons exclude each other, so choosing dark
        // unchecks light.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_theme_light)).isChecked());
        dialog.findViewById(R.id.rb_theme_dark).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.rb_theme_light)).isChecked());
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);

        // After the positive button, "dark" is stored and night mode is forced on.
        assertEquals("dark", prefs.getString(wizard.getString(R.string.pref_general_theme), null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void skipAsksFirstAndCancelStaysOnThePage() {
        WizardActivity wizard = openWizard();
        ViewPager pager = wizard.findViewById(R.id.pager_wizard);
        pager.setCurrentItem(1);
        Screens.idle();

        // On a middle page skip asks first; the negative button keeps page 1 and leaves the flag
        // false.
        wizard.findViewById(R.id.tv_skip).performClick();
        Screens.idle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(wizard.getString(R.string.wizard_skip_confirm)));
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(wizard.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(prefs.getBoolean("pref_is_wizard_finished", false));

        wizard.findViewById(R.id.tv_skip).performClick();
        Screens.idle();
        // Confirming finishes the same way as the Finish label on the last page.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("pref_is_wizard_finished", false));
        assertTrue(wizard.isFinishing());
        assertEquals(VehicleManagerActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }
}
