/*
 * A RoboSpice request that fetches the signed-in account's partner account as a raw string. It
 * builds the URL from the brand's PARTNER_ACCOUNT template and the account id, then issues a GET
 * through SetupHttpURLConnection.
 */
package com.selnonia.generic.myaccountcommonui.madmeapi;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The signed-in account's partner (advertising) account: its external references carry the
 * opaque id that the in-app messaging SDK is given.
 */
public class OpaqueIdDetailsRequest extends SpiceRequest<String> {

    public OpaqueIdDetailsRequest() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The template is formatted with the account id, and Uri.encode escapes characters such as
        // spaces or slashes so that the id stays one path or query value.
        String url = String.format(RestfulURL.getUrl(RestfulURL.PARTNER_ACCOUNT, GlobalLibraryValues.getBrand()),
                Uri.encode(GlobalOauthValues.getAccountId()));
        // GET with no body. The class name is passed as the last argument, and the reply body is
        // returned unparsed.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }
}
