/*
 * Asks over an RO-type OAuth connection whether a device still has an over-the-air update pending.
 * The device is named in the path by its esn, or by its min when the esn is null or empty.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Whether an over-the-air update (e.g. of a redeemed plan) is still waiting for the device.
 */
public class OTAPendingRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;

    public OTAPendingRequest(String min, String esn) {
        super(String.class);
        this.min = min;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // For example, esn "" and min "M1" give a path ending in /devices/M1/ota-pending.
        String url = String.format(RestfulURL.getUrl(RestfulURL.OTA_PENDING, GlobalLibraryValues.getBrand()),
                esn != null && !esn.isEmpty() ? esn : min);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    /**
     * Both ids go into the key even though only one reaches the URL, so the same esn with a
     * different min gets a separate key.
     */
    public String createCacheKey() {
        return "OTA_PENDING" + min + esn;
    }
}
