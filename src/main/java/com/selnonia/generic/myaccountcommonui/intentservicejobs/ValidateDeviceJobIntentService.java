/*
 * Runs line validation off the main thread. enqueueWork registers the caller's listener and cache
 * under a fresh numeric id, puts that id into the intent and queues the job. onHandleWork then
 * takes the caller back out by that id, serves a cached answer younger than a minute or fetches a
 * new one, and reports either way to the listener.
 */
package com.selnonia.generic.myaccountcommonui.intentservicejobs;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Validates a line (extras "min" and "esn") in the background for the balance notification and
 * the widget: the answer, kept a minute in the caller's cache, goes to the caller's listener
 * with its cache key, from the job's thread.
 */
public class ValidateDeviceJobIntentService extends JobIntentService {
    /**
     * Every enqueue of this service uses the same job id, so all the work goes into one
     * JobIntentService queue.
     */
    static final int JOB_ID = 100189;
    private static final String LISTENER_ID = "ValidateDeviceListenerId";

    public interface ValidateDeviceResponseListner {
        void onRequestSuccess(String result, String cacheKey);

        void onRequestFailure(Exception exception, String cacheKey);
    }

    /**
     * Pairs a caller's listener with the cache that the answer for that caller is read from and
     * written to.
     */
    private static class Caller {
        final ValidateDeviceResponseListner listener;
        final CacheManager cacheManager;

        Caller(ValidateDeviceResponseListner listener, CacheManager cacheManager) {
            this.listener = listener;
            this.cacheManager = cacheManager;
        }
    }

    // A listener can't travel in an intent: each work item names its caller by an id.
    private static final Map<Integer, Caller> callers = new HashMap<>();
    /**
     * Incremented before each use, so the first id issued is 1 and 0 never names a caller; guarded
     * by the callers lock.
     */
    private static int nextId;

    /**
     * The id must be stored and written into the intent before the work is queued, so that
     * onHandleWork can always find its caller. For example, the first call maps 1 to its Caller
     * and sets extra ValidateDeviceListenerId=1.
     */
    public static void enqueueWork(Context context, Intent intent, ValidateDeviceResponseListner listener, CacheManager cacheManager) {
        synchronized (callers) {
            callers.put(++nextId, new Caller(listener, cacheManager));
            intent.putExtra(LISTENER_ID, nextId);
        }
        enqueueWork(context, ValidateDeviceJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Caller caller;
        synchronized (callers) {
            // remove means each registration is used only once. A missing extra reads as 0, which
            // is never issued, so it yields null.
            caller = callers.remove(intent.getIntExtra(LISTENER_ID, 0));
        }
        if (caller == null) {
            return;
        }
        ValidateDeviceRequest request = new ValidateDeviceRequest(intent.getStringExtra("min"), intent.getStringExtra("esn"));
        String cacheKey = request.createCacheKey();
        try {
            // Returns null when nothing is cached under the key or the entry is older than one
            // minute; only then does the request go to the network.
            String result = caller.cacheManager.loadDataFromCache(String.class, cacheKey, DurationInMillis.ONE_MINUTE);
            if (result == null) {
                result = request.loadDataFromNetwork();
                caller.cacheManager.saveDataToCacheAndReturnData(result, cacheKey);
            }
            // The listener runs on the job's worker thread, not the main thread, so UI work must
            // be posted by the listener itself.
            caller.listener.onRequestSuccess(result, cacheKey);
        } catch (Exception e) {
            // Any cache or network exception ends here, and the cache key is passed along so the
            // caller can tell which request failed.
            caller.listener.onRequestFailure(e, cacheKey);
        }
    }
}
