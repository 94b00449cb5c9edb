/*
 * Checks, without a signed-in user (CCU token), whether a phone given by IMEI or MEID qualifies
 * for service at a zip code. The constructor values and the current brand are sent as a JSON POST
 * body, and the raw response body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Whether a phone brought from another carrier (by IMEI/MEID) works on the network at a zip code.
 */
public class ServiceQualificationBYOPRequest extends SpiceRequest<String> {
    private final String imeiMeid;
    private final String zipCode;
    private final String carrier;

    public ServiceQualificationBYOPRequest(String imeiMeid, String zipCode, String carrier) {
        super(String.class);
        this.imeiMeid = imeiMeid;
        this.zipCode = zipCode;
        this.carrier = carrier;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        // The IMEI/MEID goes under the esn key; the body has no separate imei field.
        body.put("esn", imeiMeid);
        body.put("zipCode", zipCode);
        body.put("carrier", carrier);
        // The brand is sent both in the body and as part of the URL lookup below.
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.SERVICE_QUALIFICATION_BYOP, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
