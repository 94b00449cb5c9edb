/*
 * Fetches renewal details over an RO-type OAuth connection by filling the four query placeholders
 * of RENEWAL_INQUIRY. createCacheKey joins the same four inputs, so each combination is keyed
 * separately, and the raw response is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * What the next renewal of an account (category "BAN": by billing account number) or a line costs
 * and when it is due: its lines, plans and prices at a zip code. With includeAllPlans the plans the
 * lines could change to are listed too.
 */
public class RenewalInquiryRequest extends SpiceRequest<String> {
    private final String category;
    private final String id;
    private final String zipCode;
    private final boolean includeAllPlans;

    public RenewalInquiryRequest(String category, String id, String zipCode, boolean includeAllPlans) {
        super(String.class);
        this.category = category;
        this.id = id;
        this.zipCode = zipCode;
        this.includeAllPlans = includeAllPlans;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The placeholders are filled in order as category, id, zip code and allPlans; %s prints
        // the boolean as "true" or "false". Only the zip code is null-guarded.
        String url = String.format(RestfulURL.getUrl(RestfulURL.RENEWAL_INQUIRY, GlobalLibraryValues.getBrand()),
                Uri.encode(category), Uri.encode(id), Uri.encode(zipCode == null ? "" : zipCode), includeAllPlans);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        // The key joins the raw values with no separator, e.g. "BAN", "A1", "33101" and true give
        // "RENEWAL_INQUIRYBANA133101true".
        return "RENEWAL_INQUIRY" + category + id + zipCode + includeAllPlans;
    }
}
