// Stand-in for FirebaseUI Auth's sign-in screen (not served here): one button that signs the local user in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Started by {@link AuthUI.SignInIntentBuilder#build()}. "Sign in" signs in the fixed local user
 * and finishes with RESULT_OK and a result that {@link IdpResponse#fromResultIntent} reads; Back
 * finishes with RESULT_CANCELED and no data.
 */
public class SignInActivity extends Activity {
    static final String EXTRA_THEME = "com.firebase.ui.auth.extra.THEME";

    static final String LOCAL_UID = "local-user";
    static final String LOCAL_EMAIL = "driver@example.com";
    static final String LOCAL_NAME = "Driver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signInLocalUser());
        root.addView(signIn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    private void signInLocalUser() {
        try {
            FirebaseAuth.getInstance().signInLocalUser(LOCAL_UID, LOCAL_EMAIL, LOCAL_NAME);
            setResult(RESULT_OK, IdpResponse.successIntent(LOCAL_EMAIL, "password"));
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED, IdpResponse.errorIntent(ErrorCodes.UNKNOWN_ERROR, e.toString()));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
