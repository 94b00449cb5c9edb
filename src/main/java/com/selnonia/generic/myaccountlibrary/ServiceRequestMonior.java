/*
 * Records when a usage request was last registered for each key, in two static maps shared by the
 * whole process: one for UBI keys and one for ILD keys. Callers ask isUbiInQueed or isILDInQueed
 * before sending. The first ask for a key registers it, and repeats within the budget return true.
 * All access goes through the class lock.
 */
package com.selnonia.generic.myaccountlibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one usage request per key (UBI: request key, ILD: ESN) in flight: a key asked for again
 * while its earlier request may still be retrying (the services' 90 s budget) counts as queued.
 */
public class ServiceRequestMonior {

    /** The services' retry budget (their TOTAL_RETRY_TIMEOUT_IN_SECS). */
    private static final int RETRY_BUDGET_IN_SECS = 90;

    private static final Map<String, Long> ubiRequests = new HashMap<>();
    private static final Map<String, Long> ildRequests = new HashMap<>();

    /**
     * Starts with no request registered.
     */
    public ServiceRequestMonior() {
        // Takes the class lock, the same lock isInQueue holds, and clears the maps shared by every
        // caller. Creating any instance therefore forgets all registered requests.
        synchronized (ServiceRequestMonior.class) {
            ubiRequests.clear();
            ildRequests.clear();
        }
    }

    /**
     * True when a UBI request for the key was registered less than the UBI retry budget ago;
     * otherwise registers this one and returns false.
     */
    public static boolean isUbiInQueed(String requestKey) {
        return isInQueue(ubiRequests, requestKey, RETRY_BUDGET_IN_SECS);
    }

    public static boolean isILDInQueed(String esn) {
        return isInQueue(ildRequests, esn, RETRY_BUDGET_IN_SECS);
    }

    private static synchronized boolean isInQueue(Map<String, Long> requests, String key, int budgetInSecs) {
        long now = System.currentTimeMillis();
        Long since = requests.get(key);
        // A repeat does not refresh the stored time, so the window counts from the first
        // registration. Registered at 0 s, asked again at 30 s gives true; asked at 95 s gives
        // false and registers the key again. HashMap allows a null key, so null is tracked like
        // any other key.
        if (since != null && now - since < budgetInSecs * 1000L) {
            return true;
        }
        requests.put(key, now);
        return false;
    }
}
