/*
 * Lists the reminders of one car and lets the user add, edit, delete or view them. The car id
 * comes from saved state or from path segment 1 of the launching URI; without one the activity
 * finishes. fillData loads the reminder cursor through ReminderController on every resume, so
 * changes made in the editor activity appear on return. Adding and editing start intents on the
 * reminder content URI of the car, with the row id appended for edits; a tap opens a read-only
 * detail dialog and deletion asks for confirmation first.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ReminderController;
import br.com.ralnolor.core.Reminder;
import br.com.ralnolor.presentation.adapter.ReminderListAdapter;
import br.com.ralnolor.provider.model.ReminderModel;
import br.com.ralnolor.util.MeasurementUnits;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ReminderControlListView extends ListActivity {
    private Long mCarId = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reminder_control_list_view);

        registerForContextMenu(getListView());

        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent URI; Bundle.getLong yields 0 when the
            // key is missing.
            mCarId = savedInstanceState.getLong("car_id");
        }

        if (mCarId == null) {
            Uri intentUri = getIntent().getData();

            if (null != intentUri) {
                mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
            }
        }

        if (null == mCarId) {
            Log.e(ReminderControlListView.class.getSimpleName(), "No car id was supplied. Can not start the reminder control tab.");

            // Finishing here still returns from onCreate normally, so the method must not rely on
            // mCarId below this point.
            this.finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, Menu.FIRST, 0, R.string.car_tab_rem_new_reminder).setIcon(android.R.drawable.ic_menu_add);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {

            case Menu.FIRST: // Add new Reminder
                // An insert URI without a reminder id puts the editor in insert mode.
                Intent insertIntent = new Intent(Intent.ACTION_INSERT, ReminderModel.getContentUri(mCarId));
                startActivity(insertIntent);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(0, Menu.FIRST, 0, R.string.car_list_contex_menu_edit);
        menu.add(0, Menu.FIRST + 1, 0, R.string.car_list_contex_menu_delete);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean handled = true;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case Menu.FIRST: // Edit
                // info.id is the row id supplied by the list adapter, appended to the car's
                // reminder URI so the editor reads it as the reminder id.
                Intent i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ReminderModel.getContentUri(mCarId), info.id));
                startActivity(i);
                break;

            case Menu.FIRST + 1: // Delete
                showConfirmDeleteDialog(info.id);
                break;

            default:
                handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The id passed in is the adapter row id, used as the reminder id.
        showDetailDialog(id);
    }

    private void showDetailDialog(long id) {
        ReminderController remController = new ReminderController(this);
        Reminder rem = remController.getReminderById(id, mCarId);

        if (null != rem) {
            MeasurementUnits mUnits = new MeasurementUnits(this);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.reminder_detail_dialog, null);

            TextView lblReminderType = (TextView) view.findViewById(R.id.lblReminderTypeValue);
            TextView lblReminderWhen = (TextView) view.findViewById(R.id.lblReminderWhenValue);
            TextView lblReminderDetail = (TextView) view.findViewById(R.id.lblReminderDetailValue);
            TextView lblReminderAlertHint = (TextView) view.findViewById(R.id.lblReminderAlertHint);
            // The type value indexes the same car_tab_rem_type array the editor uses for its
            // spinner.
            lblReminderType.setText(this.getResources().getStringArray(R.array.car_tab_rem_type)[rem.getType().getValue()]);

            String when = "";

            // Builds the "when" text: mileage with its unit code, the conjunction word if both are
            // set, then the short-format date; a mileage of 0 or less is left out.
            if (rem.getMileage() > 0) {
                when += String.format("%s %s", rem.getMileage(), mUnits.getDistanceUnityCode());
            }
            if (rem.getDate() != null) {
                if (rem.getMileage() > 0) {
                    when += " " + this.getString(R.string.exclusive_field_conjunction) + " ";
                }

                DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);

                when += dateFormat.format(rem.getDate());
            }

            lblReminderWhen.setText(when);

            // The "[auto_oil]" marker inside a detail is shown as the localized auto oil reminder
            // text.
            if (!TextUtils.isEmpty(rem.getDetails()) && rem.getDetails().contains("[auto_oil]")) {
                String details = rem.getDetails().replace("[auto_oil]", getString(R.string.car_tab_rem_auto_oil_reminder));
                lblReminderDetail.setText(details);
            } else {
                lblReminderDetail.setText(rem.getDetails());
            }

            // Fills the alert hint string with 500, the distance unit code and 2.
            lblReminderAlertHint.setText(String.format(getString(R.string.car_tab_rem_alert_info_hint,
                    500, mUnits.getDistanceUnityCode(), 2)));

            new AlertDialog.Builder(this).setTitle(R.string.car_tab_rem_info_dialog_title).setView(view).setPositiveButton(R.string.close, null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, not only on create, so the list reflects edits and inserts made in
        // other activities.
        fillData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("car_id", mCarId);
    }

    private void fillData() {
        // Get all of the rows from the database and create the item list
        ReminderController controller = new ReminderController(this);
        // startManagingCursor ties the cursor to this activity's lifecycle, so it is deactivated
        // and requeried along with the activity.
        Cursor remindersCursor = controller.getReminderList(mCarId);

        startManagingCursor(remindersCursor);

        setListAdapter(new ReminderListAdapter(this, remindersCursor));
    }

    private void showConfirmDeleteDialog(final long id) {
        new AlertDialog.Builder(this).setTitle(R.string.menu_delete).setMessage(R.string.user_confirm)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete reminder
                        ReminderController services = new ReminderController(getBaseContext());
                        // After deleting, the list is reloaded so the removed row disappears at
                        // once.
                        services.deleteReminder(id, mCarId);

                        fillData();

                        Toast.makeText(getBaseContext(), R.string.car_tab_rem_delete_text, Toast.LENGTH_LONG).show();
                    }
                }).setNegativeButton(R.string.no, null).show();
    }

}
