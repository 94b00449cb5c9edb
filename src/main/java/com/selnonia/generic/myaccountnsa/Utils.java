/*
 * Decodes base64url-encoded JSON into model objects with a lenient Gson. It decodes either a whole
 * string as DeviceInfo, or the middle segment of a three-part dot-separated token as
 * IdTokenPayload. The bio token, email and account ID getters each decode the token again, and
 * every failure is rethrown wrapped in RuntimeException. getWebToken instead passes an endpoint,
 * email and account ID to WebTokenClient and later reports the result to a listener as a JSON
 * string, or an empty string on failure.
 */
package com.selnonia.generic.myaccountnsa;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.selnonia.generic.myaccountnsa.model.DeviceInfo;
import com.selnonia.generic.myaccountnsa.model.IdTokenPayload;
import com.selnonia.generic.myaccountnsa.webtoken.WebTokenClient;
import com.selnonia.generic.myaccountnsa.webtoken.WebTokenListener;

import java.nio.charset.Charset;

import org.forgerock.android.auth.FRListener;

public class Utils {
    public static String deviceId(String id) {
        DeviceInfo deviceInfo = decodeBioToken(id);
        return deviceInfo.getDeviceID();
    }

    public static DeviceInfo decodeBioToken(String id) {
        DeviceInfo deviceInfo;
        try {
            Gson gson = new GsonBuilder().setLenient().create();
            String jsonS = base64Decode(id);
            deviceInfo = gson.fromJson(jsonS, DeviceInfo.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return deviceInfo;
    }

    /**
     * Only segment 1, the payload, is decoded; the header and signature segments are not read.
     */
    public static IdTokenPayload decodeJWT(String jwt) {
        IdTokenPayload decoded;
        try {
            String jwtSplitted[] = splitToken(jwt);
            String body = jwtSplitted[1];
            Gson gson = new GsonBuilder().setLenient().create();
            String jsonS = base64Decode(body);
            decoded = gson.fromJson(jsonS, IdTokenPayload.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return decoded;
    }

    /**
     * String.split drops trailing empty strings, so "a.b." yields two parts; this restores an
     * empty third part so such tokens pass, while "a.b" or "a.b.c.d" throw.
     */
    private static String[] splitToken(String jwtToken) {
        String stringTokenizer[] = jwtToken.split("\\.");
        if (stringTokenizer.length == 2 && jwtToken.endsWith(".")) {
            stringTokenizer = new String[]{stringTokenizer[0], stringTokenizer[1], ""};
        }
        try {
            if (stringTokenizer.length != 3) {
                // Thrown and caught at once only so that it leaves the method wrapped in
                // RuntimeException.
                throw new Exception(String.format("The token was expected to have 3 parts, but got %s.", stringTokenizer.length));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return stringTokenizer;
    }

    private static String base64Decode(String dataS) {
        String decoded = new String();
        try {
            // Flags select the URL-safe alphabet ('-' and '_') and accept input without '='
            // padding or line breaks; the bytes become text in the platform default charset.
            byte[] data = Base64.decode(dataS, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            decoded = new String(data, Charset.defaultCharset());
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        return decoded;
    }

    /**
     * Each claim getter decodes the full token again, so reading several claims repeats the split,
     * decode and parse.
     */
    public static String getBioTokenFromJWTToken(String jwt) {
        String respBioToken;
        try {
            IdTokenPayload decoded = decodeJWT(jwt);
            respBioToken = decoded.getBioToken();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return respBioToken;
    }

    public static String getEmail(String jwt) {
        String email;
        try {
            IdTokenPayload decoded = decodeJWT(jwt);
            email = decoded.getEmail();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return email;
    }

    public static String getAccountId(String jwt) {
        String accountId;
        try {
            IdTokenPayload decoded = decodeJWT(jwt);
            accountId = decoded.getAccountID();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return accountId;
    }

    /**
     * The callback can run after this method returns. Client failures reach the listener as an
     * empty payload, while only exceptions raised while building or starting the request are
     * rethrown here. A null listener discards the result.
     */
    public static void getWebToken(String webTokenEP, String email, String accountId, final WebTokenListener listener) {
        try {
            WebTokenClient client = new WebTokenClient(webTokenEP, email, accountId);
            client.get(new FRListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject value) {
                    if (listener != null) {
                        Gson gson = new Gson();
                        String payload = gson.toJson(value);
                        listener.onPayload(payload);
                    }
                }

                @Override
                public void onException(Exception e) {
                    if (listener != null) {
                        listener.onPayload("");
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
