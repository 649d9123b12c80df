// Stand-in for the Play Licensing Library's (LVL, not served) LicenseChecker: no licence server is reachable here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every {@link #checkAccess} answers {@link LicenseCheckerCallback#dontAllow} with
 * {@link Policy#NOT_LICENSED}, later, on the main thread. {@link #onDestroy} drops answers not yet given.
 */
public class LicenseChecker {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        mainHandler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }

    public synchronized void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
