/*
 * Static facade over one lazily built RoboSpice CacheManager that persists strings to files
 * through the application context. The getter is synchronized, so concurrent first calls build
 * only one manager. The other methods wrap the getter and turn every exception into false, null or
 * nothing.
 */
package com.selnonia.generic.myaccountlibrary.cache;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.string.InFileStringObjectPersister;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * The app's response cache: JSON strings stored in files under a key, with their age checked
 * against the caller's maximum (in milliseconds). No method throws; a cache fault reads as "not
 * in cache".
 */
public class MyAccountCacheManager {

    private static CacheManager cacheManager;

    public static synchronized CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
            try {
                cacheManager.addPersister(new InFileStringObjectPersister((Application) GlobalLibraryValues.getAppContext().getApplicationContext()));
            } catch (Exception e) {
                // Resetting to null makes the next call try to build the manager again rather than
                // keep one without a persister.
                cacheManager = null;
                // Unlike the wrappers, this getter throws, so code calling it directly must handle
                // the IllegalStateException.
                throw new IllegalStateException("response cache unavailable", e);
            }
        }
        return cacheManager;
    }

    public static boolean isDataInCache(Object cacheKey, long maxTimeInCache) {
        try {
            return getCacheManager().isDataInCache(String.class, cacheKey, maxTimeInCache);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when the key is absent or older than maxTimeInCache.
     */
    public static String loadDataFromCache(Object cacheKey, long maxTimeInCache) {
        try {
            return getCacheManager().loadDataFromCache(String.class, cacheKey, maxTimeInCache);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveDataToCache(String data, Object cacheKey) {
        try {
            // The returned data is ignored; a failed save leaves the cache as it was, without
            // notice.
            getCacheManager().saveDataToCacheAndReturnData(data, cacheKey);
        } catch (Exception ignored) {
        }
    }

    public static void removeDataFromCache(Object cacheKey) {
        try {
            // Removing a key that is absent, or a removal that fails, passes silently.
            getCacheManager().removeDataFromCache(String.class, cacheKey);
        } catch (Exception ignored) {
        }
    }
}
