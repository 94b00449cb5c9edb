/*
 * Posts a body holding just the chosen PIN to the reserved-pin "top" path of a device under the RO
 * OAuth type and returns the raw response. The device is named by its esn, or by its min when the
 * esn is null or empty.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Moves one of a line's reserved PINs to the top, so it is used next.
 */
public class ReservePinCardToTopRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;
    private final String pinCard;

    public ReservePinCardToTopRequest(String min, String esn, String pinCard) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.pinCard = pinCard;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        // The PIN is the only body field; min and esn appear only through the path.
        body.put("pinCard", pinCard);
        // For example, esn null and min "M1" give /devices/M1/reserved-pins/top.
        String url = String.format(RestfulURL.getUrl(RestfulURL.RESERVED_PIN_TO_TOP, GlobalLibraryValues.getBrand()), esn != null && !esn.isEmpty() ? esn : min);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
