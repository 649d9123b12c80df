/*
 * Entry screen that hands off to MainActivity every time it resumes, and also implements the
 * licensing checker callback. The licensing callbacks may arrive off the main thread, so allow and
 * dontAllow post their UI work through mHandler. Each callback first checks isFinishing so no UI
 * is touched once the activity is closing. A granted license is stored in the default shared
 * preferences before anything else. A refused one sends the user to this package's store listing,
 * and a retry answer only shows a message.
 */
package br.com.ralnolor.presentation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import br.com.ralnolor.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

public class LauncherActivity extends SherlockActivity implements LicenseCheckerCallback
{
    /**
     * Handler used by the licensing callbacks to run progress and navigation work; see allow and
     * dontAllow.
     */
    private Handler mHandler = null;
    /**
     * License checker that onDestroy releases when it is non-null.
     */
    private LicenseChecker mChecker = null;


    /*
     * (non-Javadoc)
     *
     * @see com.actionbarsherlock.app.SherlockActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so this runs right after
        // super.onCreate; it lets the callbacks hide the indeterminate progress spinner later.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setIcon(R.drawable.icon_logo);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so the launcher never stays on screen: it forwards straight to
        // MainActivity.
        startAppAndFinishes();
    }


    /**
     * Starting MainActivity and then finishing removes this activity from the back stack, so
     * pressing back in MainActivity does not land here again.
     */
    private void startAppAndFinishes()
    {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);

        finish();
    }


    /*
     * (non-Javadoc)
     *
     * @see com.google.android.vending.licensing.LicenseCheckerCallback#allow(int)
     */
    @Override
    public void allow(int reason)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously and happens before the finishing check, so the validated
        // flag is saved even when the UI step below is skipped.
        settings.edit().putBoolean("preIsLicenseValidated", true).commit();

        if (isFinishing())
        {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Should allow user access.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setProgressBarIndeterminateVisibility(false);

                startAppAndFinishes();
            }
        });
    }


    /*
     * (non-Javadoc)
     *
     * @see com.google.android.vending.licensing.LicenseCheckerCallback#applicationError(int)
     */
    @Override
    public void applicationError(int errorCode)
    {}


    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.android.vending.licensing.LicenseCheckerCallback#dontAllow(int)
     */
    @Override
    public void dontAllow(int reason)
    {
        if (isFinishing())
        {
            // Don't update UI if Activity is finishing.
            return;
        }
        // A RETRY answer only hides the spinner and shows a retry message, leaving the activity
        // open; any other reason is treated as not licensed.
        if (reason == Policy.RETRY)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setProgressBarIndeterminateVisibility(false);
                    Toast.makeText(LauncherActivity.this, R.string.license_response_retry, Toast.LENGTH_LONG).show();
                }
            });
        } else
        {
            // Should not allow access
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setProgressBarIndeterminateVisibility(false);
                    Toast.makeText(LauncherActivity.this, R.string.license_response_not_licensed, Toast.LENGTH_LONG)
                            .show();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The market URI is built from this app's package name, so the store opens
                    // this app's own listing; finish then closes the launcher.
                    i.setData(Uri.parse("market://details?id=" + LauncherActivity.this.getPackageName()));
                    startActivity(i);

                    finish();
                }
            });
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The checker is only released if one was created.
        if (mChecker != null)
            mChecker.onDestroy();
    }
}
