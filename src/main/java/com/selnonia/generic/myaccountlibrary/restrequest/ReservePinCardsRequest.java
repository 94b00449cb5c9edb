/*
 * Fetches a device's reserved PINs over an RO-type OAuth connection and returns the raw response.
 * The path names the device by its esn, or by its min when the esn is null or empty.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * The airtime PINs the account keeps in reserve for a line, in the order they will be used.
 */
public class ReservePinCardsRequest extends SpiceRequest<String> {
    private final String min;
    private final String esn;

    public ReservePinCardsRequest(String min, String esn) {
        super(String.class);
        this.min = min;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // For example, esn "E1" gives /devices/E1/reserved-pins even when a min is also set.
        String url = String.format(RestfulURL.getUrl(RestfulURL.RESERVED_PINS, GlobalLibraryValues.getBrand()), esn != null && !esn.isEmpty() ? esn : min);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null,
                getClass().toString()).executeRequest();
    }
}
