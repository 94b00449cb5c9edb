/*
 * Posts a body of the reason and the deEnroll flag to the brand's DE_ENROLL URL with the
 * OAUTH_TYPE_RO token type; the billing account id goes into the URL rather than the body.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Takes a billing account out of auto-pay (deEnroll), with the reason given.
 */
public class DeEnrollPlanRequest extends SpiceRequest<String> {
    private final String reason;
    private final String billingAccountId;
    private final boolean deEnroll;

    public DeEnrollPlanRequest(String reason, String billingAccountId, boolean deEnroll) {
        super(String.class);
        this.reason = reason;
        this.billingAccountId = billingAccountId;
        this.deEnroll = deEnroll;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("reason", reason);
        // The flag is sent as given, true or false; the request never decides it.
        body.put("deEnroll", deEnroll);
        // The URL template must hold a format placeholder for the id; a null id is formatted as
        // the text null.
        String url = String.format(RestfulURL.getUrl(RestfulURL.DE_ENROLL, GlobalLibraryValues.getBrand()), billingAccountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
