/*
 * Sends a phone's IMEI/MEID, SIM number, brand, carrier and zip code as one JSON POST to the
 * phone-register endpoint and returns the raw reply.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Registers a phone brought from another carrier, with its SIM, so it can be activated.
 */
public class ActivationPhoneRegister extends SpiceRequest<String> {
    private final String imeiMeid;
    private final String simNumber;
    private final String brand;
    private final String carrier;
    private final String zipCode;

    public ActivationPhoneRegister(String imeiMeid, String simNumber, String brand, String carrier, String zipCode) {
        super(String.class);
        this.imeiMeid = imeiMeid;
        this.simNumber = simNumber;
        // This brand goes into the body, while the endpoint URL is chosen with
        // GlobalLibraryValues.getBrand(). The two are independent of each other and may differ.
        this.brand = brand;
        this.carrier = carrier;
        this.zipCode = zipCode;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        // The IMEI/MEID is sent under the "esn" key, the same key the other requests here use for
        // the serial number.
        body.put("esn", imeiMeid);
        body.put("sim", simNumber);
        body.put("brand", brand);
        body.put("carrier", carrier);
        body.put("zipCode", zipCode);
        String url = RestfulURL.getUrl(RestfulURL.PHONE_REGISTER, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
