/*
 * Looks up the device behind an identifier without a signed-in user (CCU token). It sends a GET to
 * the brand's RESOURCE_MANAGEMENT URL with resourceId formatted in as given, without URL encoding,
 * and returns the raw response body.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The physical resource (device) behind a phone number or serial number: its id, serial number
 * and category, which the sign-in by phone number hands to ForgeRock.
 */
public class ResourceManagementRequest extends SpiceRequest<String> {
    private final String resourceId;

    public ResourceManagementRequest(String resourceId) {
        super(String.class);
        this.resourceId = resourceId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(RestfulURL.RESOURCE_MANAGEMENT, GlobalLibraryValues.getBrand()), resourceId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String cacheKey() {
        // Keyed only by the identifier; for example, 5551234567 gives
        // RESOURCE_MANAGEMENT5551234567.
        return "RESOURCE_MANAGEMENT" + resourceId;
    }
}
