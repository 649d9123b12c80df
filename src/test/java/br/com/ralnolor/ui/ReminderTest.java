/*
 * Covers reminders from end to end: the editor reached from the Timeline's bottom bar, the rows
 * saved reminders get on the Timeline, and the "done" action that opens the editor each reminder's
 * type asks for. It also covers the daily alarm set at sign-in and reset from settings, and the
 * receiver that queues notification work. Each test starts from a vehicle at 10000 km with the
 * user's entry lists loaded. Saves are read back through the reminder repository, Timeline rows
 * are found by walking the RecyclerView's attached children, and alarms are inspected through the
 * shadow of the application's AlarmManager.
 */
package br.com.ralnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.ralnolor.AppTest;
import br.com.ralnolor.R;
import br.com.ralnolor.Screens;
import br.com.ralnolor.efficiency.firestore.ReminderRepositoryFactory;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.tasks.AlarmReceiver;
import br.com.ralnolor.tasks.ReminderNotificationsWorker;
import br.com.ralnolor.ui.adapter.TimelineAdapter;
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.firebase.ui.auth.SignInActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Reminders: the editor, their place on the Timeline, "done" into the prefilled editor, and the daily alarm. */
@Config(qualifiers = "h2000dp")
public class ReminderTest extends AppTest {

    /**
     * One day in milliseconds, used for date offsets and for the alarm's allowed window.
     */
    private static final long DAY = 86_400_000L;

    private Vehicle vehicle;
    private MainActivity main;

    @Before
    public void aVehicle() {
        // Set before any spinner in this class is used; this class does not clear it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Screens.emptyStoreAndNewUser();
        // The editor's type lists and getEntriesByType read these entries, so they must be loaded
        // first.
        Screens.idleUntil("the user's entry lists", UserProvidedDataHelper.query::hasEntries);
        // 10000 km becomes the last odometer the editor shows, and the base that reminder
        // odometers are compared with.
        vehicle = Screens.saveVehicle("Blue car", 10000);
    }

    private static void later() {
        // Four seconds of main-looper time let a move into the next fragment finish before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Screens.idle();
    }

    private String screen() {
        // Gives the container's fragment by simple class name, so assertions compare strings such
        // as "ReminderEditFragment".
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName();
    }

    private List<String> texts() {
        return Screens.texts(main.getWindow().getDecorView());
    }

    /** Opens the new-reminder editor as a user does: the Timeline's bottom sheet, then "Reminder". */
    private void openEditor() {
        // The bottom bar's first child opens a sheet whose item_reminder entry starts the editor.
        main = Screens.openMain(vehicle);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        Screens.idle();
        main.findViewById(R.id.item_reminder).performClick();
        later();
        assertEquals("ReminderEditFragment", screen());
        // The editor loads the last odometer asynchronously, and the tests wait for it so their
        // odometer checks compare against 10000.
        Screens.idleUntil("the last odometer", () -> texts().contains("Last odometer: 10000"));
    }

    private void type(int layoutId, String text) {
        ((TextInputLayout) main.findViewById(layoutId)).getEditText().setText(text);
    }

    private void pickDate(long millis) {
        // Tapping the once-date field opens a DatePickerDialog, which is taken as the latest
        // dialog shown.
        main.findViewById(R.id.et_date_once).performClick();
        Screens.idle();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the year, month and day come from millis; the editor decides the time of day.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /** Presses Save and returns the vehicle's reminders in the store. */
    private List<Reminder> save() {
        // Each call saves and then returns the vehicle's full reminder list, so after a refused
        // save the list is unchanged; in refusedWhenEmptyOrNotAhead it stays empty.
        shadowOf(main).clickMenuItem(R.id.action_save);
        Screens.idle();
        return Screens.await(ReminderRepositoryFactory.newInstance().getByVehicle(vehicle.getId()));
    }

    /** The texts of the Timeline's reminder rows, top to bottom. */
    private List<String> futureRows() {
        RecyclerView list = main.findViewById(R.id.rv_timeline);
        List<String> rows = new ArrayList<>();
        // A missing or hidden list gives no rows, so idleUntil can poll this before the Timeline
        // is up. Only attached children are walked, and the h2000dp screen gives room to attach
        // every row.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            int type = list.getChildViewHolder(list.getChildAt(i)).getItemViewType();
            // Keeps rows of view type 3 or 4; each becomes its texts joined by single spaces,
            // which the tests match as one string.
            if (type == 3 || type == 4) rows.add(String.join(" ", Screens.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The Timeline row of the reminder of that type. */
    private View reminderRow(int type) {
        RecyclerView list = main.findViewById(R.id.rv_timeline);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps each attached child to its adapter position and asks the adapter for the event
            // there; the first Reminder of the wanted type wins.
            Object event = ((TimelineAdapter) list.getAdapter()).getEvent(list.getChildAdapterPosition(list.getChildAt(i)));
            if (event instanceof Reminder && ((Reminder) event).getType() == type) return list.getChildAt(i);
        }
        throw new AssertionError("no reminder row of type " + type);
    }

    private static void clickText(View root, String text) {
        // The text must be on screen. From the matching view, the loop climbs to parents until it
        // reaches a clickable one, such as the row around a preference title.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        Screens.idle();
    }

    private static View find(View view, Object textOrClass) {
        // A Class argument matches only a view of exactly that class, not a subclass; a String
        // matches a TextView's whole text. The search is depth-first, returns the first match, and
        // returns null when nothing matches.
        if (textOrClass.equals(view.getClass())
                || view instanceof TextView && textOrClass.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrClass);
            if (found != null) return found;
        }
        return null;
    }

    private static ShadowAlarmManager alarms() {
        Context context = ApplicationProvider.getApplicationContext();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Asserts the one daily alarm: at the next hour:minute to come, repeating daily, firing AlarmReceiver. */
    private static void assertDailyAlarmAt(int hour, int minute) {
        // Exactly one alarm must be scheduled, so a new time must replace the earlier alarm rather
        // than add a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour and minute are compared as "h:m" without padding, so 06:15 is "6:15".
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger must fall between one minute in the past and one day plus an hour ahead. For
        // example, 06:15 requested at 07:00 is about 23 h 15 min ahead, inside the window.
        assertTrue("due in " + ahead + " ms", ahead > -60_000 && ahead <= DAY + 3_600_000);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The PendingIntent's saved intent must be a broadcast to AlarmReceiver with the action
        // that the receiver test shows queues the work.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("action_reminder_alarm", fired.getAction());
    }

    @Test
    public void savedByDateAndShownOnTheTimeline() {
        // The editor's default subtype is expected to be the first entry of type 1.
        CustomEntry firstType = UserProvidedDataHelper.getEntriesByType(1).get(0);
        openEditor();
        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DATE, 10);
        // Ten days ahead, which the Timeline row is expected to show as "In 10 days".
        pickDate(inTenDays.getTimeInMillis());
        type(R.id.til_notes, "Rotate the tyres");

        List<Reminder> saved = save();

        assertEquals(1, saved.size());
        Reminder reminder = saved.get(0);
        assertEquals(1, reminder.getType());
        assertEquals(firstType.getItemId(), reminder.getSubType());
        assertFalse(reminder.isRecurring());
        Calendar target = Calendar.getInstance();
        target.setTime(reminder.getTargetDate());
        // Only the day of the year is compared, because the editor sets the target's time of day.
        assertEquals(inTenDays.get(Calendar.DAY_OF_YEAR), target.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, reminder.getTargetOdometer());
        assertEquals("Rotate the tyres", reminder.getNotes());
        Screens.idleUntil("the Timeline with the reminder", () -> futureRows().size() == 1);
        assertTrue(futureRows().get(0), futureRows().get(0).matches(".* " + firstType.getName() + " In 10 days"));
    }

    @Test
    public void savedByOdometerAndShownOnTheTimeline() {
        CustomEntry firstType = UserProvidedDataHelper.getEntriesByType(2).get(0);
        openEditor();
        ((Spinner) main.findViewById(R.id.sp_type)).setSelection(1);
        Screens.idle();
        type(R.id.til_odometer_once, "12500");

        List<Reminder> saved = save();

        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getType());
        assertEquals(firstType.getItemId(), saved.get(0).getSubType());
        assertEquals(12500, saved.get(0).getTargetOdometer());
        assertNull(saved.get(0).getTargetDate());
        Screens.idleUntil("the Timeline with the reminder", () -> futureRows().size() == 1);
        // A target of 12500 against the last odometer of 10000 shows as "In 2500 km".
        assertTrue(futureRows().get(0), futureRows().get(0).contains(firstType.getName() + " 12500 km In 2500 km"));
    }

    @Test
    public void refusedWhenEmptyOrNotAhead() {
        openEditor();
        // With nothing filled in, nothing is stored and the once-recurrence message appears.
        assertTrue(save().isEmpty());
        assertTrue(texts().contains(main.getString(R.string.reminder_validate_recurrence_once)));

        // 10000 equals the last odometer rather than lying ahead of it, so it is refused; clearing
        // it afterwards leaves only the date to check.
        type(R.id.til_odometer_once, "10000");
        assertTrue(save().isEmpty());
        type(R.id.til_odometer_once, "");
        // A date one day back is refused the same way.
        pickDate(System.currentTimeMillis() - DAY);
        assertTrue(save().isEmpty());

        ((Spinner) main.findViewById(R.id.sp_recurrence)).setSelection(1);
        Screens.idle();
        assertTrue(save().isEmpty());
        type(R.id.til_distance_repeat, "5000");
        assertTrue(save().isEmpty());
        assertEquals("ReminderEditFragment", screen());

        type(R.id.til_distance_repeat_initial, "10000");
        List<Reminder> saved = save();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).isRecurring());
        // An initial 10000 plus a repeat of 5000 gives the next odometer, 15000.
        assertEquals(15000, saved.get(0).getNextOdometer());
    }

    @Test
    public void doneOnTheTimelineOpensTheEditorItsTypeAsks() {
        CustomEntry serviceType = UserProvidedDataHelper.getEntriesByType(1).get(2);
        CustomEntry expenseType = UserProvidedDataHelper.getEntriesByType(2).get(1);
        // Pairs of type and subtype; the {0, 0} reminder is expected to lead to the refueling
        // editor.
        int[][] reminders = {{1, serviceType.getItemId()}, {2, expenseType.getItemId()}, {0, 0}};
        String[] types = {serviceType.getName(), expenseType.getName()};
        String[] editors = {"ServiceEditFragment", "ExpenseEditFragment", "RefuelingEditFragment"};
        // All three are stored directly, due in five days, each with the notes "Due " followed by
        // its type.
        for (int[] each : reminders) {
            Reminder reminder = new Reminder();
            reminder.setVehicleId(vehicle.getId());
            reminder.setDate(new Date());
            reminder.setType(each[0]);
            reminder.setSubType(each[1]);
            reminder.setTargetDate(new Date(System.currentTimeMillis() + 5 * DAY));
            reminder.setNotes("Due " + each[0]);
            Screens.await(ReminderRepositoryFactory.newInstance().insertReminder(reminder));
        }

        for (int i = 0; i < reminders.length; i++) {
            // The main screen is reopened each round, because the round before left an editor in
            // the container.
            main = Screens.openMain(vehicle);
            Screens.idleUntil("the reminders", () -> futureRows().size() == 3);
            View row = reminderRow(reminders[i][0]);
            row.performClick();
            // For type 0 the row click alone opens the editor; the other types also need the check
            // icon of the expanded row.
            if (reminders[i][0] != 0) row.findViewById(R.id.iv_item_check).performClick();
            later();

            assertEquals(editors[i], screen());
            if (reminders[i][0] != 0) {
                // For a service or an expense the notes carry over into the editor, and the
                // subtype's name appears in the latest dialog.
                assertTrue(texts().contains("Due " + reminders[i][0]));
                assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(types[i]));
            } else {
                assertTrue(texts().contains(main.getString(R.string.refueling_new)));
            }
        }
    }

    @Test
    public void signInSetsTheDailyAlarm() {
        // Signing out makes LoginActivity start the sign-in flow, whose request is then read as
        // the next activity started for a result.
        FirebaseAuth.getInstance().signOut();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        ((ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // No alarm exists until the result reaches LoginActivity.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The result is delivered by hand because the two activities are built separately;
        // LoginActivity finishing marks the sign-in as handled.
        shadowOf(login).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Screens.idleUntil("signed in", login::isFinishing);

        // 8:00 is the time expected when the user has chosen none.
        assertDailyAlarmAt(8, 0);
    }

    @Test
    public void notificationTimePreferenceResetsTheAlarm() {
        main = Screens.openMain(vehicle);
        Screens.drawer(main, R.id.settings);
        assertEquals("SettingsFragment", screen());

        // Two times are set in turn, the second replacing the first: 21:30, then 06:15.
        for (int[] time : new int[][]{{21, 30}, {6, 15}}) {
            // The reminder-time preference is found by its title and opens a dialog that holds a
            // TimePicker.
            clickText(main.getWindow().getDecorView(), main.getString(R.string.prefs_title_reminder_time));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TimePicker picker = (TimePicker) find(dialog.getWindow().getDecorView(), TimePicker.class);
            picker.setHour(time[0]);
            picker.setMinute(time[1]);
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();

            assertDailyAlarmAt(time[0], time[1]);
        }
        // The preference summary shows the last time with zero padding.
        assertTrue(texts().contains("06:15"));
    }

    @Test
    public void alarmReceiverQueuesTheNotificationWorkOnItsActionOnly() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        WorkManager work = WorkManager.getInstance(context);
        // A broadcast with any other action must queue nothing under the unique work name.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("another_action"));
        Screens.idle();
        // Waits at most five seconds on the future; an empty list means no work exists under that
        // name.
        assertTrue(work.getWorkInfosForUniqueWork("reminders_lifetime_notify").get(5, TimeUnit.SECONDS).isEmpty());

        context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("action_reminder_alarm"));
        Screens.idle();

        List<WorkInfo> queued = work.getWorkInfosForUniqueWork("reminders_lifetime_notify").get(5, TimeUnit.SECONDS);
        assertEquals(1, queued.size());
        // ENQUEUED together with the worker's class name as a tag shows the work is queued but has
        // not run.
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        assertTrue(queued.get(0).getTags().contains(ReminderNotificationsWorker.class.getName()));
    }
}
