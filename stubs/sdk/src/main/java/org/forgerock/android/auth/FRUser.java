// Stand-in for the ForgeRock Android SDK (sign-in): the signed-in user and its tokens (in memory).
package org.forgerock.android.auth;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsIntent;

import org.forgerock.android.auth.exception.AuthenticationRequiredException;

import java.util.Map;
import java.util.function.Consumer;

public class FRUser {
    private static FRUser currentUser;
    private final AccessToken accessToken;

    private FRUser(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Called by FRSession when a sign-in succeeds. */
    static synchronized void signedIn(AccessToken accessToken) {
        currentUser = new FRUser(accessToken);
    }

    /** The signed-in user, or null. */
    public static synchronized FRUser getCurrentUser() {
        return currentUser;
    }

    /**
     * This only forgets the user in memory. The SDK's logout also ends the session and revokes the
     * tokens on the server.
     */
    public void logout() {
        synchronized (FRUser.class) {
            if (currentUser == this) {
                currentUser = null;
            }
        }
    }

    /**
     * The token comes back even after it has expired. Neither getter refreshes it with the refresh
     * token, as the SDK does.
     */
    public AccessToken getAccessToken() throws AuthenticationRequiredException {
        if (getCurrentUser() != this) {
            throw new AuthenticationRequiredException("Signed out");
        }
        return accessToken;
    }

    /** Hands the token to the listener on the main thread, or an AuthenticationRequiredException once it expired. */
    public void getAccessToken(FRListener<AccessToken> listener) {
        FRSession.onMain(() -> {
            if (getCurrentUser() != this || accessToken.isExpired()) {
                listener.onException(new AuthenticationRequiredException("Sign in again"));
            } else {
                listener.onSuccess(accessToken);
            }
        });
    }

    public static Browser browser() {
        return new Browser();
    }

    /**
     * The sign-in web page of the browser flow is not rebuilt here: login reports on the main thread that it
     * is unavailable, so the parameters and tab settings below go nowhere.
     */
    public static class Browser {
        public AppAuthConfigurer appAuthConfigurer() {
            return new AppAuthConfigurer(this);
        }

        public void login(Activity activity, FRListener<FRUser> listener) {
            FRSession.onMain(() -> listener.onException(
                    new UnsupportedOperationException("Browser sign-in is not available")));
        }
    }

    public static class AppAuthConfigurer {
        private final Browser browser;

        AppAuthConfigurer(Browser browser) {
            this.browser = browser;
        }

        public AppAuthConfigurer authorizationRequest(Consumer<AuthorizationRequestBuilder> configure) {
            configure.accept(new AuthorizationRequestBuilder());
            return this;
        }

        public AppAuthConfigurer customTabsIntent(Consumer<CustomTabsIntent.Builder> configure) {
            configure.accept(new CustomTabsIntent.Builder());
            return this;
        }

        public Browser done() {
            return browser;
        }
    }

    public static class AuthorizationRequestBuilder {
        public AuthorizationRequestBuilder setAdditionalParameters(Map<String, String> parameters) {
            return this;
        }
    }
}
