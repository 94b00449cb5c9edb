/*
 * Sends a JSON body with the boolean flag and the device id from GlobalLibraryValues to the
 * endpoint built for one account, then returns the raw reply string.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Records on the account whether sign-in by fingerprint is turned on for this device.
 */
public class BiometricStatusRequest extends SpiceRequest<String> {
    private final String accountId;
    private final boolean biometricEnabled;

    public BiometricStatusRequest(String accountId, boolean biometricEnabled) {
        super(String.class);
        this.accountId = accountId;
        this.biometricEnabled = biometricEnabled;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("biometricEnabled", biometricEnabled);
        // The device id is read from GlobalLibraryValues when the request runs, not when it is
        // built, so it is whatever value is stored at execution time.
        body.put("deviceId", GlobalLibraryValues.getDeviceId());
        String url = String.format(RestfulURL.getUrl(RestfulURL.BIOMETRIC_STATUS, GlobalLibraryValues.getBrand()), accountId);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
