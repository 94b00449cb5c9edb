package com.selnonia.generic.myaccountnsa.interceptors;

import org.forgerock.android.auth.Request;
import org.forgerock.android.auth.RequestInterceptor;

/**
 * Adds the sign-in data of a direct (no browser) login to the sign-in server's requests as
 * headers: the user name, and the password or the biometric token, and whether the server should
 * leave the stored biometric token as it is. After the login the session token (TokenID) is sent
 * too.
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
        Request.Builder builder = request.newBuilder();
        if (userName != null) {
            builder.addHeader("X-Username", userName);
        }
        if (password != null) {
            builder.addHeader("X-Password", password);
        }
        if (bioToken != null && !bioToken.isEmpty()) {
            builder.addHeader("X-BioToken", bioToken);
        }
        if (Boolean.TRUE.equals(doNotUpdateBioToken)) {
            builder.addHeader("X-DoNotUpdateBioToken", "true");
        }
        if (TokenID != null) {
            builder.addHeader("TokenID", TokenID);
        }
        return builder.build();
    }
}
