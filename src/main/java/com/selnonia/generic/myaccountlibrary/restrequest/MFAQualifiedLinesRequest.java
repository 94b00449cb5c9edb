/*
 * Fetches the account's verification-eligible lines over an RO-type OAuth connection and returns
 * the response body as it arrives. The account id fills the single %s in the MFA_QUALIFIED_LINES
 * path.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Lists the account's lines that can receive a two-step verification code, and its email.
 */
public class MFAQualifiedLinesRequest extends SpiceRequest<String> {
    private final String accountId;

    public MFAQualifiedLinesRequest(String accountId) {
        super(String.class);
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The account id goes into the path as it is, without the Uri.encode step that the
        // query-string requests use.
        String url = String.format(RestfulURL.getUrl(RestfulURL.MFA_QUALIFIED_LINES, GlobalLibraryValues.getBrand()), accountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }
}
