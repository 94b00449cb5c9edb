/*
 * A WorkManager worker that uploads one log entry queued by APILogger. It builds a JSON report
 * from its input data, the static values in GlobalLibraryValues and the device manufacturer. It
 * encrypts the report with AESHelper and POSTs it to the configured logging URL. doWork chooses
 * between an API-result report and an exception report by whether log_type is present, then
 * sendStatsToAws makes the HTTP call. JSON and network failures are swallowed, and the job returns
 * success even when nothing was sent.
 */
package com.selnonia.generic.myaccountlibrary.utils;

import android.content.Context;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveExceptionToAWS extends Worker {

    public static final String LOG_TAG = "ACCT_SERV_AWS";

    public SaveExceptionToAWS(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Result doWork() {

        Context context = getApplicationContext();
        String inValue = getInputData().getString("in_value");
        String returnValue = getInputData().getString("result");
        // Exception jobs carry in_value and API-result jobs carry result, and the first non-empty
        // one is used. If neither is set, the empty string fails to parse below, so no report is
        // sent.
        if(inValue == null || inValue.isEmpty()) {
            if(returnValue != null && !returnValue.isEmpty()) {
                inValue = returnValue;
            } else {
                inValue = "";
            }
        }
        JSONObject resultObj = new JSONObject();
        JSONObject payloadObj = new JSONObject();

        try {
            // Parsing here checks the text and also lets the exception report hold a nested object
            // instead of a quoted string.
            JSONObject json = new JSONObject(inValue);
            String in_url = getInputData().getString("input_url");
            String api_key = getInputData().getString("api_key");
            String api_key_detail = getInputData().getString("api_key_detail");
            String reportReason = getInputData().getString("reportReason");
            String callingClass = getInputData().getString("callingClass");
            String stackTrace = getInputData().getString("stackTrace");
            String log_type = getInputData().getString("log_type");

            // log_type marks an API-result job. Its result is stored as the original string, and
            // the stack trace and endpoint URLs are left out.
            if(log_type != null && !log_type.isEmpty()) {
                resultObj.put("log_type", log_type);
                resultObj.put("result", returnValue);
            } else {
                resultObj.put("stackTrace", stackTrace);
                resultObj.put("result", json);
                resultObj.put("input_url", in_url);

                // The current in and out URLs for the rpe, acct and device services are attached
                // only to exception reports.
                resultObj.put("rpe_inUrl", GlobalLibraryValues.getRpe_inUrl());
                resultObj.put("rpe_outUrl", GlobalLibraryValues.getRpe_outUrl());
                resultObj.put("acct_inUrl", GlobalLibraryValues.getAcct_inUrl());
                resultObj.put("acct_outUrl", GlobalLibraryValues.getAcct_outUrl());
                resultObj.put("device_inUrl", GlobalLibraryValues.getDevice_inUrl());
                resultObj.put("device_outUrl", GlobalLibraryValues.getDevice_outUrl());
            }

            // These app and device fields go into both kinds of report. org.json's put with a null
            // value removes the key, so any unset value is simply absent.
            resultObj.put("brand", GlobalLibraryValues.getBrand());
            resultObj.put("clientAppName", GlobalLibraryValues.getClientAppName());
            resultObj.put("clientAppVersion", GlobalLibraryValues.getClientAppVersion());
            resultObj.put("model", GlobalLibraryValues.getDeviceModel());
            resultObj.put("manufacturer", Build.MANUFACTURER);
            resultObj.put("osVersion", GlobalLibraryValues.getOSVersion());
            resultObj.put("channelId", GlobalLibraryValues.getChannelId());
            resultObj.put("dynatraceId", GlobalLibraryValues.getDynatraceId());
            resultObj.put("api_key", api_key);
            resultObj.put("api_key_detail", api_key_detail);
            resultObj.put("reportReason", reportReason);
            resultObj.put("callingClass", callingClass);
            // environment and device_os are fixed values written by this code, not read from
            // configuration.
            resultObj.put("environment", "prod");
            resultObj.put("device_os","android");
            resultObj.put("screen_flow",GlobalLibraryValues.getScreen());

            String AWS_STATS_LOG_API_URL = GlobalLibraryValues.getLoggingUrl();
            String AWS_STATS_LOG_API_KEY = GlobalLibraryValues.getLoggingUrlKey();

            // Only the encrypted text of the whole report is sent, as the single payload field.
            payloadObj.put("payload",AESHelper.encrypt(JSONObjectInstrumentation.toString(resultObj)));

            sendStatsToAws(AWS_STATS_LOG_API_URL, AWS_STATS_LOG_API_KEY, payloadObj);
        } catch (JSONException ex) {
            //do nothing
        }

        // Success is returned even when the report failed to build or send, so WorkManager does
        // not retry this job.
        return Result.success();
    }

    /**
     * POSTs the payload as UTF-8 JSON with the key in the x-api-key header. Any exception is
     * caught and ignored, including an error status, since getInputStream throws for codes of 400
     * and up.
     */
    private void sendStatsToAws(String url, String key, JSONObject payload){

        try {
            URL urlApi = new URL(url);

            HttpURLConnection con = (HttpURLConnection)urlApi.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("x-api-key", key);
            con.setRequestProperty("Accept", "application/json");
            // setDoOutput must be set before getOutputStream for the request to carry a body.
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();

            byte[] input = JSONObjectInstrumentation.toString(payload).getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);

            // Reading the response completes the exchange. The lines are collected trimmed, and
            // the reader is closed when the try block ends.
            try(BufferedReader br = new BufferedReader(
                    new InputStreamReader(con.getInputStream(), "utf-8"))) {
                StringBuilder response = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine.trim());
                }

            }

        } catch(Exception ex) {
        }

    }


}
