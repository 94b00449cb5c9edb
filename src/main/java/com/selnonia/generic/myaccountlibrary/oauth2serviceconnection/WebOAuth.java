/*
 * Gets a resource-owner password token from the web OAuth endpoint and stores the response body in
 * GlobalOauthValues when the status is 200. saveRO builds the endpoint URL from the configured web
 * root, posts the credentials with a brand header, and logs the URL, masked parameters and status
 * to a log file before either saving the payload or throwing.
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

import android.net.Uri;

import com.selnonia.generic.myaccountlibrary.EnvConfigKt;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import java.util.HashMap;

public class WebOAuth {

    private SelnoniaLogger tfLogger;
    private final String className = this.getClass().toString();

    public void saveRO(String userName, String password, String brand) throws Exception {
        // The configured root is parsed with https prepended, so its scheme, authority, path and
        // optional client_id query parameter can be read separately.
        Uri webRoURI = Uri.parse(String.format("https://%s", EnvConfigKt.getWebRORoot()));
        StringBuffer webRORequestURL = new StringBuffer();
        webRORequestURL.append(webRoURI.getScheme());
        webRORequestURL.append("://");
        webRORequestURL.append(webRoURI.getAuthority());
        webRORequestURL.append(webRoURI.getPath());
        // Keeps a single separator before the token path, so a root path "/api" gives
        // "/api/oauth/token/ro?" and "/api/" is not doubled.
        if (!webRORequestURL.toString().endsWith("/")) {
            webRORequestURL.append("/");
        }
        webRORequestURL.append("oauth/token/ro?");

        String clientId = webRoURI.getQueryParameter("client_id");
        // An absent or blank client_id is left out, so the query then runs straight from "?" to
        // language=ENG.
        if (clientId != null && !clientId.trim().isEmpty()) {
            webRORequestURL.append("client_id=");
            webRORequestURL.append(clientId.trim());
            webRORequestURL.append("&");
        }

        webRORequestURL.append("language=ENG");

        HashMap<String, String> requestHeader = new HashMap<>();
        // The header key is sent as "brandname".
        requestHeader.put("brandName".toLowerCase(), brand);
        // username, password, grant_type, scope in the body;
        HashMap<String, String> requestParameters = new HashMap<>();
        requestParameters.put("grant_type", "password");
        requestParameters.put("username", userName);
        requestParameters.put("password", password);
        requestParameters.put("scope", GlobalOauthValues.getWebAuthROScope());
        tfLogger =  new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(className, "webROTokenRequest", "url: " + webRORequestURL.toString());
        // never write the password to the log
        HashMap<String, String> loggedParameters = new HashMap<>(requestParameters);
        loggedParameters.put("password", "****");
        tfLogger.add(getClass().toString(), "webROTokenRequest", " Parameters " + loggedParameters);
        Response response = Connection.httpPostRequest(requestParameters, webRORequestURL.toString(), requestHeader, false, "");
        String responsePayload = response.getResponseString();
        tfLogger.add(className, "webROTokenRequest", " Request Status Code = " + response.getResponseStatusCode());
        // a successful response carries the token, so only error payloads are logged
        if (response.getResponseStatusCode() != 200) {
            tfLogger.add(className, "webROTokenRequest", " Request Response = " + responsePayload);
        }
        // Closing here, before the status check, releases the log on both the success and the
        // throwing path.
        tfLogger.close();
        // Any other status leaves the stored token unchanged and throws, so callers can tell
        // failure from success.
        if (response.getResponseStatusCode() == 200) { //HTTP_SUCESS
            GlobalOauthValues.setWebAuthROToken(responsePayload);
        } else {
            throw new Exception("webROTokenRequest failed with status " + response.getResponseStatusCode());
        }
    }
}
