package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.ralnolor.R;

/**
 * The settings of the older screens: the measure system and consumption unit, the decimal digits,
 * the tab TabManager opens first, whether the summary counts the insurance and whether a new
 * refueling starts as a full tank.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.old_preferences);
	}

	/**
	 * Shows the about dialog with the application's version. On startup it shows only once a
	 * version: "prefStartupPopupVersion" keeps the version code it was last shown for.
	 *
	 * @param context   the activity that shows the dialog
	 * @param onStartup true when called as the application starts
	 */
	public static void showAboutDialog(Context context, boolean onStartup) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int versionCode = 0;
		String versionName = "";

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Preferences", e.toString());
		}

		if (onStartup && prefs.getInt("prefStartupPopupVersion", 0) >= versionCode) {
			return;
		}
		prefs.edit().putInt("prefStartupPopupVersion", versionCode).commit();

		new AlertDialog.Builder(context)
			.setTitle(R.string.title_about)
			.setMessage(context.getString(R.string.about_version, versionName))
			.setPositiveButton(R.string.close, null)
			.show();
	}
}
