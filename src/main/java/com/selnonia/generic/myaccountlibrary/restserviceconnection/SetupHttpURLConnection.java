/*
 * Request classes build a URL and body and give them to one instance of this class. Its
 * executeRequest first gets a token, then opens the connection, sets the headers, writes any body,
 * reads the reply from the input or error stream and applies the status rules. The CCU token and
 * its expiry are static, so all instances and threads share one cached app token. getCcuToken is
 * synchronized on the class, so only one thread fetches a new token at a time. readAll is also
 * used by requests that open their own connections.
 */
package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.Connection;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.Response;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one REST call over HTTPS with the OAuth bearer token of its type: CCU (the app's client
 * credentials token, fetched and kept here) or RO (the signed-in user's token, refreshed when it has
 * expired). Returns the response body for every status, so callers read the service status from it;
 * token problems throw with the messages that BaseUIActivity.requestFailureExceptionCheck knows.
 */
public class SetupHttpURLConnection {
    public static final String OAUTH_TYPE_CCU = "CCU";
    public static final String OAUTH_TYPE_RO = "RO";

    /**
     * Shared by every instance. Null means no token is cached; a 401 on a CCU call resets it to
     * null.
     */
    private static String ccuToken;
    /**
     * Epoch milliseconds after which the cached token is fetched again.
     */
    private static long ccuTokenExpiry;

    private final String oauthType;
    private final String url;
    private final String method;
    private final String body;
    private final String caller;
    private final String flow;

    public SetupHttpURLConnection(String oauthType, String url, String method, String body, String caller) {
        this(oauthType, url, method, body, caller, null);
    }

    public SetupHttpURLConnection(String oauthType, String url, String method, String body, String caller, String flow) {
        this.oauthType = oauthType;
        this.url = url;
        this.method = method;
        this.body = body;
        this.caller = caller;
        this.flow = flow;
    }

    public String executeRequest() throws Exception {
        // The token is obtained before anything is logged or opened, so a token failure throws
        // without contacting the service.
        String token = OAUTH_TYPE_CCU.equals(oauthType) ? getCcuToken() : getROToken();
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(caller, "executeRequest", "\n  Service Request (" + method + ") " + url + (body != null ? "\n  " + body : ""));

        // The URL must be https, because the opened connection is cast to HttpsURLConnection.
        HttpsURLConnection conn = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(new URL(url).openConnection());
        conn.setRequestMethod(method);
        // 30000 ms each: up to 30 s to connect and up to 30 s between reads.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Authorization", "Bearer " + token);
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("brandName", GlobalLibraryValues.getBrand());
        conn.setRequestProperty("language", GlobalLibraryValues.getLanguage());
        if (flow != null) {
            conn.setRequestProperty("flow", flow);
        }
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        if (welrorelToken != null) {
            conn.setRequestProperty("X-D-Token", welrorelToken);
        }
        // A null body, as in the GET requests, means no Content-Type header and no output stream,
        // so nothing is written.
        if (body != null) {
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int responseCode = conn.getResponseCode();
        // Below 400 the reply is in the input stream. From 400 up, getInputStream throws, so the
        // error stream is read instead; that stream may be null, which readAll turns into an empty
        // string.
        String response = readAll(responseCode < 400 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        tfLogger.add(caller, "executeRequest", "\n  Service Response Code = " + responseCode + "\n  " + response);
        tfLogger.close();

        if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED && OAUTH_TYPE_RO.equals(oauthType)) {
            // the session was ended by the server: the login popup takes over (-10)
            throw new IOException("RO Refresh Token Expired-Failure " + responseCode);
        }
        // For a CCU call, a 401 drops the cached app token so the next call fetches a new one, but
        // this call still returns the 401 body.
        if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
            ccuToken = null;
        }
        // Only a 5xx with an empty body throws. A 5xx with a body, and every 4xx other than the RO
        // 401, is returned as the body; for example, a 404 with a JSON error returns that text.
        if (responseCode >= 500 && response.isEmpty()) {
            throw new IOException("Service Response Code " + responseCode);
        }
        return response;
    }

    /** The user's token; an expired one is refreshed first. */
    private static String getROToken() throws Exception {
        // With no stored RO or CCP token at all, this throws at once, before any refresh is tried.
        if (!GlobalOauthValues.isTokenROorCCPPresent()) {
            throw new IOException("No RO CCP Auth Token");
        }
        if (!GlobalOauthValues.isTokenValidROorCCP()) {
            // The refresh runs synchronously on the calling thread, and the token is read from
            // GlobalOauthValues only after that call returns.
            new OauthTokenRequest(OauthConstants.RO_TOKEN).loadDataFromNetwork();
        }
        return GlobalOauthValues.getAuthTokenROorCCP();
    }

    /** The app's own token (client credentials), kept until a minute before it expires. */
    private static synchronized String getCcuToken() throws Exception {
        if (ccuToken != null && System.currentTimeMillis() < ccuTokenExpiry) {
            return ccuToken;
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("grant_type", "client_credentials");
        parameters.put("client_id", GlobalOauthValues.getCCU_CLIENT_ID());
        parameters.put("scope", "ccu");
        // Posts a client_credentials grant with scope ccu to the brand's OAUTH_TOKEN URL; any
        // status other than 200 throws with that code.
        Response response = Connection.httpPostRequest(parameters,
                RestfulURL.getUrl(RestfulURL.OAUTH_TOKEN, GlobalLibraryValues.getBrand()), new HashMap<>(), false, "");
        if (response.getResponseStatusCode() != 200) {
            throw new IOException("CCU Token Request Failed " + response.getResponseStatusCode());
        }
        JsonNode json = new ObjectMapper().readTree(response.getResponseString());
        ccuToken = json.path("access_token").asText();
        // expires_in is in seconds, with 1800 used when it is absent; 60 is subtracted and the
        // result converted to ms. So 1800 gives now + 1,740,000 ms, about 29 minutes. A value
        // under 60 sets an expiry already in the past, so the next call fetches again.
        ccuTokenExpiry = System.currentTimeMillis() + (json.path("expires_in").asLong(1800) - 60) * 1000;
        return ccuToken;
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it; a null stream, which getErrorStream can
     * return, gives an empty string.
     */
    public static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
