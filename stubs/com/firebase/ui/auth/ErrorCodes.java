// Stand-in for FirebaseUI Auth's ErrorCodes (not served here): the sign-in error codes the app compares.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
