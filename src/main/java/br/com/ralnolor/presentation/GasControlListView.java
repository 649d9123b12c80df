package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.RefuelingController;
import br.com.ralnolor.presentation.adapter.RefuelingListAdapter;
import br.com.ralnolor.provider.model.RefuelingModel;

/**
 * Lists the refuelings of a car and lets the user pick, edit or delete one of them.
 */
public class GasControlListView extends ListActivity
{
	// Menu options IDs
	private static final int INSERT_ID = Menu.FIRST;
	private static final int CLOSE_ID = Menu.FIRST + 1;
	/**
	 * EDIT_ID and DELETE_ID reuse the values of INSERT_ID and CLOSE_ID. This works because context
	 * items arrive in onContextItemSelected and options items in onOptionsItemSelected, never in
	 * the same switch.
	 */
	private static final int EDIT_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private Long mCarId = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_control_list_view);
		registerForContextMenu(getListView());

		// A saved id takes precedence over the intent and is written by onSaveInstanceState.
		if (savedInstanceState != null) mCarId = savedInstanceState.getLong("car_id");
		if (mCarId == null)
		{
			Uri intentUri = this.getIntent().getData();
			// The car id is the second path segment of the data URI; a non-numeric segment makes
			// parseLong throw.
			if (intentUri != null) mCarId = Long.parseLong(intentUri.getPathSegments().get(1));
		}
		if (mCarId == null)
		{
			Log.e("GasControlListView", "No car id was supplied. Can not start the gas control tab.");
			// finish() does not return. onCreate still completes, but onResume, and so fillData,
			// does not run.
			finish();
		}
	}

	/**
	 * Sets up the options menu.
	 * 
	 * @param menu where the items are going to be placed
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, INSERT_ID, 0, R.string.car_tab_gas_new_refueling).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, CLOSE_ID, 0, R.string.car_tab_gas_list_close_view).setIcon(R.drawable.ic_default_doc);
		return true;
	}

	/**
	 * Reacts to menu item selections.
	 * 
	 * @param item the menu item that was selected
	 * @return false if no further action is needed, true otherwise
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
			case INSERT_ID :
				 Intent i = new Intent(Intent.ACTION_INSERT, RefuelingModel.getContentUri(mCarId));
				 startActivityForResult(i, 1);
				handled = true;
				break;
			case CLOSE_ID :
				finish();
				handled = true;
				break;
			default  :
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, EDIT_ID, 0, R.string.car_list_contex_menu_edit);
		menu.add(0, DELETE_ID, 0, R.string.car_list_contex_menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId())
		{
			case EDIT_ID :
				// info.id is the adapter row id of the long-pressed item, appended to the car's
				// refuelling URI.
				Intent i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(RefuelingModel.getContentUri(mCarId), info.id));
				startActivity(i);
				handled = true;
				break;
			case DELETE_ID :
				showConfirmDeleteDialog(info.id);
				handled = true;
				break;
			default  :
				handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Intent data = new Intent();
		// GasControlView reads this "_id" extra in onActivityResult to show the picked refuelling.
		data.putExtra("_id", id);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-querying on every resume shows rows added or edited in the insert and edit screens.
		fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("car_id", mCarId);
	}

	/**
	 * Fill the list in the UI with data from the table.
	 */
	private void fillData()
	{
		RefuelingController refServices = new RefuelingController(this);
		Cursor cursor = refServices.getRefuelingList(mCarId);
		// The managed cursor follows the activity lifecycle and is closed with it. Each resume
		// creates and registers a new one.
		startManagingCursor(cursor);

		ListAdapter adapter = new RefuelingListAdapter(this, cursor);
		setListAdapter(adapter);
	}

	/**
	 * Show a dialog asking the user to confirm the item deletion.
	 * 
	 * @param refuelingId the id of the refueling on the database
	 */
	private void showConfirmDeleteDialog(final long refuelingId)
	{
		new AlertDialog.Builder(GasControlListView.this).setTitle(R.string.menu_delete).setMessage(
						R.string.user_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				RefuelingController services = new RefuelingController(getBaseContext());
				services.deleteRefuel(refuelingId, mCarId);
				// Reload the list so the deleted row disappears.
				fillData();
				Toast.makeText(getBaseContext(), R.string.car_tab_gas_delete_text, Toast.LENGTH_LONG).show();
			}
		}).setNegativeButton(R.string.no, null).show();
	}
}
