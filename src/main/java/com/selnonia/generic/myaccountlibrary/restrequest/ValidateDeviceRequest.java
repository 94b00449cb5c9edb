/*
 * Looks up a device as the app (CCU token) by POSTing the given identifiers, plus the brand, to
 * the brand's VALIDATE_DEVICE URL. One constructor takes a SIM and the other a phone number and
 * serial; the fields the chosen constructor does not take stay null. An optional flow, set through
 * setFlow before the request runs, is passed to SetupHttpURLConnection, which sends it as a flow
 * header only when it is non-null.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Looks up a device by SIM, or by phone number and/or serial number: its status (active,
 * inactive, new), brand, line, group and whether it is on an account.
 */
public class ValidateDeviceRequest extends SpiceRequest<String> {
    private final String sim;
    private final String min;
    private final String esn;
    private String flow;

    public ValidateDeviceRequest(String sim) {
        super(String.class);
        this.sim = sim;
        this.min = null;
        this.esn = null;
    }

    public ValidateDeviceRequest(String min, String esn) {
        super(String.class);
        this.sim = null;
        this.min = min;
        this.esn = esn;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        // All three keys are always written; a field left null by the chosen constructor is sent
        // as JSON null.
        body.put("sim", sim);
        body.put("min", min);
        body.put("esn", esn);
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.VALIDATE_DEVICE, GlobalLibraryValues.getBrand());
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString(), flow).executeRequest();
    }

    /** The SIM when there is one, else the serial number, else the phone number. */
    public String createCacheKey() {
        if (sim != null && !sim.isEmpty()) {
            return "VALIDATE_DEVICE" + sim;
        }
        // For example, an empty SIM, a null esn and min 5551234567 give VALIDATE_DEVICE5551234567;
        // when min is null as well, the key ends in the text null.
        return "VALIDATE_DEVICE" + (esn != null && !esn.isEmpty() ? esn : min);
    }
}
