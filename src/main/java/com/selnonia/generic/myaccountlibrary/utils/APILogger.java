/*
 * Turns API results and caught exceptions into WorkManager jobs that SaveExceptionToAWS later
 * uploads, and prints outgoing OkHttp requests to a SelnoniaLogger. logException and logAPI both
 * pass their input to one private method. That method picks a user key, wraps non-JSON text in a
 * JSON object and packs everything into WorkManager Data. A non-empty log type selects the
 * API-result fields; otherwise the exception fields are used.
 */
package com.selnonia.generic.myaccountlibrary.utils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class APILogger {

    public static void logException(String queryTypeDetail, Exception e, String callingClass) {
        // The empty log type sends this call down the exception branch, which reads the message
        // and stack trace of e.
        saveApiLogsOrExceptionToAWS(queryTypeDetail, callingClass, e, "");
    }

    public static void logAPI(String result, String callingClass, String logType) {
        saveApiLogsOrExceptionToAWS(result, callingClass, null, logType);
    }

    private static void saveApiLogsOrExceptionToAWS(String inValue, String callingClass, Exception e, String logType){

        StringWriter stackTrace = new StringWriter();
        //Will have username if login flow, otherwise channelId
        String api_key = GlobalLibraryValues.getUserName();
        String api_key_detail = "USERNAME";
        // An empty username falls back to the channel id, and api_key_detail records which of the
        // two was sent.
        if(api_key.isEmpty()) {
            api_key = GlobalLibraryValues.getChannelId();
            api_key_detail = "CHANNEL_ID";
        }
        //Validate if inValue is JSON, if not convert to JSON
        try {
            // The text is parsed only to test that it is JSON; text such as timeout becomes
            // {"result_key":"timeout"}, so the worker's later JSON parse succeeds.
            new JSONObject(inValue);
        } catch (JSONException ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result_key", inValue);
            } catch (JSONException ignored) {
            }
            inValue = jsonObject.toString();
        }
        try {
            Data.Builder builder = new Data.Builder();
            builder.putString("callingClass", callingClass);
            builder.putString("api_key", api_key);
            builder.putString("api_key_detail", api_key_detail);
            // These key names must match the ones SaveExceptionToAWS reads from its input data.
            if(logType != null && !logType.isEmpty()) {
                builder.putString("log_type", logType);
                builder.putString("result", inValue);
            } else {
                builder.putString("in_value",inValue);
                builder.putString("reportReason", e.getMessage());
                // The stack trace is rendered to text because Data holds only simple values.
                e.printStackTrace(new PrintWriter(stackTrace));
                builder.putString("stackTrace", stackTrace.toString());
            }

            OneTimeWorkRequest saveToAws = new OneTimeWorkRequest.Builder(SaveExceptionToAWS.class)
                    .setInputData(builder.build())
                    .build();

            // Failures while building or enqueueing the work are swallowed, so a logging problem
            // here does not reach the caller.
            WorkManager.getInstance(GlobalLibraryValues.getAppContext()).enqueue(saveToAws);
        } catch(Exception exception) {
            //ignore it
        }

    }


    public static void printLogger(SelnoniaLogger loggerApp, String callingClass, Request request){
        // The body is appended only when present, since a GET request has none.
        if(request.body() != null)
            loggerApp.add(callingClass, "Oauth CCU loadDataFromNetwork","\n  Service Request (" + request.method() + ") " + request.url() + "\n  " + request.body());
        else
            loggerApp.add(callingClass, "Oauth CCU loadDataFromNetwork","\n  Service Request (" + request.method() + ") " + request.url());

    }


}
