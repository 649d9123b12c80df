// Stand-in for the Play Licensing Library's (LVL, not served) Obfuscator: the type a policy keeps its obfuscator as.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
