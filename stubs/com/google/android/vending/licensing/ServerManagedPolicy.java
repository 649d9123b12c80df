// Stand-in for the Play Licensing Library's (LVL, not served) ServerManagedPolicy: the policy object the app hands to its LicenseChecker; with a server that always refuses there is no answer to cache.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
