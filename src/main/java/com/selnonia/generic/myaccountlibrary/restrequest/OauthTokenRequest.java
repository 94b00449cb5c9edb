/*
 * Builds form parameters whose grant type is chosen first by whether a password was given and then
 * by token type. It picks client credentials by token type alone and posts them with a brand
 * header to the token endpoint. On success it writes the new token, expiry and optional account
 * data into the static GlobalOauthValues, which other requests read afterwards. A RONS exchange
 * and an RO refresh both depend on an RO-or-CCP token that is already stored.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.Connection;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.Response;

import java.io.IOException;
import java.util.HashMap;

/**
 * Gets a user token of the given kind (OauthConstants) and stores it in GlobalOauthValues. With a user
 * name and password it signs in; without them it renews the stored token: a RONS token is exchanged for
 * the signed-in RO token, an RO or ROLimited token is refreshed with its refresh token. Returns the
 * token response (access token, account id, email). Failures throw with the messages that
 * BaseUIActivity.requestFailureExceptionCheck knows.
 */
public class OauthTokenRequest extends SpiceRequest<String> {
    private final String username;
    private final String password;
    private final String tokenType;

    public OauthTokenRequest(String tokenType) {
        this(null, null, tokenType);
    }

    public OauthTokenRequest(String username, String password, String tokenType) {
        super(String.class);
        this.username = username;
        this.password = password;
        this.tokenType = tokenType;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // This flag decides the grant when there is no password, the client credentials, and which
        // token slots receive the result.
        boolean rons = OauthConstants.RONS_TOKEN.equals(tokenType);
        HashMap<String, String> parameters = new HashMap<>();
        // The scope always carries the token type, whatever grant follows.
        parameters.put("scope", tokenType);
        // Only the password is tested, so a password with a null username still takes the password
        // grant with a null username parameter.
        if (password != null) {
            parameters.put("grant_type", "password");
            parameters.put("username", username);
            parameters.put("password", password);
        } else if (rons) {
            // The exchange needs a stored RO-or-CCP token as its subject; without one the request
            // fails before any network call.
            if (!GlobalOauthValues.isTokenROorCCPPresent()) {
                throw new IOException("No RONS Token Available");
            }
            parameters.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
            parameters.put("subject_token", GlobalOauthValues.getAuthTokenROorCCP());
        } else {
            // RO and ROLimited both refresh from the same stored RO-or-CCP refresh token; only the
            // error message differs between them.
            String refreshToken = GlobalOauthValues.getRefreshTokenROorCCP();
            if (refreshToken == null || refreshToken.isEmpty()) {
                throw new IOException(OauthConstants.ROLIMITED_TOKEN.equals(tokenType)
                        ? "No RO Limited Refresh Token Available" : "No RO Refresh Token Available");
            }
            parameters.put("grant_type", "refresh_token");
            parameters.put("refresh_token", refreshToken);
        }
        // Credentials follow the token type, not the grant, so a password sign-in for RONS still
        // uses the RONS client.
        String clientId;
        String clientSecret;
        if (rons) {
            clientId = GlobalOauthValues.getCLIENT_ID_RONS();
            clientSecret = GlobalOauthValues.getCLIENT_SECRET_RONS();
        } else if (OauthConstants.ROLIMITED_TOKEN.equals(tokenType)) {
            clientId = GlobalOauthValues.getCLIENT_ID_ROLIMITED();
            clientSecret = GlobalOauthValues.getCLIENT_SECRET_ROLIMITED();
        } else {
            clientId = GlobalOauthValues.getCLIENT_ID_RO();
            clientSecret = GlobalOauthValues.getCLIENT_SECRET_RO();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("brandName", GlobalLibraryValues.getBrand());

        // Only the token type and grant type are logged, never the user name, password or tokens.
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), "loadDataFromNetwork", tokenType + " " + parameters.get("grant_type"));
        // The client id and secret are passed joined by a colon, e.g. "id" and "key" become
        // "id:key".
        Response response = Connection.httpPostRequest(parameters,
                RestfulURL.getUrl(RestfulURL.OAUTH_TOKEN, GlobalLibraryValues.getBrand()), headers, true, clientId + ":" + clientSecret);
        tfLogger.add(getClass().toString(), "loadDataFromNetwork", "Response Status Code = " + response.getResponseStatusCode());
        tfLogger.close();

        ObjectMapper mapper = new ObjectMapper();
        // Any status other than 200 counts as failure, including other 2xx codes.
        if (response.getResponseStatusCode() != 200) {
            // A refresh failure throws an IOException without reading the body, e.g. a 401 gives
            // tokenType + " Refresh Token Expired-Failure 401". Password sign-ins and RONS
            // exchanges go on to parse the error body instead.
            if (password == null && !rons) {
                throw new IOException(tokenType + " Refresh Token Expired-Failure " + response.getResponseStatusCode());
            }
            // readTree turns an empty or non-JSON body into an empty object, so error and
            // error_description fall back to "".
            JsonNode error = readTree(mapper, response.getResponseString());
            throw new CustomException(tokenType + " Token Request Failed", error.path("error").asText(""),
                    error.path("error_description").asText(""));
        }
        // A 200 body is parsed directly, so malformed JSON here throws out of the request.
        JsonNode token = mapper.readTree(response.getResponseString());
        // RONS results go to their own slots, which leaves the RO-or-CCP token used as the
        // exchange subject in place.
        if (rons) {
            GlobalOauthValues.setAuthTokenRONS(token.path("access_token").asText());
            GlobalOauthValues.setRefreshTokenRONS(token.path("refresh_token").asText());
            // asInt gives 0 when expires_in is missing.
            GlobalOauthValues.setExpiryRONS(token.path("expires_in").asInt());
        } else {
            GlobalOauthValues.setAuthTokenROorCCP(token.path("access_token").asText());
            // A response without a refresh token keeps the refresh token already stored.
            if (token.hasNonNull("refresh_token")) {
                GlobalOauthValues.setRefreshTokenROorCCP(token.path("refresh_token").asText());
            }
            GlobalOauthValues.setExpiryROorCCP(token.path("expires_in").asInt());
        }
        // The account id and email are written only when present, so a response that lacks them
        // leaves the earlier values.
        if (token.hasNonNull("accountId")) {
            GlobalOauthValues.setAccountId(token.path("accountId").asText());
        }
        if (token.hasNonNull("email")) {
            String email = token.path("email").asText();
            GlobalOauthValues.setOauthEmail(email);
            // A missing emailVerified reads as false and is stored as "N".
            GlobalOauthValues.setAccountVerifiedByEmail(email, token.path("emailVerified").asBoolean() ? "Y" : "N");
        }
        // The caller gets the raw body, not the parsed tree.
        return response.getResponseString();
    }

    /**
     * Never throws: any parse failure, including on a null string, yields an empty ObjectNode.
     */
    private static JsonNode readTree(ObjectMapper mapper, String json) {
        try {
            return mapper.readTree(json);
        } catch (Exception e) {
            return mapper.createObjectNode();
        }
    }
}
