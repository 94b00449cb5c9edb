/*
 * Posts the account's per-line push notification choices as the signed-in user (RO token). Jackson
 * turns the TagDetails list into a JSON array wrapped as {"preferences": [...]}. The body goes to
 * the brand's NOTIFICATION_PREFERENCES URL with the account id filled in, and the raw response
 * body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Saves, per line, whether the account wants push notifications for it.
 */
public class SetPushNotificationPreferenceRequest extends SpiceRequest<String> {
    private final int accountId;
    private final ArrayList<TagDetails> preferences;

    public SetPushNotificationPreferenceRequest(int accountId, ArrayList<TagDetails> preferences) {
        super(String.class);
        this.accountId = accountId;
        this.preferences = preferences;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode body = mapper.createObjectNode();
        // valueToTree converts each TagDetails through its Jackson-visible properties, so the
        // fields sent follow that class's getters and annotations.
        body.set("preferences", mapper.valueToTree(preferences));
        // The int account id is turned into text before it is formatted into the URL; for example,
        // 42 becomes "42".
        String url = String.format(RestfulURL.getUrl(RestfulURL.NOTIFICATION_PREFERENCES, GlobalLibraryValues.getBrand()), String.valueOf(accountId));
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
