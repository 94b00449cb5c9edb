/*
 * Fetches a rewards token for the signed-in account. It POSTs an empty JSON object, using the
 * user's RO token, to the brand's REWARD_TOKEN URL with the account id formatted in. The raw
 * response body from SetupHttpURLConnection is the result.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * An access token for the signed-in account on the rewards site.
 */
public class RewardTokenRetrievalRequest extends SpiceRequest<String> {

    public RewardTokenRetrievalRequest() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(RestfulURL.REWARD_TOKEN, GlobalLibraryValues.getBrand()),
                GlobalOauthValues.getAccountId());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", "{}",
                getClass().toString()).executeRequest();
    }

    /**
     * Keyed by account id, so each signed-in account caches its own token; for example, id 42
     * gives REWARD_TOKEN42.
     */
    public String createCacheKey() {
        return "REWARD_TOKEN" + GlobalOauthValues.getAccountId();
    }
}
