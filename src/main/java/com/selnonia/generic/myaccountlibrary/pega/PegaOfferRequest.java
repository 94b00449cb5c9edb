/*
 * Posts a JSON body to the URL from EnvConfigKt.getPegaContainerApiUrl over HTTPS and returns the
 * reply body as one string, or null for any status other than 200. PegaJobIntentService calls
 * loadDataFromNetwork directly on its work thread and parses the result as a PegaOfferResponse.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.generic.myaccountlibrary.EnvConfigKt;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PegaOfferRequest extends SpiceRequest<String> {

    /**
     * Sent unchanged as the POST body; also the variable part of the cache key.
     */
    private String requestBody;
    /**
     * Created again on every loadDataFromNetwork call.
     */
    private SelnoniaLogger tfLogger;

    public PegaOfferRequest(String requestBody) {
        super(String.class);
        this. requestBody = requestBody;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        String content;
        String urlString =  EnvConfigKt.getPegaContainerApiUrl();
        URL url = new URL(urlString);
        HttpsURLConnection conn = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
        conn.setRequestMethod("POST");

        // Set WelrorelToken header
        String welrorelToken =  WelrorelUtilities.getWelrorelToken();
        // The X-D-Token header is only added when WelrorelUtilities returns a token; with null,
        // the request goes out without it.
        if (welrorelToken != null) {
            conn.setRequestProperty("X-D-Token", welrorelToken);
        }

        // Set timeouts
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);

        tfLogger.add(getClass().toString(), "X-D-Token loadDataFromNetwork", "\n  Service Request (POST) " + url + "\n  " + requestBody);

        // send request
        conn.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        // writeBytes writes one byte per char, its low eight bits, so characters outside that
        // range are not sent as they appear in the string.
        wr.writeBytes(requestBody);
        wr.flush();
        wr.close();

        // receive response
        if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            content = response.toString();
        } else {
            content = null;
        }
        conn.disconnect();
        return content;
    }

    /**
     * Same body gives the same key, e.g. body "{}" gives "PEGA_ONE_CLICK_REQUEST{}".
     */
    public String createCacheKey() {
        return "PEGA_ONE_CLICK_REQUEST" + requestBody;
    }
}
