/*
 * Asks the service-alert endpoint, as the signed-in user (RO token), which warnings apply before a
 * PIN card or plan part number is added to the line given by min and esn. The four constructor
 * values are sent unchanged as a JSON POST body, and the raw response body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The warnings to show before a PIN (or plan) is added to a line, e.g. that it changes the
 * line's plan.
 */
public class ServiceAlertRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String pinCard;
    private final String planPartNumber;

    public ServiceAlertRequest(String min, String esn, String pinCard, String planPartNumber) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.pinCard = pinCard;
        this.planPartNumber = planPartNumber;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Jackson's put stores a null String as JSON null, so a missing pinCard or planPartNumber
        // is still sent, with the value null.
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("min", min);
        body.put("esn", esn);
        body.put("pinCard", pinCard);
        body.put("planPartNumber", planPartNumber);
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_ALERT, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
