/*
 * Builds a JSON body naming the line by min and esn and posts it under the RO OAuth type to the
 * default-device path of the given account. It returns the raw response string. The brand is read
 * when the request runs, not when it is constructed.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Makes a line the account's default line (the one the dashboard opens with).
 */
public class MarkDefaultDeviceRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String accountId;

    public MarkDefaultDeviceRequest(String min, String esn, String accountId) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Jackson's ObjectNode.put stores a null String as JSON null, so a missing esn is sent as
        // "esn": null rather than being left out.
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("min", min);
        body.put("esn", esn);
        // The account id fills the path's only %s; min and esn travel only in the body.
        String url = String.format(RestfulURL.getUrl(RestfulURL.DEFAULT_DEVICE, GlobalLibraryValues.getBrand()), accountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
