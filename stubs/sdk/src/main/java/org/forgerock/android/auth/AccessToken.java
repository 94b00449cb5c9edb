// Stand-in for the ForgeRock Android SDK (sign-in): the OAuth tokens that a sign-in hands out.
package org.forgerock.android.auth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class AccessToken {
    /** The scope names the token was granted. */
    public static class Scope extends LinkedHashSet<String> {
        Scope(String names) {
            if (names != null && !names.trim().isEmpty()) {
                addAll(Arrays.asList(names.trim().split("\\s+")));
            }
        }
    }

    private final String value;
    private final String tokenType;
    private final Scope scope;
    private final long expiresIn;
    private final String idToken;
    private final String refreshToken;
    private final long expiresAtMillis;

    /** Reads the token fields of the sign-in server's answer (see FRSession). */
    AccessToken(JsonObject json) {
        value = text(json, "access_token");
        tokenType = text(json, "token_type");
        scope = new Scope(text(json, "scope"));
        expiresIn = json.has("expires_in") ? json.get("expires_in").getAsLong() : 0;
        idToken = text(json, "id_token");
        refreshToken = text(json, "refresh_token");
        expiresAtMillis = System.currentTimeMillis() + expiresIn * 1000;
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public String getValue() {
        return value;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Scope getScope() {
        return scope;
    }

    /** Seconds the token was valid for when it was issued. */
    public long getExpiresIn() {
        return expiresIn;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
