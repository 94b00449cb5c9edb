// Stand-in for the ForgeRock Android SDK (sign-in): runs a sign-in journey against the server that FRAuth.start names.
package org.forgerock.android.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP contract of the sign-in (the account-API stand-in in stubs/server answers it):
 * <pre>
 * POST {FROptions url}/json/realms/{FROptions realm}/authenticate?tree={tree}
 *   Content-Type: application/json, body {}
 *   then each interceptor registered in RequestInterceptorRegistry may change the request; the app's
 *   QueryParamsAndHeaderRequestInterceptor adds the credentials:
 *     header X-OpenAM-Username: the user name
 *     header X-OpenAM-Password: the password (password sign-in)
 *     query  bioToken={token}       (biometric sign-in, instead of the password)
 *     query  doNotUpdateBioToken=true|false
 * 200, JSON {"tokenId": session token, "access_token", "token_type", "scope" (space separated),
 *            "expires_in" (seconds), "id_token" (JWT), "refresh_token"}  -> signed in: onSuccess
 * any other status, an answer without tokenId, or no answer              -> onException
 * </pre>
 * Callbacks run on the main thread.
 */
public class FRSession {
    /** The session token that the sign-in server handed out. */
    public static class SessionToken {
        private final String value;

        SessionToken(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final SessionToken sessionToken;

    private FRSession(String tokenId) {
        sessionToken = new SessionToken(tokenId);
    }

    public SessionToken getSessionToken() {
        return sessionToken;
    }

    /**
     * Unlike the SDK, context is ignored. The listener gets exactly one onSuccess or onException,
     * on the main thread. onCallbackReceived is never called, whereas the SDK hands it each
     * journey step that asks for input.
     */
    public static void authenticate(Context context, String tree, NodeListener<FRSession> listener) {
        Request request;
        try {
            request = authenticateRequest(tree);
        } catch (RuntimeException e) {
            onMain(() -> listener.onException(e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> listener.onException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        throw new IOException("Sign-in refused (" + response.code() + "): " + text);
                    }
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    JsonElement tokenId = json.get("tokenId");
                    if (tokenId == null || tokenId.isJsonNull()) {
                        throw new IOException("Sign-in answer without tokenId");
                    }
                    FRSession session = new FRSession(tokenId.getAsString());
                    FRUser.signedIn(new AccessToken(json));
                    onMain(() -> listener.onSuccess(session));
                } catch (Exception e) {
                    onMain(() -> listener.onException(e));
                }
            }
        });
    }

    private static Request authenticateRequest(String tree) {
        FROptions options = FRAuth.getOptions();
        if (options == null) {
            throw new IllegalStateException("FRAuth.start was not called");
        }
        HttpUrl url = HttpUrl.get(options.getUrl()).newBuilder()
                .addPathSegments("json/realms/" + options.getRealm() + "/authenticate")
                .addQueryParameter("tree", tree)
                .build();
        Request request = new Request.Builder().url(url).post(RequestBody.create("{}", JSON)).build();
        for (RequestInterceptor interceptor : RequestInterceptorRegistry.getInstance().getInterceptors()) {
            request = interceptor.intercept(request);
        }
        return request;
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
