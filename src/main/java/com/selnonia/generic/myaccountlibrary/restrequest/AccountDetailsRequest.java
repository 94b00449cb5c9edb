/*
 * GETs the account-details endpoint for one account id and returns the raw reply string; no body
 * is sent.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The account with its lines (devices, plans, service end dates), billing account and rewards.
 */
public class AccountDetailsRequest extends SpiceRequest<String> {
    private final String accountId;

    public AccountDetailsRequest(String accountId) {
        super(String.class);
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // accountId is put into the brand's endpoint template by String.format.
        String url = String.format(RestfulURL.getUrl(RestfulURL.ACCOUNT_DETAILS, GlobalLibraryValues.getBrand()), accountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    /**
     * The same account id always gives the same key, e.g. id 42 yields "ACCOUNT_DETAILS42", so
     * cached details are kept per account.
     */
    public String createCacheKey() {
        return "ACCOUNT_DETAILS" + accountId;
    }
}
