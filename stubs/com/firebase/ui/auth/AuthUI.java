// Stand-in for FirebaseUI Auth's AuthUI (not served here): builds the Intent of the local sign-in screen and signs out.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No identity providers are reached: the Intent built here starts {@link SignInActivity}, which
 * signs one local user in through the FirebaseAuth stand-in.
 */
public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Signs the current user out; the returned task is already complete. */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** The application, for building the sign-in Intent (there is no FirebaseApp to carry it). */
    static Context application() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The application is not available", e);
        }
        if (context == null) {
            throw new IllegalStateException("The application is not available");
        }
        return context;
    }

    /** One identity provider offered on the sign-in screen. */
    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        String getProviderId() {
            return providerId;
        }

        public abstract static class Builder {
            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }
    }

    /** Collects the screen's settings; build() gives the Intent that starts {@link SignInActivity}. */
    public final class SignInIntentBuilder {
        private int logo;
        private int theme;
        private List<IdpConfig> providers = Collections.emptyList();

        SignInIntentBuilder() {
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            List<String> seen = new ArrayList<>();
            for (IdpConfig config : idpConfigs) {
                if (seen.contains(config.getProviderId())) {
                    throw new IllegalArgumentException("Each provider can only be set once: " + config.getProviderId());
                }
                seen.add(config.getProviderId());
            }
            this.providers = new ArrayList<>(idpConfigs);
            return this;
        }

        /**
         * The logo and providers are kept but not shown: the local screen offers only its one
         * sign-in button.
         */
        public Intent build() {
            return new Intent()
                    .setClassName(application(), SignInActivity.class.getName())
                    .putExtra(SignInActivity.EXTRA_THEME, theme);
        }
    }
}
