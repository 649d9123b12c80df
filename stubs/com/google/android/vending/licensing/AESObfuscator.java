// Stand-in for the Play Licensing Library's (LVL, not served) AESObfuscator: this licence server stand-in caches no answer, so there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    /** The app passes its salt, package name and ANDROID_ID; none is kept, as nothing is stored. */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        if (salt == null) {
            throw new IllegalArgumentException("salt must not be null");
        }
    }
}
