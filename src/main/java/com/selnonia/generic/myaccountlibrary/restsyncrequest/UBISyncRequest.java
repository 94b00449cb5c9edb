/*
 * Reads a line's balances as the signed-in user (RO token). It sends a GET to the brand's
 * UBI_BALANCE URL, formatted with the account id and then the device identifier. Each call makes
 * exactly one GET; asking again while the inquiry is still pending is left to the caller.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * A line's balances (data, talk, text) and service end date. The balance inquiry runs in the
 * background: until it has completed, the service plan's BI_STATUS says so and the caller asks again.
 */
public class UBISyncRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String accountId;

    public UBISyncRequest(String min, String esn, String accountId) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(RestfulURL.UBI_BALANCE, GlobalLibraryValues.getBrand()), accountId,
                esn != null && !esn.isEmpty() ? esn : min);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        // A null part appears as the text null, as in UBI5551234567null.
        return "UBI" + min + esn;
    }

    @Override
    public String toString() {
        return "UBISyncRequest min: " + min + " esn: " + esn;
    }
}
