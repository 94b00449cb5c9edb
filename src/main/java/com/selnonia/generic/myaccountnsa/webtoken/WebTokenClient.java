/*
 * Asks a web-token endpoint for a token by POSTing a form with a fixed client id, the email and
 * the account id, and sends the reply's "web_token" object to an FRListener. When
 * WelrorelUtilities gives a non-blank token, the request is rebuilt to also carry it in an
 * X-D-Token header. The call is queued on OkHttp, so the listener runs on OkHttp's background
 * thread and not on the caller's. Each call to get builds a new OkHttpClient.
 */
package com.selnonia.generic.myaccountnsa.webtoken;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnonia.generic.myaccountcommonlib.security.WelrorelUtilities;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.forgerock.android.auth.FRListener;

public class WebTokenClient {

    private final String CLIENT_ID = "YOUR_WEB_TOKEN_CLIENT_ID";
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    private String webTokenEP;
    private String email;
    private String accountId;

    public WebTokenClient(String webTokenEP, String email, String accountId) {
        this.webTokenEP = webTokenEP;
        this.email = email;
        this.accountId = accountId;
    }

    /**
     * A null listener is allowed. The request still runs, but its outcome is dropped.
     */
    public void get(FRListener<JsonObject> listener) {
        FormBody formBody = new FormBody.Builder()
                .add("client_id", CLIENT_ID)
                .add("emailId", email)
                .add("webObjId", accountId)
                .build();

        Request request = new Request.Builder()
                .url(webTokenEP)
                .post(formBody)
                .header("Content-Type", CONTENT_TYPE)
                .build();

        // A Request cannot be changed once built, so the whole builder chain is repeated to add
        // the header. A null or blank token keeps the request built above.
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        if(welrorelToken != null && !welrorelToken.isBlank()) {
            request = new Request.Builder()
                    .url(webTokenEP)
                    .post(formBody)
                    .header("Content-Type", CONTENT_TYPE)
                    .header("X-D-Token", welrorelToken)
                    .build();
        }
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null)
                    listener.onException(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the status is checked, so on a non-2xx reply its
                    // text becomes the exception message. string() reads the body once and closes
                    // it.
                    String data = response.body().string();
                    if(response.isSuccessful()) {
                        // An empty body makes fromJson return null. That case, a missing
                        // "web_token" key and a non-object value all throw below, and the catch
                        // hands the error to onException.
                        JsonObject obj = new Gson().fromJson(data, JsonObject.class);
                        if(listener != null)
                            listener.onSuccess(obj.get("web_token").getAsJsonObject());
                    } else {
                        if(listener != null)
                            listener.onException(new Exception(data));
                    }

                } catch(Exception e) {
                    if(listener != null)
                        listener.onException(e);
                }
            }
        });
    }
}
