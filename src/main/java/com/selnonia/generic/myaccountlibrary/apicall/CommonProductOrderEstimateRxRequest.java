/*
 * Construction is the call itself: the constructor subscribes straight away and keeps no state. A
 * cached estimate is judged fresh against the account-details cache duration, not the plans
 * duration used for broadband facts.
 */
package com.selnonia.generic.myaccountlibrary.apicall;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an order estimate request off the main thread (from the cache when allowed and fresh) and
 * hands the result to the listener on the main thread. The subscription joins the caller's
 * disposables, so it ends with the screen.
 */
public class CommonProductOrderEstimateRxRequest {

    public CommonProductOrderEstimateRxRequest(boolean useCache, CommonProductOrderEstimateRequest request, CompositeDisposable disposables,
                                 RequestListener<String> listener) {
        Single.fromCallable(() -> {
            // The key comes from the request itself, so requests that produce the same key share
            // one cache entry.
            String key = request.createCacheKey();
            if (useCache && MyAccountCacheManager.isDataInCache(key, RestConstants.ACCOUNT_DETAILS_CACHE_DURATION)) {
                // A null load, from an entry that expired or a cache fault after the check,
                // becomes an RxJava error and reaches the listener as a failure.
                return MyAccountCacheManager.loadDataFromCache(key, RestConstants.ACCOUNT_DETAILS_CACHE_DURATION);
            }
            String result = request.loadDataFromNetwork();
            // The network result is saved even when useCache is false; a save fault is swallowed
            // by the cache manager.
            MyAccountCacheManager.saveDataToCache(result, key);
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A composite that is already disposed disposes the new subscription on add, so no
                // listener method runs.
                disposables.add(d);
            }

            @Override
            public void onSuccess(String result) {
                listener.onRequestSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                // Every error, from the cache or the network, is wrapped in a SpiceException to
                // fit the listener's signature.
                listener.onRequestFailure(new SpiceException(e));
            }
        });
    }
}
