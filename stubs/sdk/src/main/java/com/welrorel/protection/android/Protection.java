// Stand-in for the Welrorel bot-protection SDK: no protection service here; the token is made on this device.
package com.welrorel.protection.android;

import android.content.Context;
import android.util.Base64;

import java.net.URL;
import java.security.SecureRandom;

public class Protection {
    private final String token;

    private Protection(String token) {
        this.token = token;
    }

    /** A protection for the requests to the given site. */
    public static Protection protection(Context context, URL url) {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        return new Protection(Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    /** The token that the app sends with its requests (header X-D-Token). */
    public String blockingGetToken() {
        return token;
    }
}
