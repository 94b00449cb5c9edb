/*
 * Sends one form-encoded POST over HttpsURLConnection and returns its status and body as a
 * Response. For a status of 400 or above it reads the error stream, so OAuth error answers reach
 * the caller as data rather than exceptions. Connection failures and timeouts still throw to the
 * caller.
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

import android.net.Uri;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Form posts to the OAuth token endpoints.
 */
public class Connection {

    /**
     * Posts the parameters as a form. With basicAuth the credentials ("clientId:secret") go in a
     * Basic Authorization header. Every status is returned with its body.
     */
    public static Response httpPostRequest(Map<String, String> parameters, String url, Map<String, String> headers,
                                           boolean basicAuth, String credentials) throws Exception {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            // Null values are dropped: {grant_type=password, scope=null} yields the body
            // grant_type=password, with keys in the map's iteration order.
            if (parameter.getValue() != null) {
                form.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        // getEncodedQuery gives null when nothing was appended, and that null is written below as
        // an empty body.
        String body = form.build().getEncodedQuery();

        // The cast requires an https URL; a plain http URL yields a connection of another type.
        HttpsURLConnection conn = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(new URL(url).openConnection());
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Accept", "application/json");
        // Caller headers are set after the defaults, so they can replace Content-Type or Accept.
        // The Basic Authorization and X-D-Token headers are set afterwards and replace any caller
        // header of the same name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (basicAuth) {
            conn.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        if (welrorelToken != null) {
            conn.setRequestProperty("X-D-Token", welrorelToken);
        }
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }
        int status = conn.getResponseCode();
        String response = SetupHttpURLConnection.readAll(status < 400 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        return new Response(status, response);
    }
}
