/*
 * Fetches the plan catalog for a line over an RO-type OAuth connection. Min, esn and part number
 * go into the query string, and createCacheKey keys the result by all three.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The plans a line can buy; its current plan (by part number) is marked.
 */
public class PlanListRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String planPartNumber;

    public PlanListRequest(String min, String esn, String planPartNumber) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.planPartNumber = planPartNumber;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Each value is null-guarded to "" and then encoded, e.g. min "M1", esn null and part "P
        // 1" give ?min=M1&esn=&partNumber=P%201.
        String url = String.format(RestfulURL.getUrl(RestfulURL.PLAN_LIST, GlobalLibraryValues.getBrand()), Uri.encode(min == null ? "" : min), Uri.encode(esn == null ? "" : esn), Uri.encode(planPartNumber == null ? "" : planPartNumber));
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    /**
     * The key uses the raw values, so a null esn appears as "null" while the URL had ""; null and
     * "" therefore give different keys for the same URL.
     */
    public String createCacheKey() {
        return "PLAN_LIST" + min + esn + planPartNumber;
    }
}
