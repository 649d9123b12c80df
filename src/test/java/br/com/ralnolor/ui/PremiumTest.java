/*
 * Drives the premium screen under Robolectric. It covers opening the screen from the drawer, a
 * subscription attempt the store answers as not bought, and the premium flag in default shared
 * preferences being reset at start. openPremium is the shared entry point: it builds the activity
 * from an intent, then waits until the yearly card is enabled, which the tests take as the sign
 * that the plans have arrived.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PremiumTest extends AppTest {

    private static PremiumActivity openPremium(Intent intent) {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // Checks made before the yearly card is enabled would see the plans not yet loaded.
        Screens.idleUntil("the plans from the store", () -> premium.findViewById(R.id.card_year).isEnabled());
        return premium;
    }

    @Test
    public void premiumScreenFromTheDrawerShowsItsThreePlans() {
        Screens.emptyStoreAndNewUser();
        MainActivity main = Screens.openMain(Screens.saveVehicle("Beetle", 10000));
        // Cleared so that the next started activity read below is the one the drawer item starts.
        shadowOf(main).clearNextStartedActivities();
        Screens.drawer(main, R.id.premium_version);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The drawer item is expected to start PremiumActivity, and that same intent then builds
        // the screen under test.
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());

        PremiumActivity premium = openPremium(intent);
        List<String> texts = Screens.texts(premium.getWindow().getDecorView());
        // With no price known, each of the three cards shows this text instead of a price. The
        // sublist runs from its first occurrence through "Subscribe", so texts above the cards do
        // not affect the check.
        String noPrice = premium.getString(R.string.premium_price_unavailable);
        assertEquals(List.of(noPrice, "1 month", noPrice, "3 months", noPrice, "Subscribe"),
                texts.subList(texts.indexOf(noPrice), texts.indexOf("Subscribe") + 1));
        for (int card : new int[] {R.id.card_month, R.id.card_quarter, R.id.card_year}) {
            assertTrue(premium.findViewById(card).isShown());
            assertTrue(premium.findViewById(card).isEnabled());
        }
    }

    @Test
    public void subscribeAttemptEndsUnpaid() {
        PremiumActivity premium = openPremium(new Intent(ApplicationProvider.getApplicationContext(), PremiumActivity.class));
        View subscribe = premium.findViewById(R.id.btn_subscribe);

        // Clicking Subscribe before any card is selected is expected to keep the screen up and
        // show the choose-plan message.
        subscribe.performClick();
        Screens.idle();
        assertTrue(Screens.texts(premium.getWindow().getDecorView()).contains(premium.getString(R.string.premium_choose_plan)));

        premium.findViewById(R.id.card_year).performClick();
        assertTrue(premium.findViewById(R.id.card_year).isSelected());
        subscribe.performClick();
        // The store's reply is observed only through log lines of tag GooglePlayBillingRepo that
        // name the yearly product id and say "not bought".
        Screens.idleUntil("the store's answer", () -> ShadowLog.getLogsForTag("GooglePlayBillingRepo").stream()
                .anyMatch(log -> log.msg.contains("premium_one_year") && log.msg.contains("not bought")));
        assertFalse(premium.isFinishing());
        // The default passed is true, so this passes only if false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(premium).getBoolean("pref_is_premium_user", true));
    }

    @Test
    public void premiumStatusSyncedAtStart() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        // left from a lapsed subscription
        prefs.edit().putBoolean("pref_is_premium_user", true).commit();

        // Again the default is true, so a missing key keeps the wait going; it ends once start-up
        // has written false over the stale true.
        Screens.idleUntil("the billing status", () -> !prefs.getBoolean("pref_is_premium_user", true));
    }
}
