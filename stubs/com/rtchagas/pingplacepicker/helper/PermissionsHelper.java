// Stand-in for PingPlacePicker's PermissionsHelper (not served here): reports whether the location permission is held.
package com.rtchagas.pingplacepicker.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Checks ACCESS_FINE_LOCATION without asking for it: the listener hears granted when it is held,
 * denied (not permanently) when not.
 */
public final class PermissionsHelper {
    private PermissionsHelper() {
    }

    public static void checkForLocationPermission(Activity activity, PermissionListener listener) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted(PermissionGrantedResponse.from(permission));
        } else {
            listener.onPermissionDenied(PermissionDeniedResponse.from(permission, false));
        }
    }
}
