// Stand-in for the ForgeRock Android SDK (sign-in): lets the app change each request the SDK sends.
package org.forgerock.android.auth;

import okhttp3.Request;

public interface RequestInterceptor {
    /** Returns the request to send instead, e.g. with added headers or query parameters. */
    Request intercept(Request request);
}
