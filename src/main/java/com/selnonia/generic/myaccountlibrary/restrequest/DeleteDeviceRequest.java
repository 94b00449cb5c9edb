/*
 * Posts the device serial and removeLink flag to the brand's DELETE_DEVICE URL with the
 * OAUTH_TYPE_RO token type, with the account id formatted into the URL.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Removes a device (by serial number) from the account; with removeLink its line also leaves the
 * account's shared group. The flow names the two-step verification that allowed it.
 */
public class DeleteDeviceRequest extends SpiceRequest<String> {
    private final String esn;
    private final String accountId;
    private final boolean removeLink;
    /**
     * Never written to the body; it is handed to SetupHttpURLConnection as an extra argument.
     */
    private final String flow;

    public DeleteDeviceRequest(String esn, String accountId, boolean removeLink, String flow) {
        super(String.class);
        this.esn = esn;
        this.accountId = accountId;
        this.removeLink = removeLink;
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("esn", esn);
        body.put("removeLink", removeLink);
        // The account id fills the template's placeholder, so the URL selects the account while
        // the body names only the device.
        String url = String.format(RestfulURL.getUrl(RestfulURL.DELETE_DEVICE, GlobalLibraryValues.getBrand()), accountId);
        // The only request among these that uses the six-argument connection, passing flow last.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString(), flow).executeRequest();
    }
}
