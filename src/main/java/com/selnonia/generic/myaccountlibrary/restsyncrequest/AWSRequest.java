/*
 * Posts a request key and the current brand as JSON to a URL chosen by the caller, and returns the
 * body only when the status is exactly 200. It opens its own connection and sends no
 * Authorization, brand or language headers. Only SetupHttpURLConnection.readAll is reused to read
 * the reply.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Asks the app-config service for the value stored under a key (e.g. "KILL_SWITCH", the brands'
 * Imperva switches). Returns the response body; any status other than 200 throws.
 */
public class AWSRequest extends SpiceRequest<String> {
    private final String url;
    private final String requestKey;

    public AWSRequest(String url, String requestKey) {
        super(String.class);
        this.url = url;
        this.requestKey = requestKey;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("requestKey", requestKey);
        body.put("brand", GlobalLibraryValues.getBrand());
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), "loadDataFromNetwork", "\n  Service Request (POST) " + url + "\n  " + body);

        HttpsURLConnection conn = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(new URL(url).openConnection());
        conn.setRequestMethod("POST");
        // 20 s to connect and 20 s between reads, shorter than the 30 s used by
        // SetupHttpURLConnection.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = conn.getResponseCode();
        // For 400 and up the error stream is read, because getInputStream throws for those codes;
        // readAll turns a null stream into an empty string.
        String response = SetupHttpURLConnection.readAll(status < 400 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        // Only the status is logged here, not the response body.
        tfLogger.add(getClass().toString(), "loadDataFromNetwork", "\n  Service Response Code = " + status);
        tfLogger.close();
        // Any other code throws, including other 2xx codes such as 204, so callers only ever get
        // the body of a 200.
        if (status != HttpsURLConnection.HTTP_OK) {
            throw new IOException("Service Response Code " + status);
        }
        return response;
    }

    public String cacheKey() {
        // For example, the key KILL_SWITCH gives AWS_REQUESTKILL_SWITCH; the brand is not part of
        // the key, and neither is the URL.
        return "AWS_REQUEST" + requestKey;
    }
}
