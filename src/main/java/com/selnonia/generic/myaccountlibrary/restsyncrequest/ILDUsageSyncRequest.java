/*
 * Reads a line's international balance as the signed-in user (RO token). It sends a GET to the
 * brand's ILD_BALANCE URL, formatted with the account id and then the device identifier, and
 * returns the raw response body.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * A line's international (ILD) balance and usage.
 */
public class ILDUsageSyncRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String accountId;

    public ILDUsageSyncRequest(String min, String esn, String accountId) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(RestfulURL.ILD_BALANCE, GlobalLibraryValues.getBrand()), accountId,
                esn != null && !esn.isEmpty() ? esn : min);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        // Both parts go into the key even when only one was used in the URL; a null part shows as
        // the text null, as in ILD5551234567null.
        return "ILD" + min + esn;
    }

    @Override
    public String toString() {
        return "ILDUsageSyncRequest min: " + min + " esn: " + esn;
    }
}
