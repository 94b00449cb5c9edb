/*
 * Loads the texts for a list of script ids in the current app language. It sends a GET to the
 * brand's SCRIPTS URL with the app's CCU token, so no signed-in user is needed, and returns the
 * raw response body.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import android.net.Uri;
import android.text.TextUtils;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.List;

/**
 * The texts (scripts) with the given ids, in the app's language.
 */
public class ScriptRequest extends SpiceRequest<String> {
    private final List<String> scriptIds;

    public ScriptRequest(List<String> scriptIds) {
        super(String.class);
        this.scriptIds = scriptIds;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The ids are joined with commas, and then the joined ids and the language are each passed
        // through Uri.encode, so the commas travel as %2C; for example, ids A1 and B2 become
        // A1%2CB2.
        String url = String.format(RestfulURL.getUrl(RestfulURL.SCRIPTS, GlobalLibraryValues.getBrand()),
                Uri.encode(TextUtils.join(",", scriptIds)), Uri.encode(GlobalLibraryValues.getLanguage()));
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null,
                getClass().toString()).executeRequest();
    }

    public String createCacheKey() {
        // Built from the unencoded join, so ids A1 and B2 with language en give SCRIPTSA1,B2en;
        // listing the same ids in another order gives a different key.
        return "SCRIPTS" + TextUtils.join(",", scriptIds) + GlobalLibraryValues.getLanguage();
    }
}
