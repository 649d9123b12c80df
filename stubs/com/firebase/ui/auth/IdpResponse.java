// Stand-in for FirebaseUI Auth's IdpResponse (not served here): the outcome the sign-in screen returns in its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

/**
 * Read from the extra that {@link SignInActivity} puts in its result. A result without it (the user
 * backed out) gives null, as the real one does on a cancel.
 */
public final class IdpResponse {
    static final String EXTRA_IDP_RESPONSE = "com.firebase.ui.auth.extra.IDP_RESPONSE";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PROVIDER = "provider";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_ERROR_MESSAGE = "error_message";

    private final String email;
    private final String providerType;
    private final FirebaseUiException error;

    private IdpResponse(String email, String providerType, FirebaseUiException error) {
        this.email = email;
        this.providerType = providerType;
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        Bundle bundle = resultIntent.getBundleExtra(EXTRA_IDP_RESPONSE);
        if (bundle == null) {
            return null;
        }
        FirebaseUiException error = null;
        if (bundle.containsKey(KEY_ERROR_CODE)) {
            error = new FirebaseUiException(bundle.getInt(KEY_ERROR_CODE), bundle.getString(KEY_ERROR_MESSAGE));
        }
        return new IdpResponse(bundle.getString(KEY_EMAIL), bundle.getString(KEY_PROVIDER), error);
    }

    /** The sign-in error, or null when the sign-in succeeded. */
    public FirebaseUiException getError() {
        return error;
    }

    /** The result Intent of a successful sign-in. */
    static Intent successIntent(String email, String providerType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMAIL, email);
        bundle.putString(KEY_PROVIDER, providerType);
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, bundle);
    }

    /** The result Intent of a failed sign-in. */
    static Intent errorIntent(int errorCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return new Intent().putExtra(EXTRA_IDP_RESPONSE, bundle);
    }

    @Override
    public String toString() {
        return "IdpResponse{email=" + email + ", providerType=" + providerType + ", error=" + error + "}";
    }
}
