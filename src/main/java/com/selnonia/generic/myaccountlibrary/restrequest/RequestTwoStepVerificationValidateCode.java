/*
 * Posts a JSON body with the code, its target and type, the line ids, the flow and the brand to
 * the fixed OTP validate path under the CCU OAuth type. It returns the raw response. Unlike the
 * send request, every value, flow included, is fixed at construction.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Checks a one-time verification code sent to an email address or phone number (the target, of
 * the given type: EMAIL or PHONE) for a flow.
 */
public class RequestTwoStepVerificationValidateCode extends SpiceRequest<String> {
    private final String code;
    private final String target;
    private final String min;
    private final String esn;
    private final String type;
    private final String flow;

    public RequestTwoStepVerificationValidateCode(String code, String target, String min, String esn, String type, String flow) {
        super(String.class);
        this.code = code;
        this.target = target;
        this.min = min;
        this.esn = esn;
        this.type = type;
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("code", code);
        // The code's destination is sent under the single key "target", where the send request
        // used separate email and phoneNumber keys.
        body.put("target", target);
        body.put("type", type);
        body.put("min", min);
        body.put("esn", esn);
        // A null flow is sent as JSON null, since ObjectNode.put stores nulls.
        body.put("flow", flow);
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.OTP_VALIDATE, GlobalLibraryValues.getBrand());
        // As in RequestTwoStepVerificationCodeSend, the flow is also handed to the connection as
        // its sixth argument.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString(), flow).executeRequest();
    }
}
