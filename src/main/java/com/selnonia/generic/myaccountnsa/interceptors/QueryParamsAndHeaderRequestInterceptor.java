/*
 * Rewrites each outgoing sign-in request from the SDK. The URL gets the biometric query parameters
 * and the builder gets the credential and session headers. All values are fixed at construction
 * except TokenID, which the caller may set later and which applies to every request built after
 * that.
 */
package com.selnonia.generic.myaccountnsa.interceptors;

import org.forgerock.android.auth.RequestInterceptor;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Adds the sign-in data of a direct (no browser) login to the sign-in server's requests: the user
 * name and the password as headers, or the biometric token as a query parameter, with whether the
 * server should leave the stored biometric token as it is. After the login the session token
 * (TokenID) is sent too.
 */
public class QueryParamsAndHeaderRequestInterceptor implements RequestInterceptor {

    public String TokenID;
    private final String userName;
    private final String password;
    private final String bioToken;
    private final Boolean doNotUpdateBioToken;

    public QueryParamsAndHeaderRequestInterceptor(String userName, String password, String bioToken, Boolean doNotUpdateBioToken) {
        this.userName = userName;
        this.password = password;
        this.bioToken = bioToken;
        this.doNotUpdateBioToken = doNotUpdateBioToken;
    }

    @Override
    public Request intercept(Request request) {
        HttpUrl.Builder url = request.url().newBuilder();
        if (bioToken != null && !bioToken.isEmpty()) {
            url.addQueryParameter("bioToken", bioToken);
        }
        // Always sent, even with no biometric token: a null flag becomes "false", since
        // Boolean.TRUE.equals(null) is false.
        url.addQueryParameter("doNotUpdateBioToken", String.valueOf(Boolean.TRUE.equals(doNotUpdateBioToken)));
        Request.Builder builder = request.newBuilder().url(url.build());
        // Only null skips a header; an empty user name or password is still sent as an empty
        // header.
        if (userName != null) {
            builder.addHeader("X-OpenAM-Username", userName);
        }
        if (password != null) {
            builder.addHeader("X-OpenAM-Password", password);
        }
        if (TokenID != null) {
            builder.addHeader("TokenID", TokenID);
        }
        return builder.build();
    }
}
