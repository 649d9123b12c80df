// Stand-in for Firebase Authentication's FirebaseAuth: holds one local user, signed in by the sign-in stand-in (not served here).
package com.google.firebase.auth;

/** No accounts or network: a user is signed in only through signInLocalUser, and stays until signOut. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * The stand-in's own hook (no such method in the real library): signs in one local user,
     * replacing any user signed in before. Used by the sign-in stand-in and by tests.
     */
    public synchronized FirebaseUser signInLocalUser(String uid, String email, String displayName) {
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid must not be empty");
        }
        currentUser = new FirebaseUser(uid, email, displayName);
        return currentUser;
    }
}
