/*
 * Builds a JSON body with every field present, null ones as JSON null, and posts it to the fixed
 * OTP send path under the CCU OAuth type. The flow is set through setFlow after construction. It
 * goes both into the body and to SetupHttpURLConnection as an extra argument.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Sends a one-time verification code to an email address or, by text, to a phone number (one of
 * the two is given) for the flow that asks for it.
 */
public class RequestTwoStepVerificationCodeSend extends SpiceRequest<String> {
    private final String email;
    private final String phoneNumber;
    private final String min;
    private final String esn;
    /**
     * This is the only mutable field; if setFlow is not called before the request runs, "flow":
     * null is sent and null is passed to the connection.
     */
    private String flow;

    public RequestTwoStepVerificationCodeSend(String email, String phoneNumber, String min, String esn) {
        super(String.class);
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.min = min;
        this.esn = esn;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        // Both email and phoneNumber are always written, so the one not used goes out as JSON
        // null.
        body.put("email", email);
        body.put("phoneNumber", phoneNumber);
        body.put("min", min);
        body.put("esn", esn);
        body.put("flow", flow);
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.OTP_SEND, GlobalLibraryValues.getBrand());
        // The flow is passed again as the sixth constructor argument, alongside the body copy.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString(), flow).executeRequest();
    }
}
