/*
 * Sends a new-account form as a JSON POST to the brand's CREATE_ACCOUNT URL with the
 * OAUTH_TYPE_CCU token type. All values are fixed in the constructor. The body is built by hand
 * with an ObjectNode each time the request runs, so its keys do not follow the field names.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Creates an account with the customer's name, email, password, zip code and security PIN, for the
 * device of the activation that asked for it when there is one (account id, MIN, serial, SIM).
 */
public class CreateAccountRequest extends SpiceRequest<String> {
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String password;
    private final String zipCode;
    private final String pin;
    private final String accountId;
    private final String min;
    private final String esn;
    private final String sim;

    public CreateAccountRequest(String firstName, String lastName, String email, String password, String zipCode,
                                String pin, String accountId, String min, String esn, String sim) {
        super(String.class);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.zipCode = zipCode;
        this.pin = pin;
        this.accountId = accountId;
        this.min = min;
        this.esn = esn;
        this.sim = sim;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // ObjectNode.put stores a null String as JSON null, so absent device values are sent as
        // explicit nulls rather than left out.
        ObjectNode body = new ObjectMapper().createObjectNode();
        body.put("firstName", firstName);
        body.put("lastName", lastName);
        body.put("email", email);
        body.put("password", password);
        body.put("zipCode", zipCode);
        // The pin field goes out under the key securityPin.
        body.put("securityPin", pin);
        body.put("accountId", accountId);
        body.put("min", min);
        body.put("esn", esn);
        body.put("sim", sim);
        // The brand comes from GlobalLibraryValues, the same value that picks the URL below.
        body.put("brand", GlobalLibraryValues.getBrand());
        String url = RestfulURL.getUrl(RestfulURL.CREATE_ACCOUNT, GlobalLibraryValues.getBrand());
        // body.toString() renders the node as JSON text.
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", body.toString(),
                getClass().toString()).executeRequest();
    }
}
