// Stand-in for Firebase Authentication's FirebaseUser: the local user of the FirebaseAuth stand-in (not served here).
package com.google.firebase.auth;

/** Immutable; made only by FirebaseAuth.signInLocalUser. */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
