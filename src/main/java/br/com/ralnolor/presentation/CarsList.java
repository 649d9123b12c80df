/*
 * Lists every car returned by CarController in a cursor-backed list that shows tag, brand and
 * model. The list is reloaded on each resume, so changes made on other screens appear on return. A
 * tap opens the car management screen with the row id as the "_id" extra. The context menu opens
 * editing through an ACTION_EDIT URI ending in that id, or deletes the car after a confirmation.
 * The options menu starts car insertion or the preferences screen. On creation, missing preference
 * defaults are seeded before the about-dialog check runs.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.CarController;
import br.com.ralnolor.provider.model.CarModel;

import java.util.Locale;

/**
 * Cars List
 */
public class CarsList extends ListActivity {

    /**
     * Created once in onCreate and reused for every list query; the delete dialog builds its own
     * instance.
     */
    private CarController mCarSvc = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cars_list);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

        this.mCarSvc = new CarController(this);
        // Needed for long-presses on list rows to reach onCreateContextMenu.
        registerForContextMenu(getListView());

        // initialize preferences
        initializePreferences();

        // check if should show about dialog
        Preferences.showAboutDialog(this, true);
    }

    /**
     *
     * @param menu Menu
     * @param v View
     * @param menuInfo ContextMenuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // SimpleCursorAdapter returns its cursor moved to the pressed row, so the column read
        // below belongs to that car.
        Cursor cursor = (Cursor)getListAdapter().getItem(info.position);

        if (cursor != null) {
            // set menu title
            menu.setHeaderTitle(cursor.getString(cursor.getColumnIndex("tag")));
            // add menu options
            menu.add(ContextMenu.NONE, 1, ContextMenu.NONE, R.string.car_list_contex_menu_edit);
            menu.add(ContextMenu.NONE, 2, ContextMenu.NONE, R.string.car_list_contex_menu_delete);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1: {
                // info.id is the row id the adapter reports for the pressed item; CarEdit parses
                // its car id from the URI path segment at index 1.
                Intent i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(CarModel.CONTENT_URI, info.id));
                startActivity(i);
                break;
            }
            case 2: {
                showConfirmCarDeleteDialog(info.id);
                break;
            }
            default:
                // Unknown ids go to the superclass, and its answer becomes the return value.
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Add menu items to insert a car and open the preferences
        menu.add(ContextMenu.NONE, 1, ContextMenu.NONE, R.string.car_menu_insert)
            .setShortcut('1', 'a')
            .setIcon(android.R.drawable.ic_menu_add);

        menu.add(ContextMenu.NONE, 2, ContextMenu.NONE, R.string.preferences_label_text)
            .setShortcut('2', 's')
            .setIcon(android.R.drawable.ic_menu_preferences);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Add car
            case 1:
                Intent i = new Intent(Intent.ACTION_INSERT, CarModel.CONTENT_URI);
                startActivity(i);
                break;

            // Show preferences screen
            case 2:
                startActivity(new Intent(this, Preferences.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // go to car management screen
        Intent i = new Intent("ralnolor.intent.action.CAR_MANAGEMENT");

        // add selected car
        i.putExtra("_id", id);
        // The row id travels as a long extra under "_id", and the receiving screen is resolved
        // only by the action string.
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume refreshes the list after returning from the edit, insert or
        // management screens.
        fillData();
    }

    /**
     * Populate cars list.
     */
    private void fillData() {
        // get cars list
        Cursor c = mCarSvc.getCarList();
        // Hands the cursor's deactivate, requery and close to the activity lifecycle. Each
        // fillData call creates a new cursor and adapter, which replace the old ones.
        this.startManagingCursor(c);
        // populate list adapter
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
            R.layout.cars_list_item, c,
            new String[] { "tag", "brand", "model" },
            new int[] { R.id.carTag, R.id.carBrand, R.id.carModel } );
        setListAdapter(adapter);
    }

    /**
     * Initialize application preferences
     */
    private void initializePreferences() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // initialize units of measurement
        final Locale defaultLocale = Locale.getDefault();
        // Defaults are written only when the key is absent, so a value already stored is never
        // overwritten. The value is stored as a string: "0" for English and "1" for every other
        // language; for example, a pt_BR locale gives language "pt" and so "1".
        if (!prefs.contains("prefMeasureSystem")) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            if ("en".equalsIgnoreCase(defaultLocale.getLanguage())) {
                prefEditor.putString("prefMeasureSystem", String.valueOf(0));
            } else if ("pt".equalsIgnoreCase(defaultLocale.getLanguage())) {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else if ("it".equalsIgnoreCase(defaultLocale.getLanguage())) {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else if ("es".equalsIgnoreCase(defaultLocale.getLanguage())) {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else {
                // default to SI
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            }
            // commit writes synchronously and returns only after the values are stored.
            prefEditor.commit();
        }

        // initialize version
        if (!prefs.contains("prefStartupPopupVersion")) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            // Zero is the starting value when no startup-popup version has been stored.
            prefEditor.putInt("prefStartupPopupVersion", 0);
            prefEditor.commit();
        }
    }

    /**
     * Show confirmation dialog
     * @param carId
     */
    private void showConfirmCarDeleteDialog(long carId) {
        // Copied to a final local so the anonymous listener below can use it.
        final long fCarId = carId;
        new AlertDialog.Builder(this)
            .setMessage(R.string.car_list_contex_menu_delete_confirm)
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                    //delete car
                    CarController services = new CarController(CarsList.this);
                    services.deleteCar(fCarId);
                    // After the delete, fillData runs a new query so the removed car disappears
                    // from the list.
                    fillData();
                 }})
            .setNegativeButton(R.string.no, null)
            .show();
    }
}
