/*
 * Loads script details for a list of script ids in the background and keeps the parsed scripts for
 * later reads. performGetScriptDetails reads the cached response if one is under two hours old and
 * otherwise calls the network, on an IO thread. The result comes back on the main thread, where it
 * is logged, parsed with Jackson and, if its status is SUCCESS, written to the cache and stored in
 * mScripts. Because delivery is asynchronous, getScriptValues called straight after
 * performGetScriptDetails still returns the earlier list.
 */
package com.selnonia.generic.myaccountcommonui;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ScriptRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScriptContentUtility {

    /**
     * Replaced on each call and used by the callbacks of that call's Single.
     */
    protected SelnoniaLogger tfLogger;
    /**
     * Starts as an empty list and is replaced only by a parsed SUCCESS response.
     */
    private List<ResponseScript.Scripts> mScripts = new ArrayList<>();

    public void performGetScriptDetails(List<String> scriptids, final String activityName) {

        final ScriptRequest request = new ScriptRequest(scriptids);
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(activityName, "GetScriptDetails", "\n  ");

        // Runs the load on the IO scheduler, so the cache or network call stays off the main
        // thread.
        Single.fromCallable(() -> {
            // Source codes: 1 is cache, 2 is network, 3 is a failed load.
            int dataSource;
            String result = "";

            try {
                // The maximum age is TimeUnit.HOURS.toMillis(2), which is 7,200,000 ms, and the
                // same value is passed to the load.
                if (MyAccountCacheManager.isDataInCache(request.createCacheKey(), TimeUnit.HOURS.toMillis(2))) {
                    result = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), TimeUnit.HOURS.toMillis(2));
                    dataSource = 1; // Data from Cache
                } else {
                    result = request.loadDataFromNetwork();
                    dataSource = 2; // Data from Network
                }
            } catch (Exception e) {
                APILogger.logException("", e, getClass().toString());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);

                // On failure the result keeps its initial empty string.
                dataSource = 3; // Error
            }

            // Load exceptions are caught above, so a failed load still succeeds here, with source
            // 3 and an empty result.
            return new ResponseWithSourceType(result, dataSource);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSource) {
                        final String serviceResponse = responseWithSource.getResult();
                        int dataSource = responseWithSource.getSourceType();
                        String dataSourceString;
                        // Source 3 falls through to "Unknown".
                        if (dataSource == 1) {
                            dataSourceString = "Cache";
                        } else if (dataSource == 2) {
                            dataSourceString = "Network";
                        } else {
                            dataSourceString = "Unknown";
                        }

                        // Only a non-null blank response is logged without parsing; a failed load
                        // gives "" and ends here.
                        if (serviceResponse != null && TextUtils.isEmpty(serviceResponse.trim())) {
                            tfLogger.add(activityName, "ScriptService onRequestSuccess", "\n  " + "Service Response = (" + dataSourceString + ") = " + serviceResponse);
                        } else {
                            tfLogger.add(activityName, "ScriptService onRequestSuccess", "\n  " + "Service Response = (" + dataSourceString + ") = " + serviceResponse);
                            final ObjectMapper objectMapper = new ObjectMapper();
                            // Unknown JSON properties are ignored, so extra response fields don't
                            // make parsing fail.
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                ResponseScript scriptResponse = objectMapper.readValue(serviceResponse, ResponseScript.class);
                                //Insert or update cache on a successful response
                                if (scriptResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    // A non-SUCCESS status is neither cached nor stored, so
                                    // mScripts keeps its earlier value.
                                    MyAccountCacheManager.saveDataToCache(serviceResponse, request.createCacheKey());
                                    mScripts = scriptResponse.getResponse().getScripts();
                                }
                            } catch (Exception e) {
                                APILogger.logException(serviceResponse, e, getClass().toString());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Wrapped only to get a message for the file log.
                        SpiceException error = new SpiceException(e);
                        tfLogger.add(activityName, "onRequestFailure", error.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        // The message is encrypted before it goes to the Crashlytics log.
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        Exception exception = new Exception(e);
                        APILogger.logException(e.getMessage(), exception, getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Returns the field itself, which is the list from the last SUCCESS response or the initial
     * empty list.
     */
    public List<ResponseScript.Scripts> getScriptValues() {
        return mScripts;
    }
}
