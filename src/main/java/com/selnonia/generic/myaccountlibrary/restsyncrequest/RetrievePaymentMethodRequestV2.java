/*
 * Fetches the payment methods of one account by GET with the RO OAuth type and returns the raw
 * response text, and gives each account its own cache key.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class RetrievePaymentMethodRequestV2 extends SpiceRequest<String> {
    private String accountId;

    public RetrievePaymentMethodRequestV2(String accountId) {
        super(String.class);
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {

        // The account id fills the placeholder in the brand's URL template.
        String url = String.format(RestfulURL.getUrl(RestfulURL.RETRIEVE_PAYMENT_METHODS, GlobalLibraryValues.getBrand()), accountId);

        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    /**
     * There is one cache entry per account: for account 123 the key is RETRIEVE_PAYMENT_SOURCE123,
     * and a null id gives RETRIEVE_PAYMENT_SOURCEnull.
     */
    public String cacheKey() {
        return "RETRIEVE_PAYMENT_SOURCE" + accountId;
    }
}
