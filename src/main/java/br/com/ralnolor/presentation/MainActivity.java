/*
 * Main screen that shows the vehicle list and routes vehicle selection, creation and editing
 * either to panes in the same layout or to separate activities. Whether the layout has a
 * container_views pane sets mIsMultiPaneView, and each navigation callback branches on it. In
 * multi-pane mode the container_vehicles slot is swapped between the list and an edit fragment
 * kept on the back stack, while on small screens ACTION_VIEW, ACTION_INSERT and ACTION_EDIT
 * intents are started instead. onSaveInstanceState records the current vehicle and which fragment
 * filled container_vehicles, and onCreate reads both back to rebuild the panes. It also seeds
 * default preferences and ties a banner ad to the activity lifecycle.
 */
package br.com.ralnolor.presentation;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import br.com.ralnolor.R;
import br.com.ralnolor.presentation.fragment.ActionMenuFragment;
import br.com.ralnolor.presentation.fragment.VehicleEditFragment;
import br.com.ralnolor.presentation.fragment.VehicleListFragment;
import br.com.ralnolor.provider.model.CarModel;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MainActivity extends BaseVehicleManagerActivity implements VehicleEditFragment.IVehicleEditFragmentContract,
        VehicleListFragment.IVehicleListFragmentContract
{
    /**
     * True when the layout has a container_views pane; set once in onCreate and read by every
     * navigation callback.
     */
    private boolean mIsMultiPaneView = false;
    /**
     * Banner ad found in onCreate; the lifecycle methods forward pause, resume and destroy to it.
     */
    private AdView mAdView = null;


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.ActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (savedInstanceState != null)
        {
            // If this is not null, this activity is being recreated and the
            // systems is killing fragments.
            //
            // As we'll manage it manually, I remove them here.
            Fragment multiFrag = (Fragment) getSupportFragmentManager().findFragmentById(R.id.container_views);
            // The restored fragment in container_views is dropped so this activity alone decides
            // what the panes show after recreation.
            if (multiFrag != null)
            {
                getSupportFragmentManager().beginTransaction().remove(multiFrag).commit();
            }
        }

        View detailsPane = findViewById(R.id.container_views);
        // Only the multi-pane layout contains container_views, so finding that view is what
        // selects the mode.
        if (detailsPane != null)
        {
            mIsMultiPaneView = true;
        }

        if (!mIsMultiPaneView)
        {
            // There is one container for small screens. By default we
            // instantiate the vehicle list fragment here.
            VehicleListFragment vehicleListFragment = new VehicleListFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.container_vehicles, vehicleListFragment)
                    .commit();
        } else if (savedInstanceState == null || 1 == savedInstanceState.getInt("vehicles_container_mode", 1))
        {
            // Reached on a fresh start or when the saved mode is 1 (list); a missing key also
            // reads as 1, so the list is used unless an edit fragment was recorded.
            VehicleListFragment vehicleListFragment = new VehicleListFragment();
            if (savedInstanceState != null)
            {
                // Defaults to -1 when no vehicle was saved; only ids above zero are restored
                // below.
                long currentVehicleId = savedInstanceState.getLong("current_vehicle_id", -1);
                // We must remember the current vehicle and pass it to a
                // vehicle's list that will detect the selected item on the list
                // and load all the info.
                setCurrentVechicle(currentVehicleId, false);
                if (currentVehicleId > 0)
                {
                    // Builds the vehicle URI, e.g. id 7 gives CONTENT_URI with /7 appended; the
                    // list uses it to mark its row and onVehicleSelected uses it to fill the other
                    // panes.
                    Uri vehicleUri = ContentUris.withAppendedId(CarModel.CONTENT_URI, currentVehicleId);
                    vehicleListFragment.configureFragment(vehicleUri);
                    onVehicleSelected(vehicleUri);
                }
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.container_vehicles, vehicleListFragment)
                    .commit();
        } else
        {
            // Mode 2 means an edit fragment held the slot when state was saved, so a new edit
            // fragment is put back without a vehicle URI.
            VehicleEditFragment vehicleEditFragment = new VehicleEditFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container_vehicles, vehicleEditFragment)
                    .commit();
        }

        // Seeds any missing preferences, including prefStartupPopupVersion, before the about
        // dialog is shown.
        initializePreferences();

        // Lookup your AdView passed into the layout in XML
        mAdView = (AdView) findViewById(R.id.adView);
        // Request a new Ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Load the adView with the ad request
        mAdView.loadAd(adRequest);

        // Called on every onCreate, including recreations after a configuration change.
        Preferences.showAboutDialog(this, true);
    }


    @Override
    protected void onPause()
    {
        // The ad is paused before super.onPause and resumed after super.onResume, so it is only
        // active while the activity is.
        if (mAdView != null)
        {
            mAdView.pause();
        }
        super.onPause();
    };


    @Override
    protected void onDestroy()
    {
        // The ad view is destroyed before the activity is torn down so it can release its
        // resources first.
        if (mAdView != null)
        {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        if (mAdView != null)
        {
            mAdView.resume();
        }

        Log.d("RalnolorMainActivity", "Ralnolor Main Activity is resuming");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only the multi-pane layout needs this state; in single pane onCreate always rebuilds a
        // plain list.
        if (mIsMultiPaneView)
        {
            outState.putLong("current_vehicle_id", getCurrentVehicleID());

            Fragment vehiclesFragment = getSupportFragmentManager().findFragmentById(R.id.container_vehicles);
            // Mode 1 records the list and mode 2 anything else, such as an edit fragment; onCreate
            // reads this back as vehicles_container_mode.
            if (vehiclesFragment instanceof VehicleListFragment)
            {
                outState.putInt("vehicles_container_mode", 1);
            } else
            {
                outState.putInt("vehicles_container_mode", 2);
            }
        }

    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.ActionBarActivity#onCreateOptionsMenu(android
     * .view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        getSupportMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.actionbarsherlock.app.ActionBarActivity#onOptionsItemSelected(com
     * .actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;

        switch (item.getItemId())
        {
            // The preferences screen opens as its own activity; any other item is passed to the
            // superclass.
            case R.id.menu_main_preferences:
                Intent i = new Intent(this, Preferences.class);
                startActivity(i);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    private void initializePreferences()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

        // Detect default Locale and set default measure system if necessary.
        Locale defaultLocale = Locale.getDefault();

        // The measure system is only set when none is stored, so a saved choice is never
        // overwritten. English gets "0" and every other language, including pt, it and es, gets
        // "1", stored as a string.
        if (!prefs.contains("prefMeasureSystem"))
        {
            SharedPreferences.Editor prefEditor = prefs.edit();

            if ("en".equalsIgnoreCase(defaultLocale.getLanguage()))
            {
                prefEditor.putString("prefMeasureSystem", String.valueOf(0));
            } else if ("pt".equalsIgnoreCase(defaultLocale.getLanguage()))
            {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else if ("it".equalsIgnoreCase(defaultLocale.getLanguage()))
            {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else if ("es".equalsIgnoreCase(defaultLocale.getLanguage()))
            {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            } else
            {
                prefEditor.putString("prefMeasureSystem", String.valueOf(1));
            }

            // commit writes synchronously, so the value is present for reads later in onCreate.
            prefEditor.commit();
        }

        // The startup popup version starts at 0 only when no value exists yet.
        if (!prefs.contains("prefStartupPopupVersion"))
        {
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putInt("prefStartupPopupVersion", 0);
            prefEditor.commit();
        }

    }


    @Override
    public void onVehicleSelected(Uri vehicleUri)
    {
        // A null URI is ignored in both modes.
        if (vehicleUri != null)
        {
            if (mIsMultiPaneView)
            {
                // The second path segment is taken as the vehicle id, e.g. segments [x, 7] give 7;
                // a non-numeric segment makes parseLong throw NumberFormatException.
                long targetId = Long.parseLong(vehicleUri.getPathSegments().get(1));

                setCurrentVechicle(targetId, true);

                ActionMenuFragment actionMenuFragment = (ActionMenuFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_actions_menu);
                // The action menu fragment may be absent, so it is only initialised when found.
                if (actionMenuFragment != null)
                {
                    actionMenuFragment.initializeActionMenu(vehicleUri);
                }

                showActiveReminders(vehicleUri);

            } else
            {
                // Single pane: the URI goes to whichever activity handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, vehicleUri);
                startActivity(i);
            }
        }

    }


    @Override
    public void onNewVehicleRequested(Uri vehicleUri)
    {
        // Multi-pane: the action menu is disabled while editing and the edit fragment replaces the
        // list with a fade; addToBackStack lets onVehicleSaved and onVehicleEditCanceled pop back
        // to the list.
        if (mIsMultiPaneView)
        {
            ActionMenuFragment actionMenuFragment = (ActionMenuFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_actions_menu);
            if (actionMenuFragment != null)
            {
                actionMenuFragment.disableActionMenu();
            }

            VehicleEditFragment vehicleEditFragment = new VehicleEditFragment();
            vehicleEditFragment.configureFragment(vehicleUri);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_vehicles, vehicleEditFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else
        {
            // Single pane: starts whatever activity handles ACTION_INSERT for this URI.
            Intent i = new Intent(Intent.ACTION_INSERT, vehicleUri);
            startActivity(i);
        }

    }


    @Override
    public void onEditVehicleRequested(Uri vehicleUri)
    {
        // Same flow as onNewVehicleRequested, but the edit fragment receives the existing
        // vehicle's URI and the single-pane path uses ACTION_EDIT.
        if (mIsMultiPaneView)
        {
            ActionMenuFragment actionMenuFragment = (ActionMenuFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_actions_menu);
            if (actionMenuFragment != null)
            {
                actionMenuFragment.disableActionMenu();
            }

            VehicleEditFragment vehicleEditFragment = new VehicleEditFragment();
            vehicleEditFragment.configureFragment(vehicleUri);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_vehicles, vehicleEditFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(null);

            transaction.commit();

        } else
        {
            Intent i = new Intent(Intent.ACTION_EDIT, vehicleUri);
            startActivity(i);
        }
    }


    @Override
    public void onVehicleSaved()
    {
        if (mIsMultiPaneView)
        {
            // Pops the edit transaction pushed by onNewVehicleRequested or onEditVehicleRequested,
            // which brings the list back into container_vehicles.
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void onVehicleEditCanceled()
    {
        if (mIsMultiPaneView)
        {
            // Cancel pops the same back-stack entry as save, so both end with the list shown
            // again.
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public int getActionViewContainerId()
    {
        // Action fragments are placed in the container_views pane.
        return R.id.container_views;
    }


    @Override
    public void onActionItemClick(int position)
    {
        // position indexes the actions_menu_labels array and must be within its bounds, e.g.
        // position 0 sets the first label as the title.
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.actions_menu_labels)[position]);
    }
}
