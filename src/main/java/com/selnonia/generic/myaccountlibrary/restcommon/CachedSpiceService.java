/*
 * RoboSpice asks this service for its cache manager. The manager returned holds a single
 * persister, which stores String results in files, so String is the only result type it can cache.
 */
package com.selnonia.generic.myaccountlibrary.restcommon;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.string.InFileStringObjectPersister;

/**
 * The RoboSpice service that runs the app's requests; their String results are cached in files.
 */
public class CachedSpiceService extends SpiceService {
    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new InFileStringObjectPersister(application));
        return cacheManager;
    }
}
