/*
 * Gets a payment client token for the signed-in account. It POSTs an empty JSON object, using the
 * user's RO token, to the brand's PAYMENT_CLIENT_TOKEN URL formatted with the account id. The raw
 * response body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * A client token for the payment provider's SDK (card, PayPal and Venmo payments).
 */
public class BrainTreeClientTokenRequest extends SpiceRequest<String> {

    public BrainTreeClientTokenRequest() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(RestfulURL.PAYMENT_CLIENT_TOKEN, GlobalLibraryValues.getBrand()),
                GlobalOauthValues.getAccountId());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", "{}",
                getClass().toString()).executeRequest();
    }

    public String cacheKey() {
        // One key per account id; for example, 42 gives BRAINTREE_CLIENT_TOKEN42.
        return "BRAINTREE_CLIENT_TOKEN" + GlobalOauthValues.getAccountId();
    }
}
