/*
 * Fetches an ILD usage response for a device identified by MIN and ESN, then reports the outcome
 * to a caller's ResultReceiver. The response comes from the cache manager when it reports the data
 * as held, and from the network otherwise. enqueueWork packs the cache duration, retry settings,
 * identifiers and receiver into an Intent, and onHandleWork unpacks them with defaults, stamps the
 * request time and starts getIldDetails. Each fetch runs on an Rx io thread and is observed on the
 * main thread, where the BI_STATUS found by getBiStatus chooses success, failure or a delayed
 * retry through doRetry. Retries are bounded by the configured count and by a 90-second window
 * from the first request, and failures go through one helper that also clears the cached entry for
 * the request's key.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.CustomerAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIServiceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.ILDUsageSyncRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IldRetryJobIntentService extends JobIntentService {

    /**
     * Single job id under which every enqueueWork call schedules this service.
     */
    static final int JOB_ID = 100200;
    /**
     * Bundle key for the ESN in the success result; it is not final and not initialised, so it is
     * null until assigned.
     */
    public static String REQUEST_LABEL;

    public static final String MSG_HANDLER = "MessageHandler";
    /**
     * Result codes sent to the caller's ResultReceiver: MSG_SUCCESS carries RESPONSE_ILD_DATA and
     * the errors carry RESPONSE_ERROR_DATA. MSG_ERROR_BAD_DATA is sent only when the BI status is
     * neither Completed nor Pending.
     */
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_ERROR = -1;
    public static final int MSG_ERROR_BAD_DATA = -2;

    /**
     * Intent extra keys written by enqueueWork and read back in onHandleWork, which falls back to
     * the defaults below for any key that is absent.
     */
    public static final String REQUEST_ILD_CACHE_DURATION = "RequestIldCacheDuration";
    public static final String REQUEST_ILD_RETRY_ONE_DELAY = "RequestIldRetryOneDelay";
    public static final String REQUEST_ILD_RETRY_TWO_DELAY = "RequestIldRetryTwoDelay";
    public static final String REQUEST_ILD_RETRY_COUNT = "RequestIldRetryCount";
    public static final String REQUEST_MIN = "RequestMin";
    public static final String REQUEST_ESN = "RequestEsn";

    public static final String RESPONSE_ILD_DATA = "ResponseIldData";
    public static final String RESPONSE_ERROR_DATA = "ResponseErrorData";


    public static final String DISPLAY_CONFIG_ID_91005 = "91005";

    /**
     * Per-work settings set in onHandleWork and read later by the async fetch and retries on this
     * instance, so they hold the values of the most recently handled work item.
     */
    private int mIldCacheDurationinMin;
    private int mIldRetryOneDelayinSec;
    private int mIldRetryTwoDelayinSec;
    private int mIldRetryCount;


    /**
     * Shared static log sink for request parameters, responses and retry outcomes.
     */
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Upper bound on the time from the first request to a retry decision: 90 s becomes 90,000 ms
     * in doRetry, after which no further retry is scheduled.
     */
    public static final int TOTAL_RETRY_TIMEOUT_IN_SECS = 90;
    /**
     * Defaults used when an extra is missing: two attempts in total, three seconds before each
     * retry, and a 15-minute cache window.
     */
    public static final int RETRY_COUNT = 2;
    public static final int RETRY_ONE_DELAY = 3;
    public static final int RETRY_TWO_DELAY = 3;
    public static final int RESPONSE_CACHE_DURATION = 15; // in Minutes
    public static final int RESPONSE_CACHE_MIN_DURATION = 15; // in Minutes
    public static final int RETRY_ONE_MIN_DELAY = 2; // in Seconds
    public static final int RETRY_TWO_MIN_DELAY = 2; // in Seconds
    public static final int RETRY_MAX_COUNT = 4;


    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, int cacheDuration, int retryOneDelay, int retryTwoDelay,
                            int retryCount, String min, String esn, ResultReceiver responseHandler) {
        // The returned value is not used.
        MyAccountCacheManager.getCacheManager();
        Intent intent = new Intent();
        intent.putExtra(REQUEST_ILD_CACHE_DURATION, cacheDuration);
        intent.putExtra(REQUEST_ILD_RETRY_ONE_DELAY, retryOneDelay);
        intent.putExtra(REQUEST_ILD_RETRY_TWO_DELAY, retryTwoDelay);
        intent.putExtra(REQUEST_ILD_RETRY_COUNT, retryCount);
        intent.putExtra(REQUEST_MIN, min);
        intent.putExtra(REQUEST_ESN, esn);
        intent.putExtra(MSG_HANDLER, responseHandler);
        // The Intent is already built but is dropped without enqueueing when
        // ServiceRequestMonior.isILDInQueed returns true for this ESN; otherwise the work goes to
        // JobIntentService under JOB_ID.
        if (ServiceRequestMonior.isILDInQueed(esn)) {
            return;
        }
        enqueueWork(context, IldRetryJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Unpacks the Intent into the per-work fields and a UBIServiceRequest, then starts attempt 0.
     * It returns right after subscribing, and the result arrives later on the main thread; a null
     * intent or null extras does nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {

            // Each setting keeps the caller's value whenever the key is present, even zero or
            // negative, and uses the class default only when the key is absent.
            if (extras.containsKey(REQUEST_ILD_CACHE_DURATION)) {
                mIldCacheDurationinMin = extras.getInt(REQUEST_ILD_CACHE_DURATION);
            } else {
                mIldCacheDurationinMin = RESPONSE_CACHE_DURATION;
            }

            if (extras.containsKey(REQUEST_ILD_RETRY_ONE_DELAY)) {
                mIldRetryOneDelayinSec = extras.getInt(REQUEST_ILD_RETRY_ONE_DELAY);
            } else {
                mIldRetryOneDelayinSec = RETRY_ONE_DELAY;
            }

            if (extras.containsKey(REQUEST_ILD_RETRY_TWO_DELAY)) {
                mIldRetryTwoDelayinSec = extras.getInt(REQUEST_ILD_RETRY_TWO_DELAY);
            } else {
                mIldRetryTwoDelayinSec = RETRY_TWO_DELAY;
            }

            if (extras.containsKey(REQUEST_ILD_RETRY_COUNT)) {
                mIldRetryCount = extras.getInt(REQUEST_ILD_RETRY_COUNT);
            } else {
                mIldRetryCount = RETRY_COUNT;
            }

            String min;
            if (extras.containsKey(REQUEST_MIN)) {
                min = extras.getString(REQUEST_MIN);
            } else {
                min = "";
            }

            String esn;
            if (extras.containsKey(REQUEST_ESN)) {
                esn = extras.getString(REQUEST_ESN);
            } else {
                esn = "";
            }
            // getString returns null when the key maps to null, so both identifiers are normalised
            // to empty strings before the blank check.
            if (min == null) {
                min = "";
            }
            if (esn == null) {
                esn = "";

            }
            // A request needs at least one non-blank identifier; with neither, the service stops
            // itself and the receiver is never called.
            if (esn.trim().isEmpty() && min.trim().isEmpty()) {
                stopSelf(); // shut down service.
                return;
            }
            ResultReceiver responseHandler = (ResultReceiver) extras.get(MSG_HANDLER);
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp taken here starts the 90-second retry window; the same request object,
            // and so the same timestamp, is passed to every retry.
            UBIServiceRequest serviceRequest = new UBIServiceRequest(min, esn, null, currentTimeMillis, responseHandler);
            tfLogger.add(getClass().toString(), "GetIldDetails Request Params:", serviceRequest.toString());
            getIldDetails(serviceRequest, 0);
        }
    }

    /**
     * Runs one attempt for the request, where retryCounter is 0 for the first call and grows by
     * one on each scheduled retry.
     */
    private void getIldDetails(final UBIServiceRequest serviceRequest, final int retryCounter) {

        // A new sync request is built per attempt; its cache key is used for reading, saving and
        // clearing the cached response.
        final ILDUsageSyncRequest request = new ILDUsageSyncRequest(
                serviceRequest.getMin(),
                serviceRequest.getEsn(),
                GlobalOauthValues.getAccountId()
        );

        tfLogger.add(getClass().toString(), "GetIldDetails", "\n  " + request.toString());
        // Any exception from the cache or network is logged and swallowed, leaving response empty
        // and sourceType 3, so the subscriber sees an empty response rather than onError.
        Single<ResponseWithSourceType> getILDDetailsObservable = Single.fromCallable(() -> {
            String response = "";
            int sourceType = 3;
            try {
                // The check and the load use the same key and the same window in milliseconds.
                boolean dataInCache = MyAccountCacheManager.isDataInCache(request.createCacheKey(), convertMinsToMilliSeconds(mIldCacheDurationinMin));
                if (dataInCache) {
                    response = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), convertMinsToMilliSeconds(mIldCacheDurationinMin));
                    sourceType = 1;
                } else {
                    response = request.loadDataFromNetwork();
                    sourceType = 2;
                }
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                APILogger.logException("", e, this.getClass().toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }

            return new ResponseWithSourceType(response, sourceType);

        });


        // Work runs on the io scheduler and results are delivered on the main thread, which is
        // also where doRetry posts its Handler.
        getILDDetailsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String response = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String str = "Unknown";
                        // The source type only labels the log line: 1 is Cache, 2 is Network, and
                        // anything else, such as the 3 set on exception, is Unknown.
                        if (sourceType == 1)
                            str = "Cache";
                        else if (sourceType == 2)
                            str = "Network";
                        // A blank response fails with MSG_ERROR; a null one skips this branch and
                        // goes on to parsing.
                        if (response != null && TextUtils.isEmpty(response.trim())) {
                            tfLogger.add(getClass().toString(), "IldDetails onRequestSuccess", "\n  Service Response = (" + str + ") = " + response);
                            sendFailureResultAndStop(MSG_ERROR, "Empty response", serviceRequest.getReceiver(), request.createCacheKey());
                        } else {
                            tfLogger.add(getClass().toString(), "IldDetails onRequestSuccess", "\n  Service Response = (" + str + ") = " + response);
                            ObjectMapper objectMapper = new ObjectMapper();
                            // Unknown JSON fields are ignored, so extra fields in the response
                            // don't fail parsing.
                            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                            try {
                                ILDResponse ildResponse = objectMapper.readValue(response, ILDResponse.class);

                                // Success needs response code "0" after trimming and a response
                                // type equal to ResponseStatus.SUCCESS; a missing status or field
                                // throws and is reported by the catch below.
                                String responseCode = ildResponse.getStatus().getResponseCode().trim();
                                String reponseType = ildResponse.getStatus().getResponseType();
                                if (responseCode.equals("0") && reponseType.equals(ResponseStatus.SUCCESS)) {
                                    if (ildResponse.getResponse() != null) {
                                        // we get some response here.
                                        String status = getBiStatus(ildResponse);
                                        if (status.equals("Completed")) {
                                            // BI is done. lets alert user
                                            MyAccountCacheManager.saveDataToCache(response, request.createCacheKey());
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable(RESPONSE_ILD_DATA, ildResponse);
                                            bundle.putString(REQUEST_LABEL, serviceRequest.getEsn());
                                            serviceRequest.getReceiver().send(MSG_SUCCESS, bundle);
                                        } else {
                                            // Pending hands control to doRetry, which either
                                            // schedules another attempt or reports failure.
                                            if (status.equals("Pending")) {
                                                // BI is not done. Let's retry.
                                                doRetry(retryCounter, serviceRequest, request.createCacheKey());
                                            } else {
                                                // Failed, which also covers any response getBiStatus
                                                // could not read, is reported as MSG_ERROR_BAD_DATA.
                                                sendFailureResultAndStop(MSG_ERROR_BAD_DATA, "BI_STATUS: Failed", serviceRequest.getReceiver(), request.createCacheKey());
                                            }
                                        }
                                    } else {
                                        sendFailureResultAndStop(MSG_ERROR, "Null response", serviceRequest.getReceiver(), request.createCacheKey());
                                    }

                                } else {
                                    sendFailureResultAndStop(MSG_ERROR, "Response status type not SUCCESS", serviceRequest.getReceiver(), request.createCacheKey());
                                }
                            } catch (Exception e) {
                                // Parse errors and null fields report MSG_ERROR with the exception
                                // message before the exception is logged.
                                sendFailureResultAndStop(MSG_ERROR, e.getMessage(), serviceRequest.getReceiver(), request.createCacheKey());
                                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                                APILogger.logException(response, e, this.getClass().toString());
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        }
                    }

                    // The callable catches its own exceptions, so cache and network errors do not
                    // arrive here. The caller gets MSG_ERROR, and the message passes through
                    // AESHelper.encrypt before it goes to the crash log.
                    @Override
                    public void onError(Throwable e) {
                        SpiceException serviceException = new SpiceException(e);
                        tfLogger.add(this.getClass().toString(), "onRequestFailure", serviceException.getMessage());
                        sendFailureResultAndStop(MSG_ERROR, e.getMessage(), serviceRequest.getReceiver(), request.createCacheKey());
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        Exception exception = new Exception(e);
                        APILogger.logException(e.getMessage(), exception, this.getClass().toString());
                        MyAccountFirebaseLogs.crashlyticsLogException(exception);
                    }
                });
    }

    // String returns will be Completed / Pending / Failed.
    private String getBiStatus(ILDResponse response) {
        // Starts as Failed and changes only when a BI_STATUS value matches Completed or Pending,
        // ignoring case.
        String status = "Failed";
        try {
            // Only the first customer account and its first product are read; an empty list or a
            // null along the path throws, is logged, and leaves the status reached so far.
            List<CustomerAccount> customerAccount = response.getResponse().getCustomerAccount();
            List<Product> products = customerAccount.get(0).getService().getProducts();
            RelatedService relatedService = null;
            // The loop does not break, so the last SERVICE_PLAN entry wins; with none,
            // relatedService stays null and the next loop throws, giving Failed.
            for (RelatedService service : products.get(0).getRelatedServices()) {
                if ("SERVICE_PLAN".equalsIgnoreCase(service.getCategory())) {
                    relatedService = service;
                }
            }
            for (ServiceCharacteristic serviceCharacteristic : relatedService.getServiceCharacteristics()) {
                if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                    // Later BI_STATUS entries overwrite earlier ones only with Completed or
                    // Pending, and other values leave the status as it was; for example, Pending
                    // followed by Completed yields Completed.
                    if (serviceCharacteristic.getValue() != null && serviceCharacteristic.getValue().equalsIgnoreCase("Completed")) {
                        status = "Completed";

                    }
                    if (serviceCharacteristic.getValue() != null && serviceCharacteristic.getValue().equalsIgnoreCase("Pending")) {
                        status = "Pending";
                    }
                }
            }

        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            APILogger.logException(e.getMessage(), e, this.getClass().toString());
        }

        return status;
    }


    /**
     * Removes the cached entry for the key first, so the next attempt for it does not find a
     * cached response, then sends the code and message only when a receiver exists.
     */
    private void sendFailureResultAndStop(int resultCode, String message, ResultReceiver responseHandler, String requestKey) {

        MyAccountCacheManager.removeDataFromCache(requestKey);
        if (responseHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString(RESPONSE_ERROR_DATA, message);
            responseHandler.send(resultCode, bundle);
        }
    }

    /**
     * Decides whether another attempt fits: the time since the first request must be under 90,000
     * ms and the next counter below the configured retry count. With the default count 2, attempt
     * 0 returns Pending, the counter becomes 1 and a retry is posted after 3,000 ms. If attempt 1
     * is Pending too, counter 2 is not below 2 and MSG_ERROR is sent, so the count is the total
     * number of attempts, and 0 or 1 allows no retry.
     */
    private void doRetry(int retryCounter, final UBIServiceRequest serviceRequest, String requestKey) {
        // Elapsed time covers every earlier attempt and delay, not just this one.
        long elapsedTimeMillis = System.currentTimeMillis() - serviceRequest.getRequestTimeStamp();
        long totalTimeoutInMillis = convertSecondsToMilliSeconds(TOTAL_RETRY_TIMEOUT_IN_SECS);
        if (elapsedTimeMillis < totalTimeoutInMillis) {
            final int retryCounterLocal = retryCounter + 1;

            if (retryCounterLocal < mIldRetryCount) {
                // The retry is posted on the main looper, the same thread the Rx callbacks use.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getIldDetails(serviceRequest, retryCounterLocal);
                    }
                }, convertSecondsToMilliSeconds(getRetryDelay(retryCounterLocal)));

            } else {
                tfLogger.add(this.getClass().toString(), "IldDetails", "No response after " + mIldRetryCount + " retries.");
                sendFailureResultAndStop(MSG_ERROR, "Max retry count reached", serviceRequest.getReceiver(), requestKey);
            }
        } else {
            sendFailureResultAndStop(MSG_ERROR, "Retry Timeout", serviceRequest.getReceiver(), requestKey);
            tfLogger.add(this.getClass().toString(), "IldDetails", "Request timed-out after " + TOTAL_RETRY_TIMEOUT_IN_SECS + " seconds.");
        }
    }

    /**
     * Counter 1 uses the first delay, and 2 and above use the second; with retry count 4, the
     * delays before attempts 1, 2 and 3 are one, two and two.
     */
    private int getRetryDelay(int retryCounter) {
        switch (retryCounter) {
            case 1:
                return mIldRetryOneDelayinSec;
            case 2:
                return mIldRetryTwoDelayinSec;
            default:
                return mIldRetryTwoDelayinSec;
        }
    }

    /**
     * For example, 3 s gives 3,000 ms and 90 s gives 90,000 ms.
     */
    private long convertSecondsToMilliSeconds(int numSeconds) {
        return TimeUnit.SECONDS.toMillis(numSeconds);
    }

    /**
     * For example, the default 15 minutes gives 900,000 ms.
     */
    private long convertMinsToMilliSeconds(int mins) {
        return TimeUnit.MINUTES.toMillis(mins);
    }
}
