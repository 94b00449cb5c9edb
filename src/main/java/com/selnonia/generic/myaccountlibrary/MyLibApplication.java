/*
 * An Application subclass that holds a lazily created, process-wide Protection and one
 * PegaAccountOfferList per application instance. getProtection builds the Protection on its first
 * successful call from the host returned by GlobalRestRequestValues.getProductionUrlV2. The offer
 * list is simply held for whoever reads or replaces it.
 */
package com.selnonia.generic.myaccountlibrary;

import android.app.Application;

import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.welrorel.protection.android.Protection;

import java.net.URL;

/**
 * Base Application of the library: holds the process-wide Protection used for the X-D-Token
 * header and the Pega offers that PegaJobIntentService keeps between its jobs.
 */
public class MyLibApplication extends Application {

    private static Protection protection;
    /**
     * Starts as an empty list, so callers get a non-null value until setPegaAccountOfferList
     * replaces it.
     */
    private PegaAccountOfferList pegaAccountOfferList = new PegaAccountOfferList();

    /**
     * Created on first use for the brand's production host (the same host the API uses). Returns
     * null when it can't be created; callers then send no token.
     */
    public static synchronized Protection getProtection() {
        // Nothing is attempted without an app context. A failed creation leaves the field null, so
        // the next call tries again.
        if (protection == null && GlobalLibraryValues.getAppContext() != null) {
            try {
                String productionUrl = "https://" + GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext());
                protection = Protection.protection(GlobalLibraryValues.getAppContext(), new URL(productionUrl));
            } catch (Exception e) {
                protection = null;
            }
        }
        return protection;
    }

    public PegaAccountOfferList getPegaAccountOfferList() {
        return pegaAccountOfferList;
    }

    public void setPegaAccountOfferList(PegaAccountOfferList pegaAccountOfferList) {
        this.pegaAccountOfferList = pegaAccountOfferList;
    }
}
