package br.com.ralnolor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that start the app: each test creates the Application anew, as a new process
 * would, but the JVM outlives the test. So after each one, the screens it opened through Screens
 * are closed, and the process-wide instances that would outlive it are dropped: WorkManager, which
 * the next Application's onCreate initializes again, and the snackbar queue, whose pending timeout
 * Robolectric drops with the test (the next snackbar would wait for it for ever).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endTheProcess() throws ReflectiveOperationException {
        // Runs what the test left queued, such as ButterKnife turning clicks on again after one.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.closeOpenedScreens();
        WorkManagerImpl.setDelegate(null);
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
