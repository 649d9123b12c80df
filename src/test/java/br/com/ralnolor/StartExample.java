/*
 * Builds the app's start-up as a chain of at most five screens. Each round builds the activity
 * that the current intent names and prints its visible texts. The next intent is the one that
 * screen started, or else the one started by the last screen still open. At the sign-in screen,
 * once its button is pressed, its result is handed to the screen that asked for it, and the test
 * then waits, with background threads running, for that caller to start another. Nothing is
 * asserted; what the test gives is its printout.
 */
package br.com.ralnolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): Android's part of starting the app. It launches the launcher activity
 * (Robolectric creates the Application from the manifest), then starts each activity the app asks
 * for, as Android would, and prints what each screen shows. On the sign-in screen it presses its one
 * button, as a person would, to show the screen that follows.
 */
public class StartExample extends AppTest {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = ApplicationProvider.getApplicationContext();
        // The package manager resolves the manifest's launcher activity; if there is none the
        // intent is null and the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity caller = null;
        // The cap of five rounds ends the walk even if the screens keep starting one another.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.setup().get();
            // Runs what setup left posted on the main looper, so the printout shows the screen
            // after that work.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A screen that started nothing itself may have let its caller start the next one, so
            // the caller's queue of started intents is checked too.
            if (next == null && caller != null) {
                next = shadowOf(caller).getNextStartedActivity();
            }
            if (next == null && activity.getClass().getSimpleName().equals("SignInActivity")) {
                pressFirstButton(activity.getWindow().getDecorView());
                shadowOf(Looper.getMainLooper()).idle();
                // The request intent is taken from the caller's queue of started-for-result
                // intents, so the result is delivered as the answer to that request.
                shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                next = awaitNextStarted(caller);
            }
            // A finishing screen is not kept as caller, so results still go to the last screen
            // that stays open.
            caller = activity.isFinishing() ? caller : activity;
            intent = next;
        }
        System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper while the app's background work finishes, until it starts an activity. */
    private static Intent awaitNextStarted(Activity activity) {
        // At most 100 rounds with a 50 ms sleep each, so the wait ends after about five seconds;
        // the sleep gives background threads time, since idle() only runs the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "   ");
    }

    /**
     * isShown() is false when the view or any ancestor is hidden, so a hidden subtree prints
     * nothing; the indent is the same at every depth.
     */
    private static void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }

    private static boolean pressFirstButton(View view) {
        // A button whose performClick() returns false, because it has no click listener, does not
        // end the depth-first search; the next view is tried.
        if (view instanceof android.widget.Button) return view.performClick();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (pressFirstButton(group.getChildAt(i))) return true;
        }
        return false;
    }
}
