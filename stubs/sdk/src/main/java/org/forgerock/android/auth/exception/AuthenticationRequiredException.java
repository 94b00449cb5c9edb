// Stand-in for the ForgeRock Android SDK (sign-in): thrown when no user is signed in.
package org.forgerock.android.auth.exception;

public class AuthenticationRequiredException extends Exception {
    public AuthenticationRequiredException(String message) {
        super(message);
    }
}
