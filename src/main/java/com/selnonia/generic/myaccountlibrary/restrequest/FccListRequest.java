/*
 * Fetches a plan's FCC labels with a GET to the brand's FCC_LABELS URL, sending no body and using
 * the OAUTH_TYPE_CCU token type.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The broadband facts labels (FCC cards) of a plan.
 */
public class FccListRequest extends SpiceRequest<String> {
    private final String planPartNumber;

    public FccListRequest(String planPartNumber) {
        super(String.class);
        this.planPartNumber = planPartNumber;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Uri.encode escapes reserved characters, slashes included, so the part number stays one
        // path piece.
        String url = String.format(RestfulURL.getUrl(RestfulURL.FCC_LABELS, GlobalLibraryValues.getBrand()), android.net.Uri.encode(planPartNumber));
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        // One cache entry per part number; a null one gives the key FCC_LISTnull.
        return "FCC_LIST" + planPartNumber;
    }
}
