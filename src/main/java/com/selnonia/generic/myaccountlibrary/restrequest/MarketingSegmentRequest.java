/*
 * Looks up the marketing segment of a zip code over a CCU-type OAuth connection and returns the
 * raw response. createCacheKey gives every zip code a key of its own.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The market (state and fee segment) of a zip code, for the broadband facts' location fees.
 */
public class MarketingSegmentRequest extends SpiceRequest<String> {
    private final String zipCode;

    public MarketingSegmentRequest(String zipCode) {
        super(String.class);
        this.zipCode = zipCode;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Uri.encode escapes the zip code before it is placed after "zipCode=" in the query
        // string.
        String url = String.format(RestfulURL.getUrl(RestfulURL.MARKETING_SEGMENTS, GlobalLibraryValues.getBrand()), Uri.encode(zipCode));
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    /**
     * The key is the prefix followed by the raw zip code, e.g. "33101" gives
     * "MARKETING_SEGMENT33101", and a null zip gives "MARKETING_SEGMENTnull".
     */
    public String createCacheKey() {
        return "MARKETING_SEGMENT" + zipCode;
    }
}
