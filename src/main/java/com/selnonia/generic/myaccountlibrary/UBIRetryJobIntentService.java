/*
 * Runs a background job that fetches a UBI response for a device, identified by min and esn, from
 * a cache or the network, and reports the outcome to a caller's ResultReceiver. enqueueWork packs
 * the caller's cache window, retry delays, retry count and flags into an Intent, and onHandleWork
 * unpacks them into instance fields before starting getUBIDetails. getUBIDetails loads on an IO
 * thread and handles the result on the main thread. A successful status whose BI_STATUS is not
 * Completed is retried through doRetry with per-attempt delays until the retry count or a
 * 90-second window runs out, and the failure paths go through sendFailureResultAndStop. Static
 * helpers keep the last good response per request key, plus a default device key, in one private
 * SharedPreferences file with a seven-day expiry checked on read.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIServiceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.UBISyncRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UBIRetryJobIntentService extends JobIntentService {
    private static final String TAG = UBIRetryJobIntentService.class.getSimpleName();
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Single preferences file shared by the default device key and every saved response, which is
     * why clearUBIResponses(Context) also wipes the default device key.
     */
    private static String COMMON_PREFS_FILE_NAME = "MY_ACCOUNT_COMMON_PREFS_FILE";
    public static final String DEFAULT_DEVICE_KEY = "DEFAULT_DEVICE_KEY";

    /**
     * The getter both assigns the field and returns the same value, so the field holds that value
     * once class initialization runs this initializer.
     */
    public static String UNLIMITED_DATA = getUnlimitedData();
    public static String getUnlimitedData() {
        UNLIMITED_DATA = "307200";
        return "307200";
    }
    public static final String UNLIMITED_VOICE = "50000";
    public static final String UNLIMITED_SMS = "99999";

    public static final String DISPLAY_CONFIG_ID_1001 = "1001";
    public static final String DISPLAY_CONFIG_ID_1002 = "1002";
    public static final String DISPLAY_CONFIG_ID_1003 = "1003";
    public static final String DISPLAY_CONFIG_ID_1004 = "1004";
    public static final String DISPLAY_CONFIG_ID_1005 = "1005";
    public static final String DISPLAY_CONFIG_ID_1006 = "1006";
    public static final String DISPLAY_CONFIG_ID_1007 = "1007";
    public static final String DISPLAY_CONFIG_ID_1008 = "1008";
    public static final String DISPLAY_CONFIG_ID_1009 = "1009";
    public static final String DISPLAY_CONFIG_ID_1010 = "1010";
    public static final String DISPLAY_CONFIG_ID_1011 = "1011";
    public static final String DISPLAY_CONFIG_ID_1012 = "1012";
    public static final String DISPLAY_CONFIG_ID_1013 = "1013";
    public static final String DISPLAY_CONFIG_ID_1014 = "1014";
    public static final String DISPLAY_CONFIG_ID_1015 = "1015";
    public static final String DISPLAY_CONFIG_ID_1016 = "1016";
    public static final String DISPLAY_CONFIG_ID_1017 = "1017";
    public static final String DISPLAY_CONFIG_ID_1018 = "1018";
    public static final String DISPLAY_CONFIG_ID_1019 = "1019";
    public static final String DISPLAY_CONFIG_ID_1023 = "1023";

    /**
     * Intent extra keys written by enqueueWork and read back in onHandleWork; both sides must use
     * the same names for settings to arrive.
     */
    public static final String REQUEST_KEY = "RequestKey";
    public static final String REQUEST_IS_FROM_CACHE = "RequestIsFromCache";
    public static final String SAVE_RESULTS = "SaveResults";
    public static final String FORCE_RELOAD_FROM_NETWORK = "fromReloadFromNetwork";
    public static final String RESPONSE_UBI_DATA = "ResponseUbiData";

    /**
     * Retry window measured from the request time stamp taken in onHandleWork: 90 s becomes 90000
     * ms in doRetry, and once that much time has passed no further attempt is scheduled even if
     * retries remain.
     */
    public static final int TOTAL_RETRY_TIMEOUT_IN_SECS = 90;
    public static final String REQUEST_RETRY_COUNT = "RequestUbiRetryCount";
    public static final String REQUEST_UBI_CACHE_DURATION = "RequestUbiCacheDuration";
    public static final String REQUEST_RETRY_ONE_DELAY = "RequestUbiRetryOneDelay";
    public static final String REQUEST_RETRY_TWO_DELAY = "RequestUbiRetryTwoDelay";
    public static final String REQUEST_RETRY_THREE_DELAY = "RequestUbiRetryThreeDelay";
    public static final String REQUEST_RETRY_FOUR_DELAY = "RequestUbiRetryFourDelay";
    public static final String REQUEST_MIN = "RequestMin";
    public static final String REQUEST_ESN = "RequestEsn";
    public static final String MSG_HANDLER = "MessageHandler";

    public static String REQUEST_LABEL;
    /**
     * Age limit in days for responses read back by getUBIResponseFromPrefs; 7 days is 604800000
     * ms.
     */
    private static final long UBI_TTL_KEY = 7;
    /**
     * Every enqueue uses this one id, as JobIntentService expects for work sent to the same
     * service class.
     */
    static final int JOB_ID = 100187;

    public static final int RESPONSE_CACHE_MIN_DURATION = 15;
    /**
     * Defaults used by onHandleWork when an extra is absent: a 15-minute cache window, 5 attempts
     * in all, and delays of 15, 8, 7 and 7 seconds before retries one to four.
     */
    public static final int RESPONSE_CACHE_DURATION = 15;
    public static final int RETRY_COUNT = 5;
    public static final int RETRY_ONE_DELAY = 15;
    public static final int RETRY_TWO_DELAY = 8;
    public static final int RETRY_THREE_DELAY = 7;
    public static final int RETRY_FOUR_DELAY = 7;

    public static final int RETRY_ONE_MIN_DELAY = 2;
    public static final int RETRY_TWO_MIN_DELAY = 2;
    public static final int RETRY_THREE_MIN_DELAY = 2;
    public static final int RETRY_FOUR_MIN_DELAY = 2;
    public static final int RETRY_MAX_COUNT = 6;

    /**
     * Result codes passed to the ResultReceiver; sendResult forwards only these two values.
     */
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_ERROR = -1;

    /**
     * Per-job settings filled by onHandleWork and read later by getUBIDetails, doRetry and
     * getRetryDelay, including from retries posted to the main looper after onHandleWork has
     * returned.
     */
    private boolean isForceToReloadFromNetwork = false;
    private int mUbiCacheDurationinMin;
    private int mUbiRetryOneDelayinSec;
    private int mUbiRetryTwoDelayinSec;
    private int mUbiRetryThreeDelayinSec;
    private int mUbiRetryFourDelayinSec;
    private int mUbiRetryCount;

    /**
     * Packs every setting and the receiver into an Intent and queues it for this service, unless
     * it is a normal request whose key is already reported as queued.
     */
    public static void enqueueWork(Context context, int ubiCacheDurationinMin,
                                   int ubiRetryOneDelayinSec, int ubiRetryTwoDelayinSec,
                                   int ubiRetryThreeDelayinSec, int ubiRetryFourDelayinSec,
                                   int ubiRetryCount, String min, String esn,
                                   String requestKey, boolean saveResults,
                                   boolean isFromCache, boolean isForceToReloadFromNetwork,
                                   ResultReceiver receiver) {

        // Called before the Intent is built; its return value is not kept.
        MyAccountCacheManager.getCacheManager();

        Intent intent = new Intent();
        intent.putExtra(REQUEST_UBI_CACHE_DURATION, ubiCacheDurationinMin);
        intent.putExtra(REQUEST_RETRY_ONE_DELAY, ubiRetryOneDelayinSec);
        intent.putExtra(REQUEST_RETRY_TWO_DELAY, ubiRetryTwoDelayinSec);
        intent.putExtra(REQUEST_RETRY_THREE_DELAY, ubiRetryThreeDelayinSec);
        intent.putExtra(REQUEST_RETRY_FOUR_DELAY, ubiRetryFourDelayinSec);
        intent.putExtra(REQUEST_RETRY_COUNT, ubiRetryCount);

        intent.putExtra(REQUEST_MIN, min);
        intent.putExtra(REQUEST_ESN, esn);
        intent.putExtra(REQUEST_KEY, requestKey);
        intent.putExtra(SAVE_RESULTS, saveResults);
        intent.putExtra(REQUEST_IS_FROM_CACHE, isFromCache);
        intent.putExtra(FORCE_RELOAD_FROM_NETWORK, isForceToReloadFromNetwork);
        // The receiver travels as a Parcelable extra; onHandleWork reads it back after setting the
        // Bundle's class loader.
        intent.putExtra(MSG_HANDLER, receiver);


        // Forced reloads and cache-only requests are always queued; a normal request is queued
        // only when ServiceRequestMonior.isUbiInQueed returns false for its key.
        if (isForceToReloadFromNetwork) {
            enqueueWork(context, UBIRetryJobIntentService.class, JOB_ID, intent);
        } else if (isFromCache) {
            enqueueWork(context, UBIRetryJobIntentService.class, JOB_ID, intent);
        } else if (!ServiceRequestMonior.isUbiInQueed(requestKey)) {
            enqueueWork(context, UBIRetryJobIntentService.class, JOB_ID, intent);
        }
    }

    /**
     * Written with apply(), so the value is visible in memory at once and saved to disk
     * asynchronously; saveUBIResponseInPrefs overwrites it with each request key it saves.
     */
    public static void setDefaultDeviceKey(Context context, String defaultDeviceKey) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        sharedPref.edit().
                putString(DEFAULT_DEVICE_KEY, defaultDeviceKey).
                apply();
    }

    /**
     * Returns an empty string when no key has been stored or after clearUBIResponses(Context)
     * cleared the file.
     */
    public static String getDefaultDeviceKey(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        return sharedPref.getString(DEFAULT_DEVICE_KEY, "");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                // Lets the Bundle unparcel the ResultReceiver and any app classes with this
                // service's class loader.
                data.setClassLoader(getClass().getClassLoader());

                // A missing flag counts as false, so only an explicit true forces the network
                // load.
                isForceToReloadFromNetwork = data.containsKey(FORCE_RELOAD_FROM_NETWORK) && data.getBoolean(FORCE_RELOAD_FROM_NETWORK);

                // Each setting falls back to its class default only when its extra is absent; a
                // present extra is used as is, including zero or negative values.
                if (data.containsKey(REQUEST_UBI_CACHE_DURATION)) {
                    mUbiCacheDurationinMin = data.getInt(REQUEST_UBI_CACHE_DURATION);
                } else {
                    mUbiCacheDurationinMin = RESPONSE_CACHE_DURATION;
                }

                if (data.containsKey(REQUEST_RETRY_ONE_DELAY)) {
                    mUbiRetryOneDelayinSec = data.getInt(REQUEST_RETRY_ONE_DELAY);
                } else {
                    mUbiRetryOneDelayinSec = RETRY_ONE_DELAY;
                }

                if (data.containsKey(REQUEST_RETRY_TWO_DELAY)) {
                    mUbiRetryTwoDelayinSec = data.getInt(REQUEST_RETRY_TWO_DELAY);
                } else {
                    mUbiRetryTwoDelayinSec = RETRY_TWO_DELAY;
                }

                if (data.containsKey(REQUEST_RETRY_THREE_DELAY)) {
                    mUbiRetryThreeDelayinSec = data.getInt(REQUEST_RETRY_THREE_DELAY);
                } else {
                    mUbiRetryThreeDelayinSec = RETRY_THREE_DELAY;
                }

                if (data.containsKey(REQUEST_RETRY_FOUR_DELAY)) {
                    mUbiRetryFourDelayinSec = data.getInt(REQUEST_RETRY_FOUR_DELAY);
                } else {
                    mUbiRetryFourDelayinSec = RETRY_FOUR_DELAY;
                }

                if (data.containsKey(REQUEST_RETRY_COUNT)) {
                    mUbiRetryCount = data.getInt(REQUEST_RETRY_COUNT);
                } else {
                    mUbiRetryCount = RETRY_COUNT;
                }

                // A missing or null min or esn becomes an empty string, so the blank check and the
                // request built below never see null.
                String min = data.containsKey(REQUEST_MIN) ? data.getString(REQUEST_MIN) : "";
                String esn = data.containsKey(REQUEST_ESN) ? data.getString(REQUEST_ESN) : "";

                min = min == null ? "" : min;
                esn = esn == null ? "" : esn;

                boolean isFromCache = data.containsKey(REQUEST_IS_FROM_CACHE) ? data.getBoolean(REQUEST_IS_FROM_CACHE) : false;
                boolean saveResults = data.containsKey(SAVE_RESULTS) ? data.getBoolean(SAVE_RESULTS) : false;

                // With both identifiers blank there is nothing to query, and the job stops without
                // sending anything to the receiver; one non-blank identifier is enough to
                // continue.
                if (esn.trim().isEmpty() && min.trim().isEmpty()) {
                    stopSelf();
                    return;
                }
                // The key may be null; it is only carried through to results, cache removal calls
                // and preference saves.
                String requestKey = data.containsKey(REQUEST_KEY) ? data.getString(REQUEST_KEY) : null;
                ResultReceiver receiver = (ResultReceiver) data.get(MSG_HANDLER);

                // Start time for the whole retry cycle; the same request object is reused by every
                // retry, so doRetry always measures from this first moment.
                long requestTimeStamp = System.currentTimeMillis();
                UBIServiceRequest serviceRequest = new UBIServiceRequest(min, esn, requestKey, requestTimeStamp, receiver);
                tfLogger.add(getClass().toString(), "GetUBIDetails Request Params:", serviceRequest.toString());
                // Attempt counter starts at 0; doRetry increments it before choosing a delay and
                // comparing against the retry count.
                getUBIDetails(isFromCache, saveResults, serviceRequest, 0);
            }
        }
    }

    /**
     * Builds a sync request from min, esn and the account id, picks cache or network on an IO
     * thread, then parses the result on the main thread and routes it to success, retry or
     * failure.
     */
    private void getUBIDetails(boolean isCacheRequest, boolean saveResults,
                               UBIServiceRequest serviceRequest, final int retryCounter) {

        final UBISyncRequest request = new UBISyncRequest(serviceRequest.getMin(), serviceRequest.getEsn(), GlobalOauthValues.getAccountId());
        tfLogger.add(getClass().toString(), "GetUBIDetails", "\n  " + request.toString());
        // subscribe does not block, so this method, and onHandleWork with it, returns before the
        // load finishes; the outcome arrives later in onSuccess or onError.
        Single.fromCallable(() -> {
                    String result = "";
                    // 1: loaded from cache, 2: loaded from network, 3: nothing loaded
                    int SOURCE_TYPE = 3;
                    try {
                        // A forced reload always hits the network; a cache-only request reads the
                        // cache or returns an empty result; otherwise a cache entry within the
                        // window is used and the network only on a miss. With the default 15
                        // minutes the window passed to the cache is 900000 ms.
                        if (isForceToReloadFromNetwork) {
                            result = request.loadDataFromNetwork();
                            SOURCE_TYPE = 2;
                        } else {
                            if (isCacheRequest) {
                                if (!MyAccountCacheManager.isDataInCache(request.createCacheKey(), convertMinsToMilliSeconds(mUbiCacheDurationinMin))) {
                                    tfLogger.add(getClass().toString(), "UBIDetails ", " Returning empty result as it's a cache only request and we don't have the data in cache");
                                    result = "";
                                    SOURCE_TYPE = 3;
                                } else {
                                    result = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), convertMinsToMilliSeconds(mUbiCacheDurationinMin));
                                    SOURCE_TYPE = 1;
                                }
                            } else {
                                if (!MyAccountCacheManager.isDataInCache(request.createCacheKey(), convertMinsToMilliSeconds(mUbiCacheDurationinMin))) {
                                    result = request.loadDataFromNetwork();
                                    SOURCE_TYPE = 2;
                                } else {
                                    result = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), convertMinsToMilliSeconds(mUbiCacheDurationinMin));
                                    SOURCE_TYPE = 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        APILogger.logException("", e, getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                    }

                    return new ResponseWithSourceType(result, SOURCE_TYPE);
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType result) {
                        String response = result.getResult();
                        result.getSourceType();
                        // Precedence groups this as (request != null and response null or
                        // non-blank) or isCacheRequest. A cache-only request with an empty result
                        // still enters the parse block: readValue on an empty string throws, and
                        // the catch reports failure and skips crash logging because the response
                        // is blank.
                        if (request != null && (response == null || !TextUtils.isEmpty(response.trim())) || isCacheRequest) {
                            tfLogger.add(getClass().toString(), "UBIDetails onRequestSuccess", "\n  Service Response = " + response);
                            // Unknown JSON fields are ignored, so extra fields in the response do
                            // not make parsing fail.
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                UBIGlobalResponse responseData = mapper.readValue(response, UBIGlobalResponse.class);
                                // Success needs a response code of "0" after trimming and a
                                // response type equal to ResponseStatus.SUCCESS; any other status
                                // is reported as failure at once, without retrying.
                                if (responseData.getStatus().getResponseCode().trim().equals("0") && responseData.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    // A successful status with no body is treated as a failure,
                                    // not retried.
                                    if (responseData.getResponse() == null) {
                                        sendFailureResultAndStop(responseData, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), request.createCacheKey());
                                        return;
                                    }
                                    // Only data whose service plan reports BI_STATUS Completed is
                                    // cached and delivered; anything else goes to doRetry.
                                    if (isValidUBiData(responseData)) {
                                        // The raw JSON string is cached, not the parsed object,
                                        // under the same key used for the cache lookups in the
                                        // loader.
                                        MyAccountCacheManager.saveDataToCache(response, request.createCacheKey());
                                        Bundle bundle = new Bundle();
                                        // Success results carry the esn as device key, while
                                        // failure results carry the request key.
                                        responseData.setDeviceKey(serviceRequest.getEsn());
                                        bundle.putParcelable(RESPONSE_UBI_DATA, responseData);
                                        bundle.putString(REQUEST_LABEL, serviceRequest.getEsn());

                                        ResultReceiver receiver = serviceRequest.getReceiver();
                                        // Sent directly rather than through sendResult, so this
                                        // path needs a non-null receiver.
                                        receiver.send(MSG_SUCCESS, bundle);
                                        //If the request is not to cache only, once successful add the data to the prefs
                                        if (!isCacheRequest && saveResults) {
                                            saveUBIResponseInPrefs(responseData, serviceRequest.getRequestKey(), UBIRetryJobIntentService.this);
                                        }
                                    } else {
                                        doRetry(isCacheRequest, saveResults, responseData, retryCounter, serviceRequest, request.createCacheKey());
                                    }
                                } else {
                                    sendFailureResultAndStop(responseData, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), request.createCacheKey());
                                }
                            } catch (Exception e) {
                                sendFailureResultAndStop(null, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), request.createCacheKey());
                                if (response != null && !TextUtils.isEmpty(response.trim())) {
                                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                    APILogger.logException(response, e, getClass().toString());
                                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                                }
                            }
                        } else {
                            // Reached for a blank result on a request that is not cache-only, for
                            // instance when the load threw and left the result empty.
                            tfLogger.add(getClass().toString(), "UBIDetails onRequestSuccess", "\n  Service Response = " + response);
                            sendFailureResultAndStop(null, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), request.createCacheKey());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors outside the callable's own try block reach here; the
                        // Throwable is wrapped so its message can be logged.
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        sendFailureResultAndStop(null, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), request.createCacheKey());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        Exception exception = new Exception(e);
                        APILogger.logException(e.getMessage(), exception, getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    /**
     * Walks the first customer account and its first product, finds the related service whose
     * category is SERVICE_PLAN, and returns true only if one of that plan's characteristics named
     * BI_STATUS holds Completed, ignoring case.
     */
    private boolean isValidUBiData(UBIGlobalResponse responseData) {
        boolean isValid = false;
        try {
            RelatedService mainPlan = null;
            List<RelatedService> relatedServices = responseData.getResponse().getCustomerAccount().get(0).getService().getProducts().get(0).getRelatedServices();
            // The loop does not stop at the first match, so if several services are SERVICE_PLAN
            // the last one is used.
            for (RelatedService relatedService : relatedServices) {
                if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                    mainPlan = relatedService;
                }
            }

            // With no SERVICE_PLAN found, mainPlan is null here; the resulting exception, like an
            // empty list or missing object along the path above, lands in the catch and yields
            // false.
            List<ServiceCharacteristic> serviceCharacteristics = mainPlan.getServiceCharacteristics();
            for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics) {
                if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                    String value = serviceCharacteristic.getValue();
                    if (value != null) {
                        if (value.equalsIgnoreCase("Completed")) {
                            isValid = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            APILogger.logException(e.getMessage(), e, getClass().toString());
            isValid = false;
        }

        return isValid;
    }

    /**
     * Removes the cache entry for the key, so a later lookup for it finds nothing cached, then
     * sends MSG_ERROR with a status of code -1 whose description and type are both FAILURE.
     */
    private void sendFailureResultAndStop(UBIGlobalResponse responseData, String requestKey, ResultReceiver receiver, String cacheKey) {
        MyAccountCacheManager.removeDataFromCache(cacheKey);
        Bundle bundle = new Bundle();
        // Parse and load failures pass null, so an empty response object is created to carry the
        // failure status.
        if (responseData == null) {
            responseData = new UBIGlobalResponse();
        }
        responseData.setDeviceKey(requestKey);
        ResponseStatus status = new ResponseStatus();
        status.setResponseCode("-1");
        status.setResponseDescription("FAILURE");
        status.setResponseType(status.getResponseDescription());
        responseData.setStatus(status);
        bundle.putParcelable(RESPONSE_UBI_DATA, responseData);
        bundle.putString(REQUEST_LABEL, requestKey);

        sendResult(receiver, MSG_ERROR, bundle);
    }

    /**
     * Schedules another getUBIDetails call on the main looper while both the time window and the
     * retry count allow it; otherwise it reports failure with the last response received.
     */
    private void doRetry(boolean isCacheRequest, boolean saveResults, UBIGlobalResponse responseData,
                         int retryCounter, UBIServiceRequest serviceRequest, String cacheKey) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - serviceRequest.getRequestTimeStamp()) < TimeUnit.MILLISECONDS.convert(TOTAL_RETRY_TIMEOUT_IN_SECS, TimeUnit.SECONDS)) {
            // Worked example with defaults: attempt 0 fails, counter 1 waits 15 s, 2 waits 8 s, 3
            // and 4 wait 7 s each; counter 5 is not below 5, so failure is sent after five
            // attempts in all and about 37 s of waiting, inside the 90 s window.
            int retryCounterLocal = retryCounter + 1;
            // A retry count of 1 or less allows no retry: the first invalid response fails at once
            // because 1 is not below it.
            if (retryCounterLocal < mUbiRetryCount) {
                // The callback re-enters getUBIDetails with the same flags and request, so the
                // cache-or-network choice is made again on each attempt.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUBIDetails(isCacheRequest, saveResults, serviceRequest, retryCounterLocal);
                    }
                }, convertSecondsToMilliSeconds(getRetryDelay(retryCounterLocal)));
            } else {
                tfLogger.add(getClass().toString(), "UBIDetails", "No response after " + mUbiRetryCount + " retries.");
                sendFailureResultAndStop(responseData, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), cacheKey);
            }
        } else {
            sendFailureResultAndStop(responseData, serviceRequest.getRequestKey(), serviceRequest.getReceiver(), cacheKey);
            tfLogger.add(getClass().toString(), "UBIDetails", "Request timed-out after " + TOTAL_RETRY_TIMEOUT_IN_SECS + " seconds.");
        }
    }

    /**
     * Maps attempt numbers 1 to 4 to their delays; any other number, such as 5 when more than five
     * attempts are allowed, reuses the fourth delay.
     */
    private int getRetryDelay(int retryCount) {
        switch (retryCount) {
            case 1:
                return mUbiRetryOneDelayinSec;
            case 2:
                return mUbiRetryTwoDelayinSec;
            case 3:
                return mUbiRetryThreeDelayinSec;
            case 4:
                return mUbiRetryFourDelayinSec;

        }
        return mUbiRetryFourDelayinSec;
    }

    /**
     * TimeUnit conversion; for example 15 seconds gives 15000 ms.
     */
    private long convertSecondsToMilliSeconds(int timeInSeconds) {
        return TimeUnit.MILLISECONDS.convert(timeInSeconds, TimeUnit.SECONDS);
    }

    /**
     * TimeUnit conversion; for example 15 minutes gives 900000 ms.
     */
    private long convertMinsToMilliSeconds(int timeInMins) {
        return TimeUnit.MILLISECONDS.convert(timeInMins, TimeUnit.MINUTES);
    }

    /**
     * Drops the result when the receiver is null or the code is neither MSG_ERROR nor MSG_SUCCESS.
     */
    protected void sendResult(ResultReceiver receiver, int resultCode, Bundle bundle) {
        if (receiver != null) {
            if (resultCode == MSG_ERROR) {
                receiver.send(MSG_ERROR, bundle);
            } else if (resultCode == MSG_SUCCESS) {
                receiver.send(MSG_SUCCESS, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stamps the save time used by the seven-day check in getUBIResponseFromPrefs, makes
     * requestKey the default device key, and stores the response as JSON under requestKey in the
     * shared preferences file.
     */
    public static void saveUBIResponseInPrefs(UBIGlobalResponse globalData,
                                              String requestKey, Context context) {
        globalData.setPrefsSaveTime(System.currentTimeMillis());
        Gson gson = new Gson();
        setDefaultDeviceKey(context, requestKey);
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        Type type = new TypeToken<UBIGlobalResponse>() {
        }.getType();
        String json;
        // The declared type makes this check true for the newly built Gson, so the New Relic
        // GsonInstrumentation call does the serialization.
        if (!(gson instanceof Gson)) json = gson.toJson(globalData, type);
        else json = GsonInstrumentation.toJson((Gson) gson, globalData, type);
        sharedPref.edit().putString(requestKey, json).apply();
    }

    /**
     * Reads the JSON stored under requestKey and returns null when the saved copy is more than
     * seven days old by its stamped save time; an expired entry stays in the file until a clear
     * method removes it.
     */
    public static UBIGlobalResponse getUBIResponseFromPrefs(String requestKey, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        Object object;
        String json = sharedPref.getString(requestKey, null);
        if (!(gson instanceof Gson)) object = gson.fromJson(json, UBIGlobalResponse.class);
        else object = GsonInstrumentation.fromJson((Gson) gson, json, UBIGlobalResponse.class);
        UBIGlobalResponse globalData = (UBIGlobalResponse) object;

        long currentTimeMillis = System.currentTimeMillis();
        long UBI_TTL = TimeUnit.DAYS.toMillis(UBI_TTL_KEY);

        if (globalData != null) {
            // Example: saved at time T and read at T plus 8 days, the 691200000 ms difference
            // exceeds 604800000 ms, so null is returned.
            if ((currentTimeMillis - globalData.getPrefsSaveTime()) > UBI_TTL) {
                return null;
            }
        }

        return globalData;
    }

    /**
     * Clears the whole file, including the default device key, not only the saved responses.
     */
    public static void clearUBIResponses(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    /**
     * Removes one saved response; the default device key is left in place even if it names this
     * key.
     */
    public static void clearUBIResponses(Context context, String requestKey) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        sharedPref.edit().remove(requestKey).apply();
    }
}
