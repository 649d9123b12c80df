package br.com.ralnolor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that start the app: each test creates the Application anew, and its onCreate
 * initializes WorkManager, which a process allows once; the JVM outlives the test, so the next one
 * starts without it. The screens a test opened through Screens are closed too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void releaseWorkManager() throws ReflectiveOperationException {
        // Runs what the test left queued, such as ButterKnife turning clicks on again after one.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.closeOpenedScreens();
        WorkManagerImpl.setDelegate(null);
        // Else the next Application's initialize takes this one up again, bound to this test's app.
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }
}
