/*
 * Posts the email, brand and language as JSON to the fixed password-reset path under the CCU OAuth
 * type, not RO, and returns the raw response. The path has no %s, so no formatting is done.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Asks the service to email a password-reset link to the account's address.
 */
public class PasswordResetRequest extends SpiceRequest<String> {
    private final String email;

    public PasswordResetRequest(String email) {
        super(String.class);
        this.email = email;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // A null email is sent as JSON null rather than being omitted.
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("email", email);
        body.put("brand", GlobalLibraryValues.getBrand());
        body.put("language", GlobalLibraryValues.getLanguage());
        String url = RestfulURL.getUrl(RestfulURL.PASSWORD_RESET, GlobalLibraryValues.getBrand());
        // CCU is the same type used by the OTP and marketing-segment requests; the account-scoped
        // requests use RO.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
