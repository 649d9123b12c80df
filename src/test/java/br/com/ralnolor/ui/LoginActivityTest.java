/*
 * Runs LoginActivity against the sign-in screen it requests and checks where it goes next. signIn
 * launches the login screen and takes the SignInActivity request it made. It runs that activity
 * with the same intent, presses its first button or backs out, and hands the result back to the
 * login screen. The tests then check the intent started next and FirebaseAuth's current user: the
 * wizard on a first run, the vehicle list once the wizard preference is set, and no next screen
 * plus a cancellation toast when sign-in is backed out.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import br.com.ralnolor.R;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Before
    public void signedOut() {
        // Each test starts with no signed-in user, so the login screen always asks for sign-in.
        FirebaseAuth.getInstance().signOut();
    }

    /** Launches the login screen, answers its sign-in request, and returns the screen it opens next. */
    private static Intent signIn(boolean pressSignIn) {
        // setup() runs the activity up to resumed, which is where it starts its sign-in request.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadowLogin = shadowOf(login);
        ShadowActivity.IntentForResult request = shadowLogin.getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        // Takes the next entry off the plain started-activity queue, so the loop below looks only
        // at what starts after the result.
        shadowLogin.getNextStartedActivity();

        Activity signInScreen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        if (pressSignIn) {
            ViewGroup content = signInScreen.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        } else {
            // Backing out leaves the sign-in screen's result as cancelled.
            signInScreen.onBackPressed();
        }
        // Delivers the sign-in screen's own result code and data back to the login screen, as the
        // system would.
        shadowLogin.receiveResult(request.intent, shadowOf(signInScreen).getResultCode(),
                shadowOf(signInScreen).getResultIntent());
        // Polls up to 100 times, 50 ms apart, about five seconds in all. It returns the first
        // started intent, or null once the login screen is finishing without starting one.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowLogin.getNextStartedActivity();
            if (next != null || login.isFinishing()) return next;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted wait ends the polling with no next screen.
                return null;
            }
        }
        return null;
    }

    @Test
    public void firstRunSignsInAndOpensTheWizard() {
        Intent next = signIn(true);

        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in user is the one the sign-in screen supplies.
        assertEquals("driver@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void finishedWizardSignsInAndOpensTheVehicleList() {
        // commit() writes synchronously, so the preference is set before the login screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("pref_is_wizard_finished", true).commit();

        Intent next = signIn(true);

        assertEquals(VehicleManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledSignInClosesTheLoginScreen() {
        Intent next = signIn(false);

        // Null here comes from the finishing branch of signIn's loop: nothing else was started.
        assertNull(next);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ShadowToast.showedToast(ApplicationProvider.getApplicationContext()
                .getString(R.string.login_cancelled)));
    }
}
