/*
 * POSTs the device's phone number, serial number, group id and group plan id to one account's
 * add-device endpoint and returns the raw reply. Unlike the other requests here, it also passes
 * the flow string to the connection along with the body.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Adds a device (phone number and/or serial number) to the account, optionally into a group with
 * the group's plan. The flow names the two-step verification that allowed it.
 */
public class AddDeviceAccountRequest extends SpiceRequest<String> {
    private final String accountId;
    private final String min;
    private final String esn;
    private final String groupId;
    private final int groupPlanId;
    private final String flow;

    public AddDeviceAccountRequest(String accountId, String min, String esn, String groupId, int groupPlanId, String flow) {
        super(String.class);
        this.accountId = accountId;
        this.min = min;
        this.esn = esn;
        this.groupId = groupId;
        this.groupPlanId = groupPlanId;
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("min", min);
        body.put("esn", esn);
        body.put("groupId", groupId);
        // An int, so it is always written as a JSON number; a caller without a group plan still
        // sends whatever int it passed, such as 0.
        body.put("groupPlanId", groupPlanId);
        // accountId fills the endpoint template and is not part of the body.
        String url = String.format(RestfulURL.getUrl(RestfulURL.ADD_DEVICE, GlobalLibraryValues.getBrand()), accountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString(), flow).executeRequest();
    }
}
