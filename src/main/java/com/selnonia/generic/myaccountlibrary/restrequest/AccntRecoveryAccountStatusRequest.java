/*
 * Builds a JSON body with the phone number, user name, serial number and brand, POSTs it to the
 * account-status endpoint when RoboSpice runs loadDataFromNetwork, and returns the raw reply text
 * for the caller to parse.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Asks whether an account exists for a user name (email), phone number or serial number, and in
 * which state it is (VALID_ACCOUNT, UNKNOWN_ACCOUNT, ...). Used before sign-in and for recovery.
 */
public class AccntRecoveryAccountStatusRequest extends SpiceRequest<String> {
    private final String min;
    private final String username;
    private final String esn;

    public AccntRecoveryAccountStatusRequest(String min, String username, String esn) {
        super(String.class);
        this.min = min;
        this.username = username;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Jackson's ObjectNode.put stores a null string as a JSON null, so any of the three
        // identifiers left null still appears as a key with a null value.
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("min", min);
        body.put("username", username);
        body.put("esn", esn);
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.ACCOUNT_STATUS, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
